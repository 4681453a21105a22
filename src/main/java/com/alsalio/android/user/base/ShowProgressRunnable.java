package com.alsalio.android.user.base;

/**
 * 在UI线程显示进度对话框
 */
class ShowProgressRunnable implements Runnable {

    private BaseActivity activity;

    private String message;

    ShowProgressRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showLoading(message);
    }

}
