package com.alsalio.driver.activity.order;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alsalio.android.user.util.BitmapImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认验证: needs the code or at least one picture; the pictures' originals are compressed and
 * then sent with the code.
 */
class ConfirmClickListener implements View.OnClickListener {

    private final OrderVerifyActivity activity;

    ConfirmClickListener(OrderVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        String authCode = activity.authCodeText.getText().toString().trim();
        if (TextUtils.isEmpty(authCode) && activity.imagePairs.isEmpty()) {
            activity.showToast("请输入验证码或上传验证图片");
            return;
        }
        List<String> images = new ArrayList<String>();
        for (Pair<Uri, Uri> pair : activity.imagePairs) {
            String path = BitmapImageUtil.getAbsoluteImagePath(activity, pair.first);
            if (path != null) {
                images.add(path);
            }
        }
        activity.compressImages(images);
    }
}
