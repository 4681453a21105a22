/*
 * Turns the server's JSON reply to a voice-order submission into a local OrderEntity, or into an
 * error message for the caller. onCompleted reads "state". A zero state with a "data" object
 * builds a new order and passes it to commitSuceess. Any other state, or a missing "data", passes
 * the reply's "msg" to showError.
 */
package com.alsalio.normandie.biz.voice.recording;

import android.util.Log;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.RecordEntity;
import com.alsalio.normandie.entity.order.OrderEntity;

import org.json.JSONObject;

public abstract class CommitVoiceOrderCompleter implements BaseHttpRequest.OnCompletedListener {

    @Override
    public void onCompleted(JSONObject jsonObject) {
        Log.i("LGC", "onCompleted jsonObject=" + jsonObject);
        // optInt yields 0 when "state" is absent, so a reply without it takes the success branch.
        int state = jsonObject.optInt("state");
        if (state == 0) {
            OrderModel model = new OrderModel();
            OrderEntity entity = new OrderEntity(model);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                showError(jsonObject.optString("msg"));
                return;
            }
            entity.setCreated(data.optInt("created"));
            entity.setOrderid(data.optString("orderid"));
            // The state, pay type, type, substate and publish mode set here are fixed values, not
            // read from the reply.
            entity.setState(1);
            entity.setPayType(2);
            entity.setType(1);
            entity.setOrderSubstate(1000);
            entity.setOrderNumber(data.optString("orderNumber"));
            RecordEntity recordEntity = new RecordEntity();
            recordEntity.setOrderNumber(entity.getOrderNumber());
            recordEntity.setNetUrl(data.optString("voiceUrl"));
            entity.setPublishMode(11);
            // The publish time is the device clock in whole seconds, e.g. 1,700,000,000,123 ms
            // becomes 1,700,000,000.
            entity.setPublishTime((int) (System.currentTimeMillis() / 1000l));
            entity.setRecordEntity(recordEntity);
            commitSuceess(entity);
        } else {
            String msg = jsonObject.optString("msg");
            showError(msg);
        }
    }

    public abstract void commitSuceess(OrderEntity entity);
    public abstract void showError(String msg);
}
