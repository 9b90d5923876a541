/*
 * Records one log entry linking a user ID and user name to a message ID and community ID at a
 * given time, as five strings that start null and pass through the accessors unchanged.
 */
package model;

public class SetGoodLog {

    /**
     * The time is a string with no enforced format, so sorting entries by it depends entirely on
     * the text the caller supplies.
     */
    private String SetGoodTime;
    private String CommunityID;
    private String MessageID;
    private String UserID;
    private String UserName;


    public String getMessageID() {
        return MessageID;
    }

    public void setMessageID(String messageID) {
        MessageID = messageID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getCommunityID() {
        return CommunityID;
    }

    public void setCommunityID(String communityID) {
        CommunityID = communityID;
    }

    public String getSetGoodTime() {
        return SetGoodTime;
    }

    public void setSetGoodTime(String setGoodTime) {
        SetGoodTime = setGoodTime;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
