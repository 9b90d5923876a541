/*
 * Groups main page content into three sections: banner, first and second. Each section is made of
 * a goods type ID, a goods type name and a list of SpecialMainPage entries. The sections use
 * parallel fields rather than a collection, so adding a section means adding three fields and six
 * accessors. Nothing checks that the entries in a list carry that section's type ID.
 */
package model;

import java.util.List;

public class SpMainInfo {
    private String GoodsTypeIDBanner;
    private String GoodsTypeNameBanner;

    /**
     * The list setters keep the reference they are given and the getters return it unchanged, so
     * edits through either side are shared. A list is null until it is set.
     */
    private List<SpecialMainPage> SpMainBannerInfo;

    /**
     * The first section has the same shape as the banner section: ID, name, then its entry list.
     */
    private String GoodsTypeIDFirst;
    private String GoodsTypeNameFirst;
    private List<SpecialMainPage> SpMainFirstInfo;

    private String GoodsTypeIDSecond;
    private String GoodsTypeNameSecond;
    private List<SpecialMainPage> SpMainSecondInfo;

    public String getGoodsTypeIDBanner() {
        return GoodsTypeIDBanner;
    }

    public void setGoodsTypeIDBanner(String goodsTypeIDBanner) {
        GoodsTypeIDBanner = goodsTypeIDBanner;
    }

    public String getGoodsTypeNameBanner() {
        return GoodsTypeNameBanner;
    }

    public void setGoodsTypeNameBanner(String goodsTypeNameBanner) {
        GoodsTypeNameBanner = goodsTypeNameBanner;
    }

    public List<SpecialMainPage> getSpMainBannerInfo() {
        return SpMainBannerInfo;
    }

    public void setSpMainBannerInfo(List<SpecialMainPage> spMainBannerInfo) {
        SpMainBannerInfo = spMainBannerInfo;
    }

    public String getGoodsTypeIDFirst() {
        return GoodsTypeIDFirst;
    }

    public void setGoodsTypeIDFirst(String goodsTypeIDFirst) {
        GoodsTypeIDFirst = goodsTypeIDFirst;
    }

    public String getGoodsTypeNameFirst() {
        return GoodsTypeNameFirst;
    }

    public void setGoodsTypeNameFirst(String goodsTypeNameFirst) {
        GoodsTypeNameFirst = goodsTypeNameFirst;
    }

    public List<SpecialMainPage> getSpMainFirstInfo() {
        return SpMainFirstInfo;
    }

    public void setSpMainFirstInfo(List<SpecialMainPage> spMainFirstInfo) {
        SpMainFirstInfo = spMainFirstInfo;
    }

    public String getGoodsTypeIDSecond() {
        return GoodsTypeIDSecond;
    }

    public void setGoodsTypeIDSecond(String goodsTypeIDSecond) {
        GoodsTypeIDSecond = goodsTypeIDSecond;
    }

    public String getGoodsTypeNameSecond() {
        return GoodsTypeNameSecond;
    }

    public void setGoodsTypeNameSecond(String goodsTypeNameSecond) {
        GoodsTypeNameSecond = goodsTypeNameSecond;
    }

    public List<SpecialMainPage> getSpMainSecondInfo() {
        return SpMainSecondInfo;
    }

    public void setSpMainSecondInfo(List<SpecialMainPage> spMainSecondInfo) {
        SpMainSecondInfo = spMainSecondInfo;
    }
}
