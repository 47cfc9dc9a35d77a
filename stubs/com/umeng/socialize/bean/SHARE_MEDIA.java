// Plain stand-in for the Umeng share / third-party sign-in SDK (com.umeng.socialize), which no registry serves:
// the platforms.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    GENERIC, SMS, EMAIL, SINA, QZONE, QQ, RENREN, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, TENCENT, DOUBAN,
    FACEBOOK, TWITTER, LAINWANG, YIXIN, INSTAGRAM, PINTEREST, EVERNOTE, POCKET, LINKEDIN, FOURSQUARE, YNOTE,
    WHATSAPP, LINE, FLICKR, TUMBLR, ALIPAY, KAKAO, DROPBOX, VKONTAKTE, DINGTALK, MORE, GOOGLEPLUS;

    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mPlatform = this;
        platform.mKeyword = name().toLowerCase();
        platform.mShowWord = name().toLowerCase();
        return platform;
    }
}
