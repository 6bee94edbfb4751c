// Stand-in for the alibaba IM SDK's conversation service (the real SDK is not available here).
package com.alibaba.mobileim.conversation;

import java.util.List;

/**
 * The logged-in account's conversations and unread counts, as kept by the server
 * (sdk/im/conversations, sdk/im/unread).
 */
public interface IYWConversationService {
    int getAllUnreadCount();

    YWConversation getConversationByUserId(String userId, String appKey);

    /** All conversations of the account, newest first as the server lists them; empty on failure. */
    List<YWConversation> getConversationList();

    YWConversationCreater getConversationCreater();
}
