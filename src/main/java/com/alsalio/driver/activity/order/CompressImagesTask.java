package com.alsalio.driver.activity.order;

import com.alsalio.android.user.util.BitmapImageUtil;

import java.util.List;

/**
 * Compresses the chosen pictures in the background, then submits them with the typed code; the
 * compressed copies are removed once the submit has answered.
 */
class CompressImagesTask implements Runnable {

    private final OrderVerifyActivity activity;
    private final List<String> images;

    CompressImagesTask(OrderVerifyActivity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void run() {
        BitmapImageUtil.compressImages(images, new BitmapImageUtil.OnCompressCompleteListener() {
            @Override
            public void onComplete(List<String> targetPaths) {
                activity.setHeadTitleOnUi("验证");
                String authCode = activity.authCodeText.getText().toString().trim();
                activity.submitVerify(authCode, targetPaths, targetPaths);
            }

            @Override
            public void onFail() {
                activity.setHeadTitleOnUi("验证");
                activity.showToast("图片压缩失败，请重新选择图片");
            }
        });
    }
}
