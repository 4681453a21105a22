// Stand-in for Umeng share's platform list (com.umeng.socialize.bean.SHARE_MEDIA), the platforms the code shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
