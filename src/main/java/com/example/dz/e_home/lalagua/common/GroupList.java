/*
 * Holds one chat group record in the xUtils table GroupList, with a column for each field, and
 * keeps every value as a string, including the member count and the creation date. RongCloudEvent
 * saves a record when an information notification carries the group as JSON in its extra. Gson
 * fills the record by matching JSON keys to these field names. getGroupInfo later finds the record
 * by GroupID to give RongIM a name and an image URI.
 */
package com.example.dz.e_home.lalagua.common;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

//群实体类
@Table(name="GroupList")
public class GroupList extends EntityBase {

    /**
     * Key used by RongCloudEvent.getGroupInfo, which takes the first row with a matching value.
     */
    @Column(column = "GroupID")
    private String GroupID;
    @Column(column = "CommunityID")
    private String CommunityID;
    @Column(column = "CommunityName")
    private String CommunityName;
    @Column(column = "GroupName")
    private String GroupName;
    @Column(column = "GroupInfo")
    private String GroupInfo;
    @Column(column = "Creator")
    private String Creator;
    @Column(column = "AdminUserID")
    private String AdminUserID;
    @Column(column = "CreateDate")
    private String CreateDate;
    /**
     * Relative image path. getGroupInfo puts Helper.urls in front of it to form the group's
     * portrait URI.
     */
    @Column(column = "ImageUrl")
    private String ImageUrl;
    /**
     * Kept as text, so a numeric count has to be parsed out of it first.
     */
    @Column(column = "GroupUserCount")
    private String GroupUserCount;

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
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

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getGroupInfo() {
        return GroupInfo;
    }

    public void setGroupInfo(String groupInfo) {
        GroupInfo = groupInfo;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public String getAdminUserID() {
        return AdminUserID;
    }

    public void setAdminUserID(String adminUserID) {
        AdminUserID = adminUserID;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getGroupUserCount() {
        return GroupUserCount;
    }

    public void setGroupUserCount(String groupUserCount) {
        GroupUserCount = groupUserCount;
    }
}
