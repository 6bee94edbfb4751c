// Stand-in for the WeChat SDK's API factory (the real SDK is not available here). A billing
// stand-in: there is no WeChat app to pay with, so sendReq never hands a request over (returns
// false) and no payment ever completes.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Creates the WeChat API object.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
