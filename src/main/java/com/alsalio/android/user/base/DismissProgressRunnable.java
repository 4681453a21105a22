package com.alsalio.android.user.base;

/**
 * 在UI线程关闭Activity的进度对话框
 */
class DismissProgressRunnable implements Runnable {

    private BaseActivity activity;

    DismissProgressRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
    }

}
