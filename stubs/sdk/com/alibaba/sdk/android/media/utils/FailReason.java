// Stand-in for the Wantu (alibaba media) SDK's failure description (the real SDK is not available here).
package com.alibaba.sdk.android.media.utils;

/**
 * Why an upload failed: an HTTP status (or -1 for a connection error) and a message.
 */
public class FailReason {

    private final int code;
    private final String message;

    public FailReason(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FailReason{" + code + ", " + message + "}";
    }
}
