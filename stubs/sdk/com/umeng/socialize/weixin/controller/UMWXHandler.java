// Stand-in for the umeng social SDK's WeChat handler (the real SDK is not available here); it only
// takes the app id and secret, registering it does nothing else.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

/**
 * WeChat platform handler (friends, or Moments with setToCircle(true)).
 */
public class UMWXHandler {

    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void addToSocialSDK() {
    }
}
