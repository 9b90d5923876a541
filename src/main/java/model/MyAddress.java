/*
 * Holds a default address as plain strings with getters. The community ID is the one field a
 * caller can replace after the record is filled.
 */
package model;

/**
 * The user's default address as User/GetUserDefaultAddress returns it.
 */
public class MyAddress {
    private String ContactUser;
    private String ContactPhone;
    private String DistrictName;
    private String CommunityName;
    private String Address;
    private String CommunityID;

    public String getContactUser() {
        return ContactUser;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public String getAddress() {
        return Address;
    }

    public String getCommunityID() {
        return CommunityID;
    }

    /**
     * The only setter here, so it is the only field that can change once the address has been
     * read.
     */
    public void setCommunityID(String communityID) {
        CommunityID = communityID;
    }
}
