// Stand-in for the umeng social SDK's share and sign-in service (the real SDK is not available here).
// Sharing records what was shared in SHARED and reports success (eCode 200). Sign-in answers with
// the identity in the system property "hongbao.oauth" ("uid,nickName,picUrl") and fails without one.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Share and third-party sign-in. Results go to the listeners on the main looper.
 */
public class UMSocialService {

    /** Every share made in this JVM, oldest first (tests read and clear it). */
    public static final List<ShareRecord> SHARED = Collections.synchronizedList(new ArrayList<ShareRecord>());

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SocializeEntity entity;
    private final Map<SHARE_MEDIA, BaseShareContent> contents =
            new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
    private BaseShareContent lastContent;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    /** Sets the content shared to the content's platform. */
    public void setShareMedia(BaseShareContent content) {
        if (content == null) {
            return;
        }
        contents.put(content.getTargetPlatform(), content);
        lastContent = content;
    }

    /** "Shares" the platform's content: records it in SHARED and reports eCode 200. */
    public void postShare(Context context, final SHARE_MEDIA platform,
                          final SocializeListeners.SnsPostListener listener) {
        BaseShareContent content = contents.get(platform);
        if (content == null) {
            content = lastContent;
        }
        SHARED.add(content == null ? new ShareRecord(platform, null, null, null, null)
                : new ShareRecord(platform, content.getTitle(), content.getShareContent(),
                content.getTargetUrl(), content.getShareImage()));
        if (listener == null) {
            return;
        }
        listener.onStart();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 200, entity);
            }
        });
    }

    /** Signs in on the platform: onComplete with a Bundle holding "uid", or onError without an identity. */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        final String[] identity = identity();
        listener.onStart(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (identity == null) {
                    listener.onError(new SocializeException(-1, "授权失败"), platform);
                    return;
                }
                Bundle value = new Bundle();
                value.putString("uid", identity[0]);
                listener.onComplete(value, platform);
            }
        });
    }

    /**
     * The signed-in user's profile: status 200 with uid/openid/unionid, screen_name/nickname and
     * profile_image_url/headimgurl; without an identity status -1 and no map.
     */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
                                final SocializeListeners.UMDataListener listener) {
        final String[] identity = identity();
        listener.onStart();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (identity == null) {
                    listener.onComplete(-1, null);
                    return;
                }
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("uid", identity[0]);
                info.put("openid", identity[0]);
                info.put("unionid", identity[0]);
                info.put("screen_name", identity[1]);
                info.put("nickname", identity[1]);
                info.put("profile_image_url", identity[2]);
                info.put("headimgurl", identity[2]);
                listener.onComplete(200, info);
            }
        });
    }

    /** Removes the platform's authorisation; there is none kept, so it only reports success. */
    public void deleteOauth(Context context, SHARE_MEDIA platform,
                            final SocializeListeners.SocializeClientListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(200, entity);
            }
        });
    }

    /** {uid, nickName, picUrl} from "hongbao.oauth", or null when unset or without a uid. */
    private static String[] identity() {
        String value = System.getProperty("hongbao.oauth");
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",", 3);
        if (parts[0].trim().length() == 0) {
            return null;
        }
        String[] identity = new String[]{parts[0].trim(), "", ""};
        for (int i = 1; i < parts.length; i++) {
            identity[i] = parts[i].trim();
        }
        return identity;
    }
}
