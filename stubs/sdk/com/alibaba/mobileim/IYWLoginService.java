// Stand-in for the alibaba IM SDK's login service (the real SDK is not available here).
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Logs the kit's account in to and out of the IM server (sdk/im/login).
 */
public interface IYWLoginService {
    void login(YWLoginParam param, IWxCallback callback);

    void logout(IWxCallback callback);
}
