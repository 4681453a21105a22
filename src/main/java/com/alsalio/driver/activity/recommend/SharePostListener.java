package com.alsalio.driver.activity.recommend;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Share callback: once a share has finished, the share listeners are dropped, as before each
 * setup.
 */
class SharePostListener implements SocializeListeners.SnsPostListener {

    private final RecommendActivity activity;

    SharePostListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
        if (activity.socialService != null) {
            activity.socialService.getConfig().cleanListeners();
        }
    }
}
