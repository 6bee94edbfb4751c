// Stand-in for the alibaba IM SDK's callback interface (the real SDK is not available here).
package com.alibaba.mobileim.channel.event;

/**
 * Result of an IM operation, delivered on the main looper.
 */
public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
