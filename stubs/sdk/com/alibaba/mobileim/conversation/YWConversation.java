// Stand-in for the alibaba IM SDK's conversation (the real SDK is not available here).
package com.alibaba.mobileim.conversation;

/**
 * One single chat, as the server's sdk/im/conversations lists it.
 */
public class YWConversation {

    private final String conversationId;
    private final String contactId;
    private final int unreadCount;
    private final String latestContent;
    private final long latestTime;

    public YWConversation(String conversationId, String contactId, int unreadCount,
                          String latestContent, long latestTime) {
        this.conversationId = conversationId;
        this.contactId = contactId;
        this.unreadCount = unreadCount;
        this.latestContent = latestContent;
        this.latestTime = latestTime;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getContactId() {
        return contactId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getLatestContent() {
        return latestContent;
    }

    public long getLatestTime() {
        return latestTime;
    }
}
