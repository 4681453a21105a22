package com.alsalio.driver.activity.order;

/**
 * Tells the user that no more than three pictures can be added.
 */
class ImageLimitRunnable implements Runnable {

    private final OrderVerifyActivity activity;

    ImageLimitRunnable(OrderVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showToast("最多只能上传3张图片");
    }
}
