// Stand-in for the umeng social SDK's UMQQSsoHandler (the real SDK is not available here); it only
// takes the app id and key, registering it does nothing else.
package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Platform sign-on handler.
 */
public class UMQQSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
