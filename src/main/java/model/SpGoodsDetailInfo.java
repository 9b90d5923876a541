/*
 * Adds a detail text and two quantities, all kept as strings, to the goods fields inherited from
 * SpGoodsMainInfo.
 */
package model;

/**
 * @function 服务商品详情
 */
public class SpGoodsDetailInfo extends SpGoodsMainInfo{

    /**
     * The inherited writeToParcel writes only the parent's eleven strings, so these three fields
     * are not carried through a Parcel.
     */
    private String SpGoodsDetail;
    private String SpareQuantity;
    private String SaleQuantity;



    public String getSpGoodsDetail() {
        return SpGoodsDetail;
    }

    public void setSpGoodsDetail(String spGoodsDetail) {
        SpGoodsDetail = spGoodsDetail;
    }

    public String getSpareQuantity() {
        return SpareQuantity;
    }

    public void setSpareQuantity(String spareQuantity) {
        SpareQuantity = spareQuantity;
    }

    public String getSaleQuantity() {
        return SaleQuantity;
    }

    public void setSaleQuantity(String saleQuantity) {
        SaleQuantity = saleQuantity;
    }
}
