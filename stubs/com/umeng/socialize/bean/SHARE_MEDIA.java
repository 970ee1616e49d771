/*
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA of the outside share SDK (not served by any
 * registry): the share targets the share board offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
