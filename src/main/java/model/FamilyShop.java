/*
 * Holds one record as a mutable bean of ten String fields plus a list of ImageInfo objects, each
 * with a plain getter and setter. X, Y and VoteCount are Strings, so numeric use needs parsing by
 * the caller.
 */
package model;

import java.util.List;

public class FamilyShop {
	private String FamilyShopID;
	private String DistrictID;
	private String CommunityID;
	private String Address;
	private String ShopInfo;//店铺简介
	private String PhoneNum;
	/**
	 * X and Y are separate texts with no pairing check, so setting one leaves the other null until
	 * it is set too.
	 */
	private String X;
	private String Y;
	private String VoteCount;
	private String State;
	
	/**
	 * The list reference is stored and returned directly, so changes made through the setter's
	 * argument or the getter's result show up in this object; it stays null, not empty, until set.
	 */
	private List<ImageInfo> ImageUrlList;


	
	public String getFamilyShopID() {
		return FamilyShopID;
	}

	

	public void setFamilyShopID(String familyShopID) {
		FamilyShopID = familyShopID;
	}



	public String getDistrictID() {
		return DistrictID;
	}



	public void setDistrictID(String districtID) {
		DistrictID = districtID;
	}



	public String getCommunityID() {
		return CommunityID;
	}



	public void setCommunityID(String communityID) {
		CommunityID = communityID;
	}



	public String getAddress() {
		return Address;
	}



	public void setAddress(String address) {
		Address = address;
	}



	public String getShopInfo() {
		return ShopInfo;
	}



	public void setShopInfo(String shopInfo) {
		ShopInfo = shopInfo;
	}



	public String getPhoneNum() {
		return PhoneNum;
	}



	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}



	public String getX() {
		return X;
	}



	public void setX(String x) {
		X = x;
	}



	public String getY() {
		return Y;
	}



	public void setY(String y) {
		Y = y;
	}



	public String getVoteCount() {
		return VoteCount;
	}



	public void setVoteCount(String voteCount) {
		VoteCount = voteCount;
	}



	public String getState() {
		return State;
	}



	public void setState(String state) {
		State = state;
	}



	public List<ImageInfo> getImageUrlList() {
		return ImageUrlList;
	}



	public void setImageUrlList(List<ImageInfo> imageUrlList) {
		ImageUrlList = imageUrlList;
	}



	
	
}
