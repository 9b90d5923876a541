/*
 * Holds one image record as a mutable bean of four String fields and three int fields, all reached
 * through plain getters and setters.
 */
package model;

public class ImageInfo {
	private String ImageID;
	/**
	 * BusinessType and BusinessID are separate Strings, and nothing here checks that they are set
	 * together.
	 */
	private String BusinessType;
	private String BusinessID;
	/**
	 * Unlike the String fields, the int fields default to 0 rather than null, so an unset value
	 * cannot be told apart from an explicit 0.
	 */
	private int ImageOrder;
	private String ImageURL;
	private int ImageX;
	private int ImageY;
	
	public String getImageID() {
		return ImageID;
	}
	public void setImageID(String imageID) {
		ImageID = imageID;
	}
	public String getBusinessType() {
		return BusinessType;
	}
	public void setBusinessType(String businessType) {
		BusinessType = businessType;
	}
	public String getBusinessID() {
		return BusinessID;
	}
	public void setBusinessID(String businessID) {
		BusinessID = businessID;
	}
	public int getImageOrder() {
		return ImageOrder;
	}
	public void setImageOrder(int imageOrder) {
		ImageOrder = imageOrder;
	}
	public String getImageURL() {
		return ImageURL;
	}
	public void setImageURL(String imageURL) {
		ImageURL = imageURL;
	}
	public int getImageX() {
		return ImageX;
	}
	public void setImageX(int imageX) {
		ImageX = imageX;
	}
	public int getImageY() {
		return ImageY;
	}
	public void setImageY(int imageY) {
		ImageY = imageY;
	}
	
}
