// Stand-in for the RongCloud IMKit conversation-list item.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

/**
 * Holds only the message content, unlike RongCloud's UIConversation, which also carries title,
 * unread count and other list-item state.
 */
public class UIConversation {

    private final MessageContent messageContent;

    public UIConversation(MessageContent messageContent) {
        this.messageContent = messageContent;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }
}
