package com.alsalio.driver.activity.order;

import com.alsalio.android.http.base.BaseHttpRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * The server answered the verification: the compressed copies go, the answer is shown.
 */
class SubmitCompletedListener implements BaseHttpRequest.OnCompletedListener {

    private final OrderVerifyActivity activity;
    private final List<String> compressImgs;
    private final String authCode;

    SubmitCompletedListener(OrderVerifyActivity activity, List<String> compressImgs, String authCode) {
        this.activity = activity;
        this.compressImgs = compressImgs;
        this.authCode = authCode;
    }

    @Override
    public void onCompleted(JSONObject jsonObject) {
        SubmitExceptionListener.deleteCompressed(compressImgs);
        activity.handleResult(jsonObject, SubmitResultRunnable.RESULT_ANSWERED);
    }
}
