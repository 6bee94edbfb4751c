// Stand-in for the umeng social SDK's exception (the real SDK is not available here).
package com.umeng.socialize.exception;

/**
 * A failed share or sign-in, with an error code.
 */
public class SocializeException extends RuntimeException {

    private final int errorCode;

    public SocializeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
