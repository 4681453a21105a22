package com.alsalio.driver.activity.recommend;

import android.view.View;
import android.widget.TextView;

import com.alsalio.driver.R;
import com.alsalio.normandie.util.StringUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.media.CircleShareContent;

/**
 * 微信朋友圈分享: shares the referral text and link to WeChat Moments; without a link yet,
 * fetches it first.
 */
class WeChatFriendShareListener implements View.OnClickListener {

    private final RecommendActivity activity;

    WeChatFriendShareListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StringUtil.isEmpty(activity.recommendUrl)) {
            activity.fetchRecommendDetail();
            return;
        }
        String content = ((TextView) activity.findViewById(R.id.detail_tv)).getText().toString();
        CircleShareContent circleContent = new CircleShareContent();
        circleContent.setTitle(content);
        circleContent.setShareContent(content);
        circleContent.setTargetUrl(activity.recommendUrl);
        activity.socialService.setShareMedia(circleContent);
        activity.socialService.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, activity.snsPostListener);
    }
}
