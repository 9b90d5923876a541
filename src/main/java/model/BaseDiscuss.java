/*
 * A holder for one comment's fields, all of them strings. NewsID, NickName, ReplayUserID and
 * DisTime can only be set, not read back, while the other six of the ten fields also have getters.
 */
package model;

/**
 * A comment on a news item (News/AddNewsDiscuss), and the base of other comments; DisLevel "1" is a
 * comment, "2" a reply.
 */
public class BaseDiscuss {
    private String NewsID;
    /**
     * A string, not a number; nothing here limits it to particular values.
     */
    private String DisLevel;
    private String DisInfo;
    private String DisUserID;
    private String DisUserName;
    private String NickName;
    private String UserPhotoUrl;
    /**
     * The reply target is stored as an id plus a nickname, but only the nickname has a getter.
     */
    private String ReplayUserID;
    private String ReplayUserNickName;
    /**
     * The time is kept as unparsed text.
     */
    private String DisTime;

    public void setNewsID(String newsID) {
        NewsID = newsID;
    }

    public void setDisLevel(String disLevel) {
        DisLevel = disLevel;
    }

    public void setDisInfo(String disInfo) {
        DisInfo = disInfo;
    }

    public void setDisUserID(String disUserID) {
        DisUserID = disUserID;
    }

    public void setDisUserName(String disUserName) {
        DisUserName = disUserName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        UserPhotoUrl = userPhotoUrl;
    }

    public void setReplayUserID(String replayUserID) {
        ReplayUserID = replayUserID;
    }

    public void setReplayUserNickName(String replayUserNickName) {
        ReplayUserNickName = replayUserNickName;
    }

    public void setDisTime(String disTime) {
        DisTime = disTime;
    }

    public String getDisLevel() {
        return DisLevel;
    }

    public String getDisInfo() {
        return DisInfo;
    }

    public String getDisUserID() {
        return DisUserID;
    }

    public String getDisUserName() {
        return DisUserName;
    }

    public String getUserPhotoUrl() {
        return UserPhotoUrl;
    }

    public String getReplayUserNickName() {
        return ReplayUserNickName;
    }
}
