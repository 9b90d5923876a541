/*
 * Holds a gift record as a bean with six String fields and a getter and setter for each.
 */
package model;

public class PaperGift {
	private String PaperGiftID;
	/**
	 * These five fields are public, unlike PaperGiftID, so code can read or overwrite them
	 * directly without the setters; the setters add nothing beyond the assignment.
	 */
	public String GiftName;
	public String GiftImage;
	public String GiftUrl;
	public String GiftValue;
	public String GiftDetail;
	public void setPaperGiftID(String paperGiftID) {
		PaperGiftID = paperGiftID;
	}
	public void setGiftName(String giftName) {
		GiftName = giftName;
	}
	public void setGiftImage(String giftImage) {
		GiftImage = giftImage;
	}
	public void setGiftUrl(String giftUrl) {
		GiftUrl = giftUrl;
	}
	public void setGiftValue(String giftValue) {
		GiftValue = giftValue;
	}
	public void setGiftDetail(String giftDetail) {
		GiftDetail = giftDetail;
	}
	public String getGiftName() {
		return GiftName;
	}
	public String getGiftImage() {
		return GiftImage;
	}
	public String getGiftUrl() {
		return GiftUrl;
	}
	public String getGiftValue() {
		return GiftValue;
	}
	public String getGiftDetail() {
		return GiftDetail;
	}
	public String getPaperGiftID() {
		return PaperGiftID;
	}


}
