package com.alsalio.driver.activity.recommend;

import android.view.View;

import com.alsalio.normandie.activity.recommend.QRCodeActivity;
import com.alsalio.normandie.util.StringUtil;

/**
 * 二维码分享: shows the referral link as a QR code; without a link yet, fetches it first.
 */
class QrCodeShareListener implements View.OnClickListener {

    private final RecommendActivity activity;

    QrCodeShareListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StringUtil.isEmpty(activity.recommendUrl)) {
            activity.fetchRecommendDetail();
            return;
        }
        QRCodeActivity.startQrcodeActivity(activity, activity.recommendUrl, "");
    }
}
