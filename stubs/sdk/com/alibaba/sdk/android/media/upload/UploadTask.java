// Stand-in for the Wantu (alibaba media) SDK's upload task (the real SDK is not available here).
package com.alibaba.sdk.android.media.upload;

/**
 * One upload; its result carries the request id and, once complete, the file's URL.
 */
public class UploadTask {

    /** What the server answered: the request id and the URL of the stored file. */
    public static class Result {
        public String requestId;
        public String url;
    }

    private final Result result = new Result();

    public UploadTask(String requestId) {
        result.requestId = requestId;
    }

    public Result getResult() {
        return result;
    }
}
