// Stand-in for the umeng social SDK's platform enum (the real SDK is not available here).
package com.umeng.socialize.bean;

/**
 * Share / sign-in platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
