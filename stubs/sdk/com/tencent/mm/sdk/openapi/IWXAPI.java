// Stand-in for the WeChat SDK's API interface (the real SDK is not available here).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Talks to the WeChat app.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands the request to WeChat; false when it could not be handed over. */
    boolean sendReq(BaseReq req);
}
