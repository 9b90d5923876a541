package model;

/**
 * A comment on a neighbour-circle post; DisLevel "1" is a comment, "2" a reply.
 */
public class CofDiscuss extends BaseDiscuss {
    /**
     * The post commented on, as NewsID is for news comments.
     */
    private String MessageID;
    private String TimeAgo;

    public void setMessageID(String messageID) {
        MessageID = messageID;
    }

    public void setTimeAgo(String timeAgo) {
        TimeAgo = timeAgo;
    }
}
