// Stand-in for the umeng social SDK's image media (the real SDK is not available here).
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A share picture: a drawable/mipmap resource id or an image URL.
 */
public class UMImage {

    private final int resId;
    private final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }

    /** The resource id, or 0 for a URL image. */
    public int getResId() {
        return resId;
    }

    /** The URL, or null for a resource image. */
    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url != null ? url : "res:" + resId;
    }
}
