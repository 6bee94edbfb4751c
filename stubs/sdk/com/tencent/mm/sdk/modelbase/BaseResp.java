// Stand-in for the WeChat SDK's response base class (the real SDK is not available here).
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer: errCode 0 is success, anything else is not.
 */
public abstract class BaseResp {

    /** Error codes. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
}
