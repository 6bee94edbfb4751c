// Stand-in for the alibaba IM SDK's UI kit (the real SDK is not available here).
// Login, conversations and unread counts come from the stand-in server (sdk/im/*); the chat screen
// is the plain com.alibaba.mobileim.ui.StubChattingActivity.
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.channel.YWHttp;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.ui.StubChattingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The IM kit of one account.
 */
public class YWIMKit {

    /** How long the synchronous lookups wait for the server before answering from what they know. */
    private static final long LOOKUP_TIMEOUT_MS = 5000;

    private final String userId;
    private final String appKey;
    private final LoginService loginService = new LoginService();
    private final ConversationService conversationService = new ConversationService();
    private int badger;

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    /** Sets the launcher badge number (kept only). */
    public void setShortcutBadger(int count) {
        badger = count;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    /**
     * An intent opening the chat between this kit's account and accountId
     * (extras {@link StubChattingActivity#EXTRA_USER_ID}, {@link StubChattingActivity#EXTRA_CONTACT_ID}).
     */
    public Intent getChattingActivityIntent(String accountId, String appKey) {
        Context context = YWAPI.getContext();
        if (context == null) {
            throw new IllegalStateException("YWAPI.init was not called");
        }
        Intent intent = new Intent(context, StubChattingActivity.class);
        intent.putExtra(StubChattingActivity.EXTRA_USER_ID, userId);
        // The appKey argument is ignored here: the intent carries only the two account ids. The
        // real SDK uses the appKey to tell which app the contact belongs to.
        intent.putExtra(StubChattingActivity.EXTRA_CONTACT_ID, accountId);
        return intent;
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Runs a lookup on a background thread and waits for it; fallback on failure or timeout. */
    private static <T> T lookup(Callable<T> call, T fallback) {
        try {
            return YWHttp.EXECUTOR.submit(call).get(LOOKUP_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Login through sdk/im/login; callbacks on the main looper. */
    private class LoginService implements IYWLoginService {

        @Override
        public void login(final YWLoginParam param, final IWxCallback callback) {
            YWHttp.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    int code = 0;
                    String message = "";
                    try {
                        YWHttp.post("sdk/im/login", params("userId", param.getUserId(),
                                "password", param.getPassword()));
                    } catch (YWHttp.ServerException e) {
                        code = e.code == 0 ? -1 : e.code;
                        message = e.getMessage();
                    }
                    final int errorCode = code;
                    final String errorMessage = message;
                    YWHttp.MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback == null) {
                                return;
                            }
                            if (errorCode == 0) {
                                callback.onSuccess();
                            } else {
                                callback.onError(errorCode, errorMessage);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void logout(final IWxCallback callback) {
            // Logout only posts success to the main looper and never contacts the server. The real
            // SDK logs the account out of its IM server.
            YWHttp.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * Conversation lookups. They are synchronous in the app's code, so each asks the server on a
     * background thread and waits for the answer (up to LOOKUP_TIMEOUT_MS).
     */
    private class ConversationService implements IYWConversationService {

        private volatile int lastUnread;
        private final YWConversationCreater creater = new YWConversationCreater();

        @Override
        public int getAllUnreadCount() {
            lastUnread = lookup(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return YWHttp.get("sdk/im/unread", params("userId", userId)).getAsInt();
                }
            }, lastUnread);
            return lastUnread;
        }

        @Override
        public YWConversation getConversationByUserId(String contactId, String appKey) {
            for (YWConversation conversation : getConversationList()) {
                if (contactId != null && contactId.equals(conversation.getContactId())) {
                    return conversation;
                }
            }
            return null;
        }

        @Override
        public List<YWConversation> getConversationList() {
            return lookup(new Callable<List<YWConversation>>() {
                @Override
                public List<YWConversation> call() throws Exception {
                    List<YWConversation> result = new ArrayList<YWConversation>();
                    JsonElement list = YWHttp.get("sdk/im/conversations", params("userId", userId));
                    if (list.isJsonArray()) {
                        for (JsonElement e : list.getAsJsonArray()) {
                            JsonObject o = e.getAsJsonObject();
                            result.add(new YWConversation(string(o, "conversationId"), string(o, "contactId"),
                                    o.has("unread") ? o.get("unread").getAsInt() : 0,
                                    string(o, "latestContent"),
                                    o.has("latestTime") ? o.get("latestTime").getAsLong() : 0L));
                        }
                    }
                    return result;
                }
            }, new ArrayList<YWConversation>());
        }

        @Override
        public YWConversationCreater getConversationCreater() {
            return creater;
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
