package com.alsalio.android.user.base;

/**
 * 在UI线程关闭Fragment的进度对话框
 */
class DismissLoadingRunnable implements Runnable {

    private BaseFragment fragment;

    DismissLoadingRunnable(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissProgress();
    }

}
