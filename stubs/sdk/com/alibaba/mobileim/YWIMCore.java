// Stand-in for the alibaba IM SDK's core object (the real SDK is not available here).
package com.alibaba.mobileim;

/**
 * The IM core of one account; the app only keeps a reference to it.
 */
public class YWIMCore {

    private final String userId;
    private final String appKey;

    YWIMCore(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public String getLoginUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }
}
