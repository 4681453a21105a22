package com.alsalio.driver.activity.order;

import android.view.View;

/**
 * 添加图片: opens (or closes) the image picker.
 */
class UploadClickListener implements View.OnClickListener {

    private final OrderVerifyActivity activity;

    UploadClickListener(OrderVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showImagePicker();
    }
}
