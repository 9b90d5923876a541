/*
 * Pairs a paper type ID with its display name as two strings that start null and pass through the
 * accessors unchanged.
 */
package model;

public class PaperTypelist {
    private String PaperTypeID;
    private String PaperTypeName;

    public void setPaperTypeName(String paperTypeName) {
        PaperTypeName = paperTypeName;
    }

    public void setPaperTypeID(String paperTypeID) {
        PaperTypeID = paperTypeID;
    }

    public String getPaperTypeID() {

        return PaperTypeID;
    }

    public String getPaperTypeName() {

        return PaperTypeName;
    }
}
