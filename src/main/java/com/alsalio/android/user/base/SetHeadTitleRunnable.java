package com.alsalio.android.user.base;

/**
 * 在UI线程设置标题
 */
class SetHeadTitleRunnable implements Runnable {

    private BaseActivity activity;

    private String title;

    SetHeadTitleRunnable(BaseActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        activity.setHeadTitle(title);
    }

}
