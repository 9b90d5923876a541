/*
 * Holds one record as a mutable bean of thirteen String fields with plain getter and setter pairs
 * and no checks. Dates and the payment flag stay as text, so callers parse and compare them. The
 * UserID accessors sit at the end of the class, apart from the field order, which has no effect on
 * behaviour.
 */
package model;

public class My_SecondKill {
	private String SKBargainID;
    private String SecKillID;
    private String UserID;
    private String SKGoodsID;//秒杀商品ID
    private String SKGoodsName;
    private String ExchCode;
    private String ExchAddr;
    /**
     * ExchEndDate is text and is not compared with BargainDate here, so an end date before the
     * deal date is stored as given.
     */
    private String ExchEndDate;
    /**
     * IsPaySuccess is a String rather than a boolean, so readers must compare against whatever
     * text was set; null means it was never set.
     */
    private String IsPaySuccess;
    private String ShortImageUrl;
    private String PaymentWay;
    private String BargainDate;//成交时间
    /**
     * PaySuccessTime is set independently of IsPaySuccess, so nothing here stops a time being
     * present while the flag holds some other value.
     */
    private String PaySuccessTime;//付款时间
	public String getSKBargainID() {
		return SKBargainID;
	}
	public void setSKBargainID(String sKBargainID) {
		SKBargainID = sKBargainID;
	}
	public String getSecKillID() {
		return SecKillID;
	}
	public void setSecKillID(String secKillID) {
		SecKillID = secKillID;
	}
	public String getSKGoodsID() {
		return SKGoodsID;
	}
	public void setSKGoodsID(String sKGoodsID) {
		SKGoodsID = sKGoodsID;
	}
	public String getSKGoodsName() {
		return SKGoodsName;
	}
	public void setSKGoodsName(String sKGoodsName) {
		SKGoodsName = sKGoodsName;
	}
	public String getExchCode() {
		return ExchCode;
	}
	public void setExchCode(String exchCode) {
		ExchCode = exchCode;
	}
	public String getExchAddr() {
		return ExchAddr;
	}
	public void setExchAddr(String exchAddr) {
		ExchAddr = exchAddr;
	}
	public String getExchEndDate() {
		return ExchEndDate;
	}
	public void setExchEndDate(String exchEndDate) {
		ExchEndDate = exchEndDate;
	}
	public String getIsPaySuccess() {
		return IsPaySuccess;
	}
	public void setIsPaySuccess(String isPaySuccess) {
		IsPaySuccess = isPaySuccess;
	}
	public String getShortImageUrl() {
		return ShortImageUrl;
	}
	public void setShortImageUrl(String shortImageUrl) {
		ShortImageUrl = shortImageUrl;
	}
	public String getPaymentWay() {
		return PaymentWay;
	}
	public void setPaymentWay(String paymentWay) {
		PaymentWay = paymentWay;
	}
	public String getBargainDate() {
		return BargainDate;
	}
	public void setBargainDate(String bargainDate) {
		BargainDate = bargainDate;
	}
	public String getPaySuccessTime() {
		return PaySuccessTime;
	}
	public void setPaySuccessTime(String paySuccessTime) {
		PaySuccessTime = paySuccessTime;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	
	
	
}
