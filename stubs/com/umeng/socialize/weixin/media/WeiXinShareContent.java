// Stand-in for Umeng share's WeChat chat content (com.umeng.socialize.weixin.media.WeiXinShareContent).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
