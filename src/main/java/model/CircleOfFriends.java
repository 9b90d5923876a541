/*
 * Read-only record of one neighbour-circle post: every field is private and has only a getter, so
 * nothing in this class sets them, and counts and flags are held as strings. A field that is never
 * set reads as null.
 */
package model;

import java.util.List;

/**
 * One neighbour-circle post (CircleOfFriends/GetCofMessageList); AlreadyGood "1" means liked.
 */
public class CircleOfFriends {
    private String MessageID;
    private String UserID;
    private String NickName;
    private String UserPhotoUrl;
    private String MessageInfo;
    private String TimeAgo;
    /**
     * Compare this as a string, for example "1".equals(getAlreadyGood()), because it is not a
     * boolean.
     */
    private String AlreadyGood;
    private String DisCount;
    private String GoodCount;
    private String ULabelList;
    /**
     * The getter hands back this same list object, so a caller that edits it changes the post's
     * images.
     */
    private List<ImageInfo> ImageList;

    public String getMessageID() {
        return MessageID;
    }

    public String getUserID() {
        return UserID;
    }

    public String getNickName() {
        return NickName;
    }

    public String getUserPhotoUrl() {
        return UserPhotoUrl;
    }

    public String getMessageInfo() {
        return MessageInfo;
    }

    public String getTimeAgo() {
        return TimeAgo;
    }

    public String getAlreadyGood() {
        return AlreadyGood;
    }

    public String getDisCount() {
        return DisCount;
    }

    public String getGoodCount() {
        return GoodCount;
    }

    public String getULabelList() {
        return ULabelList;
    }

    public List<ImageInfo> getImageList() {
        return ImageList;
    }
}
