// Stand-in for Umeng share's listener holder (com.umeng.socialize.controller.listener.SocializeListeners).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public interface SocializeListeners {

    interface SnsPostListener {
        void onStart();

        /**
         * @param eCode 200 when the share was sent, another status code when not
         */
        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
