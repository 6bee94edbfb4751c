// Stand-in for the WeChat SDK's pay response (the real SDK is not available here).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Result of a payment; the billing stand-in never produces a paid one.
 */
public class PayResp extends BaseResp {
    public String prepayId;
}
