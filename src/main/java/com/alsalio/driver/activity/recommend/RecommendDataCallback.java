package com.alsalio.driver.activity.recommend;

import com.alsalio.normandie.network.http.BaseHttpResult;

import org.json.JSONObject;

/**
 * Referral totals: with state 0, data.total and data.award fill the highlighted referral text.
 * Anything else leaves the text as it is.
 */
class RecommendDataCallback implements BaseHttpResult {

    private final RecommendActivity activity;

    RecommendDataCallback(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(JSONObject jsonObject) {
        try {
            if (jsonObject.getInt("state") == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                final String total = data.getString("total");
                final String award = data.getString("award");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.setHighlightedDetail(total, award);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onException(Exception e) {
        e.printStackTrace();
    }
}
