/*
 * Holds one record as a mutable bean of six String fields and a list of ImageInfo objects, each
 * reached through a plain getter and setter with no checks.
 */
package model;

import java.util.List;

public class GoodsDetailInfo {
	private String GoodsInfoID;
    private String Description;
    /**
     * SendUserID and SendUserName are set separately, and nothing here ties one to the other.
     */
    private String SendUserID;
    private String SendUserName;
    private String ContactUser;
    private String ContactPhone;
    
    /**
     * The list is held by reference, so callers share it with this object; it is null, not empty,
     * until setImageUrlList is called.
     */
    private List<ImageInfo> ImageUrlList;

	
	
	public String getGoodsInfoID() {
		return GoodsInfoID;
	}

	public void setGoodsInfoID(String goodsInfoID) {
		GoodsInfoID = goodsInfoID;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getSendUserID() {
		return SendUserID;
	}

	public void setSendUserID(String sendUserID) {
		SendUserID = sendUserID;
	}

	public String getSendUserName() {
		return SendUserName;
	}

	public void setSendUserName(String sendUserName) {
		SendUserName = sendUserName;
	}

	public String getContactUser() {
		return ContactUser;
	}

	public void setContactUser(String contactUser) {
		ContactUser = contactUser;
	}

	public String getContactPhone() {
		return ContactPhone;
	}

	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}

	public List<ImageInfo> getImageUrlList() {
		return ImageUrlList;
	}

	public void setImageUrlList(List<ImageInfo> imageUrlList) {
		ImageUrlList = imageUrlList;
	}
	
	
}
