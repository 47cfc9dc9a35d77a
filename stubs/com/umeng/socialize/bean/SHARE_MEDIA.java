// Plain stand-in for the Umeng share / third-party sign-in SDK (com.umeng.socialize), which no registry serves:
// the platforms.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    GENERIC, SMS, EMAIL, SINA, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, INSTAGRAM, PINTEREST, EVERNOTE,
    POCKET, LINKEDIN, FOURSQUARE, YNOTE, FLICKR, TUMBLR, MORE, GOOGLEPLUS;

    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mPlatform = this;
        return platform;
    }
}
