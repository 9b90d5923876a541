/*
 * Describes one main page entry with a goods ID and name, a goods type ID, an image URL, an info
 * URL, a position and a version. All are stored as strings with plain accessors. SpMainInfo
 * collects these entries into its three section lists.
 */
package model;

public class SpecialMainPage {

    private String SpMainID;
    private String SpGoodsID;
    private String SpGoodsName;
    private String SpGoodsTypeID;
    private String SpMainImageUrl;
    private String SpGoodsInfoUrl;
    /**
     * SpPosition is text, so sorting entries by it as a string would put "10" before "2". Nothing
     * here orders entries.
     */
    private String SpPosition;
    /**
     * SpMainVersion is held as given; this class never compares versions.
     */
    private String SpMainVersion;

    public String getSpMainID() {
        return SpMainID;
    }

    public void setSpMainID(String spMainID) {
        SpMainID = spMainID;
    }

    public String getSpGoodsID() {
        return SpGoodsID;
    }

    public void setSpGoodsID(String spGoodsID) {
        SpGoodsID = spGoodsID;
    }

    public String getSpGoodsName() {
        return SpGoodsName;
    }

    public void setSpGoodsName(String spGoodsName) {
        SpGoodsName = spGoodsName;
    }

    public String getSpMainImageUrl() {
        return SpMainImageUrl;
    }

    public void setSpMainImageUrl(String spMainImageUrl) {
        SpMainImageUrl = spMainImageUrl;
    }

    public String getSpPosition() {
        return SpPosition;
    }

    public void setSpPosition(String spPosition) {
        SpPosition = spPosition;
    }

    public String getSpGoodsTypeID() {
        return SpGoodsTypeID;
    }

    public void setSpGoodsTypeID(String spGoodsTypeID) {
        SpGoodsTypeID = spGoodsTypeID;
    }

    public String getSpGoodsInfoUrl() {
        return SpGoodsInfoUrl;
    }

    public void setSpGoodsInfoUrl(String spGoodsInfoUrl) {
        SpGoodsInfoUrl = spGoodsInfoUrl;
    }

    public String getSpMainVersion() {
        return SpMainVersion;
    }

    public void setSpMainVersion(String spMainVersion) {
        SpMainVersion = spMainVersion;
    }
}
