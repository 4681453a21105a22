package com.alsalio.driver.activity.order;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Shows the verification result on the UI thread. State 0 is a passed verification: the screen
 * closes with RESULT_OK; any other answer shows the server's message and the screen stays.
 */
class SubmitResultRunnable implements Runnable {

    static final int RESULT_ANSWERED = 0;
    static final int RESULT_FAILED = 1;

    private final OrderVerifyActivity activity;
    private final JSONObject json;
    private final int resultType;

    SubmitResultRunnable(OrderVerifyActivity activity, JSONObject json, int resultType) {
        this.activity = activity;
        this.json = json;
        this.resultType = resultType;
    }

    @Override
    public void run() {
        if (resultType != RESULT_ANSWERED || json == null) {
            activity.showToast("提交失败，请检查网络连接");
            return;
        }
        if (json.optInt("state", -1) == 0) {
            activity.showToast("验证成功");
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        } else {
            String msg = json.optString("msg");
            activity.showToast(msg == null || msg.length() == 0 ? "验证失败" : msg);
        }
    }
}
