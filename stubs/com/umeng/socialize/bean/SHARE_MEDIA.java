// Stand-in for the Umeng share platform list, which no registry serves: the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ,
    QZONE,
    TENCENT,
    SINA,
    EMAIL,
    SMS
}
