/*
 * Turns a direct-line lookup reply into a count. State 0 passes data.total to onSuccess, using 0
 * when there is no data object, and any other state passes the reply's msg to onFailed. The start
 * and end city fields are only stored and returned for the caller; onCompleted does not read them.
 */
package com.alsalio.normandie.biz.order.complete;

import com.alsalio.android.http.base.BaseHttpRequest;

import org.json.JSONObject;

public abstract class OnGetDirectLineComplete implements BaseHttpRequest.OnCompletedListener {

    private String startCity;
    private String endCity;

    @Override
    public void onCompleted(JSONObject jsonObject) {
        // A missing state field reads as 0 and so counts as success.
        int state = jsonObject.optInt("state");
        String msg = jsonObject.optString("msg");

        if (state == 0) {
            JSONObject resule = jsonObject.optJSONObject("data");
            int count =  resule == null ? 0 : resule.optInt("total");
            onSuccess(count);
        } else {
            onFailed(msg);
        }
    }

    public abstract void onSuccess(int count);

    public abstract void onFailed(String message);

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getStartCity() {
        return startCity;
    }

    public String getEndCity() {
        return endCity;
    }

}
