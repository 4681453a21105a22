package com.alsalio.android.user.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alsalio.normandie.ui.dialog.ChoosePictureDialog;

/**
 * 图片选择面板：从相机拍摄或从相册选择一张图片，结果交给ImagePickerListener。
 * 宿主Activity需把onActivityResult转给handleActivityResult
 */
public class ImagePickerView {

    public interface ImagePickerListener {

        /**
         * @param uri         处理后的图片（缩略图），没有时同originalUri
         * @param originalUri 原图
         */
        void onImagePicked(Uri uri, Uri originalUri);
    }

    private ChoosePictureDialog pictureDialog;

    public ImagePickerView(Activity activity, final ImagePickerListener listener) {
        pictureDialog = new ChoosePictureDialog(activity, new ChoosePictureDialog.OnCompleteListener() {
            @Override
            public void onComplete(Uri uri, Uri originalUri) {
                if (listener != null) {
                    listener.onImagePicked(uri, originalUri);
                }
            }
        });
    }

    public boolean isPickerShowing() {
        return pictureDialog.isOpening();
    }

    public void showPicker() {
        pictureDialog.open();
    }

    public void hidePicker() {
        pictureDialog.close();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        pictureDialog.notifyActivityResult(requestCode, resultCode, data);
    }

}
