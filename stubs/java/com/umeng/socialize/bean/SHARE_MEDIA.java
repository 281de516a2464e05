// Stand-in for the Umeng share SDK's platform names (no share service here): the platforms the
// app names; the share goes to Android's own share chooser, which lists the apps itself.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
