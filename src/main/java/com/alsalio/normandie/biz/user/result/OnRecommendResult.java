/*
 * Turns a JSON reply into a list of RecommendEntity objects for onSuccess, or turns a bad state, a
 * parse problem or a request exception into a short Chinese message for onFailure. onCompleted
 * reads "state" and, when it is 0, hands the "data" array to castJsonToRecommend. onException maps
 * the exception type to a message. The class is abstract and does not implement onSuccess or
 * onFailure itself.
 */
package com.alsalio.normandie.biz.user.result;

import android.util.Log;

import com.alsalio.normandie.entity.RecommendEntity;
import com.alsalio.normandie.network.http.BaseHttpCallback;
import com.alsalio.normandie.network.http.BaseHttpResult;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class OnRecommendResult implements BaseHttpResult, BaseHttpCallback<RecommendEntity> {
    private static final String TAG = "OnRecommendResult";

    @Override
    public void onCompleted(JSONObject jsonObject) {
        Log.d(TAG, "RecommendList:" + jsonObject);
        try {

            // getInt throws when "state" is missing or not numeric, which lands in the catch
            // below. Any state other than 0 is reported as no data.
            if (jsonObject.getInt("state") == 0) {
                JSONArray array = jsonObject.getJSONArray("data");
                List<RecommendEntity> list = castJsonToRecommend(array);
                onSuccess(list);
            } else {
                onFailure("没有数据");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // onSuccess is called inside the try, so an exception thrown by it also ends up here
            // and is followed by an onFailure call.
            onFailure("数据解析错误");
        }
    }

    /**
     * JSONArray to  List<RecommendEntity> 的转换
     */
    private List<RecommendEntity> castJsonToRecommend(JSONArray array) {
        List<RecommendEntity> list = new ArrayList<RecommendEntity>();
        try {
            // If any element fails to parse, the loop stops and the list built so far is returned,
            // so onSuccess receives a shortened list rather than a failure.
            for (int i = 0; i < array.length(); i++) {
                RecommendEntity entity = new RecommendEntity();
                JSONObject jsonObject = array.getJSONObject(i);

                // A missing key leaves that entity field at its default value.
                if (jsonObject.has("userid")) {
                    entity.setUserid(jsonObject.getString("userid"));
                }
                if (jsonObject.has("username")) {
                    entity.setUsername(jsonObject.getString("username"));
                }
                if (jsonObject.has("created")) {
                    // A non-numeric "created" throws here and ends the whole loop.
                    entity.setCreated(jsonObject.getInt("created"));
                }
                if (jsonObject.has("activeText")) {
                    entity.setActiveText(jsonObject.getString("activeText"));
                }
                list.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onException(Exception e) {
        e.printStackTrace();
        String msg = null;
        // The timeout and connection checks come before the RuntimeException branch. The other
        // checked types here can only fall into their own branches.
        if (e instanceof TimeoutException || e instanceof ConnectException) {
            msg = "服务器未响应";
        } else if (e instanceof JSONException) {
            msg = "服务器返回数据异常";
        } else if (e instanceof IllegalAccessException) {
            msg = "参数有问题";
        } else if (e instanceof RuntimeException) {
            // getMessage may be null, so onFailure can receive null.
            msg = e.getMessage();
        } else {
            msg = "请检查网络连接";
        }

        onFailure(msg);
    }
}
