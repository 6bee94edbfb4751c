// Stand-in for the alibaba IM SDK's entry point (the real SDK is not available here).
// The IM replacement keeps accounts, conversations and messages on the stand-in server (sdk/im/*).
package com.alibaba.mobileim;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Initialises the IM replacement and hands out one kit per account.
 */
public class YWAPI {

    private static Context appContext;
    private static final Map<String, YWIMKit> KITS = new HashMap<String, YWIMKit>();

    public static void init(Application application, String appKey) {
        appContext = application.getApplicationContext();
    }

    static Context getContext() {
        return appContext;
    }

    /** The kit of userId (the same object for repeated calls). */
    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = userId + "/" + appKey;
        YWIMKit kit = KITS.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            KITS.put(key, kit);
        }
        return kit;
    }

    public static YWIMCore createIMCore(String userId, String appKey) {
        return new YWIMCore(userId, appKey);
    }
}
