/*
 * Plain bean for one group member: user ID, note name, photo URL and community name. Unlike
 * EntityList and GroupList it has no table or column annotations and does not extend EntityBase,
 * so it is not tied to a database table.
 */
package com.example.dz.e_home.lalagua.common;

/*
    群组成员相关bean
 */

public class GroupPeople {
    private String UserID;
    private String NoteName;
    private String PhotoUrl;
    private String CommunityName;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getNoteName() {
        return NoteName;
    }

    public void setNoteName(String noteName) {
        NoteName = noteName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public void setCommunityName(String communityName) {
        CommunityName = communityName;
    }
}
