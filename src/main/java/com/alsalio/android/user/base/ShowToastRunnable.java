package com.alsalio.android.user.base;

/**
 * 在UI线程经宿主Activity显示Toast
 */
class ShowToastRunnable implements Runnable {

    private BaseFragment fragment;

    private String message;

    ShowToastRunnable(BaseFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.getBaseActivity().showToast(message);
    }

}
