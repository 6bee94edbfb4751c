// Part of the stand-in for the umeng social SDK (the real SDK is not available here): what one
// postShare call "shared"; tests read them from UMSocialService.SHARED.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * One recorded share: platform, title, text, target URL and picture.
 */
public class ShareRecord {

    public final SHARE_MEDIA platform;
    public final String title;
    public final String text;
    public final String targetUrl;
    /** The picture, or null when none was set. */
    public final UMImage image;
    /** The picture's URL, or null for a resource picture / no picture. */
    public final String imageUrl;
    /** The picture's resource id, or 0 for a URL picture / no picture. */
    public final int imageResId;

    public ShareRecord(SHARE_MEDIA platform, String title, String text, String targetUrl, UMImage image) {
        this.platform = platform;
        this.title = title;
        this.text = text;
        this.targetUrl = targetUrl;
        this.image = image;
        this.imageUrl = image != null ? image.getUrl() : null;
        this.imageResId = image != null ? image.getResId() : 0;
    }

    @Override
    public String toString() {
        return "ShareRecord{" + platform + ", title=" + title + ", text=" + text + ", targetUrl=" + targetUrl
                + ", image=" + image + "}";
    }
}
