// Stand-in for the Wantu (alibaba media) SDK's upload listener (the real SDK is not available here).
package com.alibaba.sdk.android.media.upload;

import com.alibaba.sdk.android.media.utils.FailReason;

/**
 * Upload progress and result callbacks, delivered on the main looper.
 */
public interface UploadListener {
    void onUploading(UploadTask task);

    void onUploadFailed(UploadTask task, FailReason reason);

    void onUploadComplete(UploadTask task);

    void onUploadCancelled(UploadTask task);
}
