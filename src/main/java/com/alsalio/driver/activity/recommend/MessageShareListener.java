package com.alsalio.driver.activity.recommend;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alsalio.driver.R;
import com.alsalio.normandie.util.StringUtil;

/**
 * 短信分享: opens the SMS editor with the referral text and link; without a link yet, fetches it
 * first.
 */
class MessageShareListener implements View.OnClickListener {

    private final RecommendActivity activity;

    MessageShareListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StringUtil.isEmpty(activity.recommendUrl)) {
            activity.fetchRecommendDetail();
            return;
        }
        TextView detailView = (TextView) activity.findViewById(R.id.detail_tv);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", detailView.getText().toString() + activity.recommendUrl);
        activity.startActivity(intent);
    }
}
