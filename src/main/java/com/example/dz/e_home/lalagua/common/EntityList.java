/*
 * Holds one friend entry in the xUtils table EntityList, with a column for each field, and can be
 * written to and rebuilt from a Parcel. App and RongCloudEvent look rows up by FriendUserID to get
 * display names and photo paths. RongCloudEvent inserts a row when a friend notification with
 * state "02" arrives. FriendGrop keeps lists of these entries under a group flag.
 */
package com.example.dz.e_home.lalagua.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="EntityList")
public class EntityList extends EntityBase implements Parcelable {


    @Column(column = "UserID")
    private String UserID;
    @Column(column = "FriendUserID")
    private String FriendUserID;
    @Column(column = "FriendNickName")
    private String FriendNickName;
    /**
     * Stored without the Helper.urls prefix. Readers add Helper.urls in front to build the image
     * URI.
     */
    @Column(column = "FriendPhotoUrl")
    private String FriendPhotoUrl;
    /**
     * App.getUserInfo prefers this over FriendNickName unless it is blank.
     * RongCloudEvent.getUserInfo shows it as it is.
     */
    @Column(column = "Note")
    private String Note;
    @Column(column = "OrderBy")
    private String OrderBy;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getFriendUserID() {
        return FriendUserID;
    }

    public void setFriendUserID(String friendUserID) {
        FriendUserID = friendUserID;
    }

    public String getFriendNickName() {
        return FriendNickName;
    }

    public void setFriendNickName(String friendNickName) {
        FriendNickName = friendNickName;
    }

    public String getFriendPhotoUrl() {
        return FriendPhotoUrl;
    }

    public void setFriendPhotoUrl(String friendPhotoUrl) {
        FriendPhotoUrl = friendPhotoUrl;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getOrderBy() {
        return OrderBy;
    }

    public void setOrderBy(String orderBy) {
        OrderBy = orderBy;
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them. Reordering one side
     * without the other shifts values into the wrong fields. Only these six strings travel through
     * the parcel.
     */
    public static final Creator<EntityList> CREATOR = new Creator<EntityList>() {
        @Override
        public EntityList createFromParcel(Parcel source) {
            EntityList el = new EntityList();
            el.UserID = source.readString();
            el.FriendUserID = source.readString();
            el.FriendNickName = source.readString();
            el.FriendPhotoUrl = source.readString();
            el.Note = source.readString();
            el.OrderBy = source.readString();
            return el;
        }

        @Override
        public EntityList[] newArray(int size) {
            return new EntityList[size];
        }
    };




    @Override
    public int describeContents() {
        // Zero marks the parcelled content as holding no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserID);
        dest.writeString(FriendUserID);
        dest.writeString(FriendNickName);
        dest.writeString(FriendPhotoUrl);
        dest.writeString(Note);
        dest.writeString(OrderBy);
    }
}
