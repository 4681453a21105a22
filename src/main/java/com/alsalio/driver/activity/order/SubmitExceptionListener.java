package com.alsalio.driver.activity.order;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.user.util.FileUtil;

import java.io.File;
import java.util.List;

/**
 * The verification could not be sent: the compressed copies go, the failure is shown.
 */
class SubmitExceptionListener implements BaseHttpRequest.OnExceptionListener {

    private final OrderVerifyActivity activity;
    private final List<String> compressImgs;

    SubmitExceptionListener(OrderVerifyActivity activity, List<String> compressImgs) {
        this.activity = activity;
        this.compressImgs = compressImgs;
    }

    @Override
    public void onException(Exception e) {
        e.printStackTrace();
        deleteCompressed(compressImgs);
        activity.handleResult(null, SubmitResultRunnable.RESULT_FAILED);
    }

    /**
     * Only copies in the app's temporary folder are removed: a picture that could not be
     * compressed is sent as the user's own file, which stays.
     */
    static void deleteCompressed(List<String> compressImgs) {
        if (compressImgs == null) {
            return;
        }
        String tmpDir = FileUtil.getDirector("tmp").getAbsolutePath();
        for (String path : compressImgs) {
            if (path != null && path.startsWith(tmpDir)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
