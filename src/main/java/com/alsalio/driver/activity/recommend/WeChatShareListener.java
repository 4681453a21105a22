package com.alsalio.driver.activity.recommend;

import android.view.View;
import android.widget.TextView;

import com.alsalio.driver.R;
import com.alsalio.normandie.util.StringUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 微信分享: shares the referral text and link to a WeChat chat; without a link yet, fetches it
 * first.
 */
class WeChatShareListener implements View.OnClickListener {

    private final RecommendActivity activity;

    WeChatShareListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StringUtil.isEmpty(activity.recommendUrl)) {
            activity.fetchRecommendDetail();
            return;
        }
        String content = ((TextView) activity.findViewById(R.id.detail_tv)).getText().toString();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(activity.getString(R.string.app_name));
        weixinContent.setShareContent(content);
        weixinContent.setTargetUrl(activity.recommendUrl);
        activity.socialService.setShareMedia(weixinContent);
        activity.socialService.postShare(activity, SHARE_MEDIA.WEIXIN, activity.snsPostListener);
    }
}
