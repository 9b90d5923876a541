package model;

/**
 * A community near the user (Dict/GetNearCommunityList).
 */
public class Community {
    /**
     * Names keep the capitalised form of the reply's keys.
     */
    private String CommunityID;
    private String CommunityName;

    public String getCommunityID() {
        return CommunityID;
    }

    public String getCommunityName() {
        return CommunityName;
    }
}
