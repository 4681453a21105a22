package com.alsalio.driver.activity.order;

import android.net.Uri;

import com.alsalio.android.user.widget.ImagePickerView;

/**
 * A picked picture joins the list as (original, scaled).
 */
class PickerCallback implements ImagePickerView.ImagePickerListener {

    private final OrderVerifyActivity activity;

    PickerCallback(OrderVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImagePicked(Uri uri, Uri originalUri) {
        activity.addImagePair(originalUri != null ? originalUri : uri, uri);
    }
}
