// Stand-in for the alibaba IM SDK's contact interface (the real SDK is not available here).
package com.alibaba.mobileim.contact;

/**
 * An IM contact: account id and the app key it belongs to.
 */
public interface IYWContact {
    String getUserId();

    String getAppKey();
}
