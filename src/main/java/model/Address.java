/*
 * A plain holder for one user address: private string fields with getters and setters, plus a
 * public slideView that links this data to the row view showing it. UserID has a setter but no
 * getter.
 */
package model;

import listview.swipemenulistview.SlideView;

/**
 * One address of the user's list (User/GetUserAddressList); slideView is the list row that shows it.
 */
public class Address {
    private String AddressID;
    private String DistrictName;
    private String CommunityName;
    /**
     * This is the value SlideView returns as the CommunityID extra when an address is picked from
     * the list.
     */
    private String CommunityID;
    private String UserID;
    private String Address;
    private String ContactPhone;
    private String ContactUser;
    /**
     * Kept as a string exactly as given; nothing in this class interprets it.
     */
    private String IsDefault;
    /**
     * Public, and not part of the address data itself. It holds the row view shown for this entry,
     * and nothing in this class sets it.
     */
    public SlideView slideView;

    public String getAddressID() {
        return AddressID;
    }

    public void setAddressID(String addressID) {
        AddressID = addressID;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public void setCommunityName(String communityName) {
        CommunityName = communityName;
    }

    public String getCommunityID() {
        return CommunityID;
    }

    public void setCommunityID(String communityID) {
        CommunityID = communityID;
    }

    /**
     * UserID can be written here but cannot be read back through this class.
     */
    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getContactUser() {
        return ContactUser;
    }

    public void setContactUser(String contactUser) {
        ContactUser = contactUser;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String isDefault) {
        IsDefault = isDefault;
    }
}
