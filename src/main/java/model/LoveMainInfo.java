/*
 * Read-only record of one matchmaking profile: every field has only a getter, and age, birthday
 * and sex are separate strings that nothing here keeps consistent. Two nested records carry the
 * selection and standard details.
 */
package model;

import java.util.List;

/**
 * A matchmaking profile (Love/GetLoveMainList, Love/GetLoveMainInfo).
 */
public class LoveMainInfo {
    private String LoveID;
    private String MainImageUrl;
    private String UName;
    private String USex;
    private String UAge;
    private String UBirthday;
    private String UPhone;
    private String UAddress;
    private String UJob;
    private List<ImageInfo> ImageList;
    /**
     * These two fields are named after their types. In the getters below, the return type still
     * resolves to the class and the returned name resolves to the field.
     */
    private SelectInfo SelectInfo;
    private StandardInfo StandardInfo;

    public String getLoveID() {
        return LoveID;
    }

    public String getMainImageUrl() {
        return MainImageUrl;
    }

    public String getUName() {
        return UName;
    }

    public String getUSex() {
        return USex;
    }

    public String getUAge() {
        return UAge;
    }

    public String getUBirthday() {
        return UBirthday;
    }

    public String getUPhone() {
        return UPhone;
    }

    public String getUAddress() {
        return UAddress;
    }

    public String getUJob() {
        return UJob;
    }

    public List<ImageInfo> getImageList() {
        return ImageList;
    }

    public SelectInfo getSelectInfo() {
        return SelectInfo;
    }

    public StandardInfo getStandardInfo() {
        return StandardInfo;
    }
}
