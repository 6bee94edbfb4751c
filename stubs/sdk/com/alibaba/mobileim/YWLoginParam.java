// Stand-in for the alibaba IM SDK's login parameters (the real SDK is not available here).
package com.alibaba.mobileim;

/**
 * The IM account id and password of one login.
 */
public class YWLoginParam {

    private final String userId;
    private final String password;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }
}
