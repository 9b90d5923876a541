package model;

/**
 * A newspaper type (NewsPaper/GetPaperTypeList).
 */
public class PaperType {
    private String PaperTypeID;
    private String PaperTypeName;

    public String getPaperTypeID() {
        return PaperTypeID;
    }

    public String getPaperTypeName() {
        return PaperTypeName;
    }
}
