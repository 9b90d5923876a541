package model;

/**
 * A comment on a neighbour-circle post; DisLevel "1" is a comment, "2" a reply.
 */
public class CofDiscuss {
    private String MessageID;
    private String DisLevel;
    private String DisInfo;
    private String DisUserID;
    private String DisUserName;
    private String NickName;
    private String UserPhotoUrl;
    private String ReplayUserID;
    private String ReplayUserNickName;
    private String DisTime;
    private String TimeAgo;

    public void setMessageID(String messageID) {
        MessageID = messageID;
    }

    public String getDisLevel() {
        return DisLevel;
    }

    public void setDisLevel(String disLevel) {
        DisLevel = disLevel;
    }

    public String getDisInfo() {
        return DisInfo;
    }

    public void setDisInfo(String disInfo) {
        DisInfo = disInfo;
    }

    public String getDisUserID() {
        return DisUserID;
    }

    public void setDisUserID(String disUserID) {
        DisUserID = disUserID;
    }

    public String getDisUserName() {
        return DisUserName;
    }

    public void setDisUserName(String disUserName) {
        DisUserName = disUserName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getUserPhotoUrl() {
        return UserPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        UserPhotoUrl = userPhotoUrl;
    }

    public void setReplayUserID(String replayUserID) {
        ReplayUserID = replayUserID;
    }

    public String getReplayUserNickName() {
        return ReplayUserNickName;
    }

    public void setReplayUserNickName(String replayUserNickName) {
        ReplayUserNickName = replayUserNickName;
    }

    public void setDisTime(String disTime) {
        DisTime = disTime;
    }

    public void setTimeAgo(String timeAgo) {
        TimeAgo = timeAgo;
    }
}
