/*
 * Holds a user's profile and session values as strings and lets Android pass them between
 * components through Parcelable. writeToParcel writes all seventeen fields, password and token
 * included, and CREATOR rebuilds a new UserInfo by reading them back. A Parcel carries no field
 * names, so the read order in createFromParcel must match the write order exactly. The class has
 * no constructor of its own, so CREATOR sets fields directly on a default-constructed instance.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {

    private String UserID;
    private String CommunityID;
    private String CommunityName;
    private String PhoneNumber;
    private String UserName;
    private String NickName;
    /**
     * Password is a plain string and goes into the parcel like any other field.
     */
    private String Password;
    private String ULevelID;
    private String ULevelName;
    private String ULabelList;
    private String Uaddress;
    private String QianMing;
    private String UPoints;
    private String UserPhotoUrl;

    /**
     * RegDate, UserSex and UserToken are declared after the other fields but are still written and
     * read. UserToken's accessors sit at the end of the class, after CREATOR.
     */
    private String RegDate;

    private String UserSex;

    private String UserToken;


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

    public String getCommunityName() {
        return CommunityName;
    }

    public void setCommunityName(String communityName) {
        CommunityName = communityName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getULevelID() {
        return ULevelID;
    }

    public void setULevelID(String ULevelID) {
        this.ULevelID = ULevelID;
    }

    public String getULevelName() {
        return ULevelName;
    }

    public void setULevelName(String ULevelName) {
        this.ULevelName = ULevelName;
    }

    public String getULabelList() {
        return ULabelList;
    }

    public void setULabelList(String ULabelList) {
        this.ULabelList = ULabelList;
    }

    public String getUaddress() {
        return Uaddress;
    }

    public void setUaddress(String uaddress) {
        Uaddress = uaddress;
    }

    public String getQianMing() {
        return QianMing;
    }

    public void setQianMing(String qianMing) {
        QianMing = qianMing;
    }

    public String getUPoints() {
        return UPoints;
    }

    public void setUPoints(String UPoints) {
        this.UPoints = UPoints;
    }

    public String getUserPhotoUrl() {
        return UserPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        UserPhotoUrl = userPhotoUrl;
    }

    public String getRegDate() {
        return RegDate;
    }

    public void setRegDate(String regDate) {
        RegDate = regDate;
    }

    public String getUserSex() {
        return UserSex;
    }

    public void setUserSex(String userSex) {
        UserSex = userSex;
    }

    @Override
    public int describeContents() {
        // Returning 0 reports no special content, such as file descriptors; every field here is a
        // plain string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored. UserSex is written second, right after UserID, rather
        // than in declaration order. The reads below follow the same sequence, so any new field
        // must go at the same position in both lists.
        dest.writeString(UserID);
        dest.writeString(UserSex);
        dest.writeString(CommunityID);
        dest.writeString(CommunityName);
        dest.writeString(PhoneNumber);
        dest.writeString(UserName);
        dest.writeString(NickName);
        dest.writeString(Password);
        dest.writeString(ULevelID);
        dest.writeString(ULevelName);
        dest.writeString(ULabelList);
        dest.writeString(Uaddress);
        dest.writeString(QianMing);
        dest.writeString(UPoints);
        dest.writeString(UserPhotoUrl);
        dest.writeString(RegDate);
        dest.writeString(UserToken);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            // Reads must happen in the exact order of writeToParcel. If the CommunityID read were
            // dropped, CommunityName would receive the written CommunityID and PhoneNumber the
            // written CommunityName. The shift would continue down the list until UserToken got
            // RegDate.
            UserInfo userInfo = new UserInfo();
            userInfo.UserID = source.readString();
            userInfo.UserSex = source.readString();
            userInfo.CommunityID = source.readString();
            userInfo.CommunityName = source.readString();
            userInfo.PhoneNumber = source.readString();
            userInfo.UserName = source.readString();
            userInfo.NickName = source.readString();
            userInfo.Password = source.readString();
            userInfo.ULevelID = source.readString();
            userInfo.ULevelName = source.readString();
            userInfo.ULabelList = source.readString();
            userInfo.Uaddress = source.readString();
            userInfo.QianMing = source.readString();
            userInfo.UPoints = source.readString();
            userInfo.UserPhotoUrl = source.readString();
            userInfo.RegDate = source.readString();
            userInfo.UserToken = source.readString();
            return userInfo;
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of the requested size filled with nulls; Parcel uses it when
            // reading arrays of UserInfo.
            return new UserInfo[size];
        }
    };

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }
}
