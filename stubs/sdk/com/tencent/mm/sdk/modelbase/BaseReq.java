// Stand-in for the WeChat SDK's request base class (the real SDK is not available here).
package com.tencent.mm.sdk.modelbase;

/**
 * A request handed to WeChat.
 */
public abstract class BaseReq {
    public String transaction;
}
