/*
 * Pairs a UserLabelID with a UserLabelName, two plain strings with a getter and setter each and no
 * check between them.
 */
package model;

public class UserLabel {
    private String UserLabelID;
    private String UserLabelName;

    public String getUserLabelID() {
        return UserLabelID;
    }

    public void setUserLabelID(String userLabelID) {
        UserLabelID = userLabelID;
    }

    public String getUserLabelName() {
        return UserLabelName;
    }

    public void setUserLabelName(String userLabelName) {
        UserLabelName = userLabelName;
    }
}
