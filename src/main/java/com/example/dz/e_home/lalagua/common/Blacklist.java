/*
 * Database entity stored in the Blacklist table that pairs a UserID with a FriendUserID, each
 * mapped to a column of the same name, with the row id inherited from EntityBase.
 */
package com.example.dz.e_home.lalagua.common;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

//黑名单实体类
@Table(name="Blacklist")
public class Blacklist extends EntityBase {

    @Column(column = "UserID")
    private String UserID;
    @Column(column = "FriendUserID")
    private String FriendUserID;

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
}
