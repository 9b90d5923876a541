/*
 * Describes one service goods item as eleven strings and lets it travel through an Android Parcel.
 * writeToParcel writes the fields one after another, and the CREATOR's createFromParcel reads them
 * back in the same order into a new instance, so the two sequences have to stay aligned field for
 * field. Prices, state and URLs are kept as text with no parsing or checks.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @function 服务商品
 */
public class SpGoodsMainInfo implements Parcelable {

    /**
     * Adding a field here means adding one writeString and one readString at the same position in
     * both lists; otherwise every later field is read into the wrong slot.
     */
    private String SpGoodsID;         //商品ID
    private String SpGoodsTypeID;     //商品类型ID
    private String SpGoodsName;       //商品名称
    private String UnitName;          //单位
    /**
     * GoodsPrice, SpPrice and YYPrice are independent strings; nothing compares or computes with
     * them, so a value such as "9.90" stays text.
     */
    private String GoodsPrice;        //市场价（原价）
    private String SpPrice;           //现价
    private String YYPrice;           //预约价格
    private String SpGoodsImageUrl;   //图片URL
    private String SpGoodsState;      //状态
    private String SpGoodsDetailUrl;  //详情URL
    private String SpGoodsTypeName;   //商品类型名称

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

    public String getSpGoodsTypeID() {
        return SpGoodsTypeID;
    }

    public void setSpGoodsTypeID(String spGoodsTypeID) {
        SpGoodsTypeID = spGoodsTypeID;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public String getSpPrice() {
        return SpPrice;
    }

    public void setSpPrice(String spPrice) {
        SpPrice = spPrice;
    }

    public String getYYPrice() {
        return YYPrice;
    }

    public void setYYPrice(String YYPrice) {
        this.YYPrice = YYPrice;
    }

    public String getSpGoodsImageUrl() {
        return SpGoodsImageUrl;
    }

    public void setSpGoodsImageUrl(String spGoodsImageUrl) {
        SpGoodsImageUrl = spGoodsImageUrl;
    }

    public String getSpGoodsState() {
        return SpGoodsState;
    }

    public void setSpGoodsState(String spGoodsState) {
        SpGoodsState = spGoodsState;
    }

    public String getSpGoodsDetailUrl() {
        return SpGoodsDetailUrl;
    }

    public void setSpGoodsDetailUrl(String spGoodsDetailUrl) {
        SpGoodsDetailUrl = spGoodsDetailUrl;
    }

    public String getSpGoodsTypeName() {
        return SpGoodsTypeName;
    }

    public void setSpGoodsTypeName(String spGoodsTypeName) {
        SpGoodsTypeName = spGoodsTypeName;
    }

    /**
     * Parcelable needs a public static CREATOR, which Android uses to rebuild instances of this
     * class from a Parcel.
     */
    public static final Creator<SpGoodsMainInfo> CREATOR = new Creator<SpGoodsMainInfo>() {
        @Override
        public SpGoodsMainInfo createFromParcel(Parcel source) {
            // Builds an empty instance and fills its private fields directly, which the anonymous
            // class may do because it is nested inside SpGoodsMainInfo.
            SpGoodsMainInfo personPar = new SpGoodsMainInfo();
            // Reads follow the write order in writeToParcel exactly: ID, type ID, name, unit,
            // three prices, image URL, state, detail URL, type name.
            personPar.SpGoodsID = source.readString();
            personPar.SpGoodsTypeID = source.readString();
            personPar.SpGoodsName = source.readString();
            personPar.UnitName = source.readString();
            personPar.GoodsPrice = source.readString();
            personPar.SpPrice = source.readString();
            personPar.YYPrice = source.readString();
            personPar.SpGoodsImageUrl = source.readString();
            personPar.SpGoodsState = source.readString();
            personPar.SpGoodsDetailUrl = source.readString();
            personPar.SpGoodsTypeName = source.readString();
            return personPar;
        }

        @Override
        public SpGoodsMainInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new SpGoodsMainInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel's writeString accepts null and readString then returns null, so unset fields come
        // back as null after the round trip.
        dest.writeString(SpGoodsID);
        dest.writeString(SpGoodsTypeID);
        dest.writeString(SpGoodsName);
        dest.writeString(UnitName);
        dest.writeString(GoodsPrice);
        dest.writeString(SpPrice);
        dest.writeString(YYPrice);
        dest.writeString(SpGoodsImageUrl);
        dest.writeString(SpGoodsState);
        dest.writeString(SpGoodsDetailUrl);
        dest.writeString(SpGoodsTypeName);
    }
}
