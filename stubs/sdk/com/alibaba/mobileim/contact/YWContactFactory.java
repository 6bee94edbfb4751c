// Stand-in for the alibaba IM SDK's contact factory (the real SDK is not available here).
package com.alibaba.mobileim.contact;

/**
 * Makes contact objects.
 */
public class YWContactFactory {

    public static IYWContact createAPPContact(final String userId, final String appKey) {
        return new IYWContact() {
            @Override
            public String getUserId() {
                return userId;
            }

            @Override
            public String getAppKey() {
                return appKey;
            }
        };
    }
}
