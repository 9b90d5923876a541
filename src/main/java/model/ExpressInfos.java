/*
 * Holds one record as a mutable bean of sixteen private String fields with plain getter and setter
 * pairs and no validation or conversion. Dates, cost and state are kept as text, so callers parse
 * or compare them themselves. Every field is null until set.
 */
package model;

public class ExpressInfos {
	private String ExpressID;
	private String UserPhone;
	private String UserAddress;
	private String Description;
	/**
	 * Cost is a String, so arithmetic on it needs parsing first, and a malformed value is stored
	 * as given.
	 */
	private String Cost;
	private String ExpressType;
    private String RecDate;
    /**
     * RecDateAgo is set independently of RecDate and nothing here keeps the two in step; the same
     * holds for FinishDate and FinishDateAgo.
     */
    private String RecDateAgo;
    private String RecName;
    private String RecTel;
    /**
     * State is free text and no change between values is checked, so any string can be set at any
     * time.
     */
    private String State;
    private String FinishDate;
    private String FinishDateAgo;
    private String ExpCompanyName;
    private String ExpCode;
    private String ICON;
    
	public String getExpressID() {
		return ExpressID;
	}
	public void setExpressID(String expressID) {
		ExpressID = expressID;
	}
	public String getUserPhone() {
		return UserPhone;
	}
	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}
	public String getUserAddress() {
		return UserAddress;
	}
	public void setUserAddress(String userAddress) {
		UserAddress = userAddress;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getCost() {
		return Cost;
	}
	public void setCost(String cost) {
		Cost = cost;
	}
	public String getExpressType() {
		return ExpressType;
	}
	public void setExpressType(String expressType) {
		ExpressType = expressType;
	}
	public String getRecDate() {
		return RecDate;
	}
	public void setRecDate(String recDate) {
		RecDate = recDate;
	}
	public String getRecDateAgo() {
		return RecDateAgo;
	}
	public void setRecDateAgo(String recDateAgo) {
		RecDateAgo = recDateAgo;
	}
	public String getRecName() {
		return RecName;
	}
	public void setRecName(String recName) {
		RecName = recName;
	}
	public String getRecTel() {
		return RecTel;
	}
	public void setRecTel(String recTel) {
		RecTel = recTel;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getFinishDate() {
		return FinishDate;
	}
	public void setFinishDate(String finishDate) {
		FinishDate = finishDate;
	}
	public String getFinishDateAgo() {
		return FinishDateAgo;
	}
	public void setFinishDateAgo(String finishDateAgo) {
		FinishDateAgo = finishDateAgo;
	}
	public String getExpCompanyName() {
		return ExpCompanyName;
	}
	public void setExpCompanyName(String expCompanyName) {
		ExpCompanyName = expCompanyName;
	}
	public String getExpCode() {
		return ExpCode;
	}
	public void setExpCode(String expCode) {
		ExpCode = expCode;
	}
	public String getICON() {
		return ICON;
	}
	public void setICON(String iCON) {
		ICON = iCON;
	}
	
    
	


}
