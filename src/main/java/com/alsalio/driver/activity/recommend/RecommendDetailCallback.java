package com.alsalio.driver.activity.recommend;

import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.network.http.BaseHttpResult;

import java.net.ConnectException;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Referral link: with state 0, data.url becomes the page's share link and is kept on the driver
 * for the next visit; otherwise the server's msg is shown.
 */
class RecommendDetailCallback implements BaseHttpResult {

    private final RecommendActivity activity;

    RecommendDetailCallback(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(JSONObject jsonObject) {
        activity.dismissProgressOnUi();
        try {
            if (jsonObject.getInt("state") == 0) {
                String url = jsonObject.getJSONObject("data").getString("url");
                activity.recommendUrl = url;
                DriverEntity driver = BizLayer.getInstance().getUserModule().getCurrDriver();
                if (driver != null) {
                    driver.setRecommendUrl(url);
                    BizLayer.getInstance().getUserModule().saveOrUpdateDriver(driver);
                }
            } else {
                activity.showToast(jsonObject.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast("服务器返回数据异常");
        }
    }

    @Override
    public void onException(Exception e) {
        activity.dismissProgressOnUi();
        if (e instanceof TimeoutException || e instanceof ConnectException) {
            activity.showToast("服务器未响应");
        } else {
            activity.showToast("请检查网络连接");
        }
    }
}
