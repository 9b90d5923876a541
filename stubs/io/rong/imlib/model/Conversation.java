// Stand-in for the RongCloud conversation: its type, target and latest message.
package io.rong.imlib.model;

/**
 * ConversationType lists only PRIVATE, GROUP and SYSTEM, whereas RongCloud also defines
 * DISCUSSION, CHATROOM and CUSTOMER_SERVICE, among others.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final MessageContent latestMessage;

    public Conversation(ConversationType conversationType, String targetId, MessageContent latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public String getObjectName() {
        return latestMessage.getObjectName();
    }
}
