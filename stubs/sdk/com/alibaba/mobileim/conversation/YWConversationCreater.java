// Stand-in for the alibaba IM SDK's conversation creator (the real SDK is not available here).
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * Opens a single chat with a contact; the server keeps a conversation once a message is sent.
 */
public class YWConversationCreater {

    public YWConversation createConversationIfNotExist(IYWContact contact) {
        String contactId = contact != null ? contact.getUserId() : "";
        return new YWConversation(contactId, contactId, 0, "", 0L);
    }
}
