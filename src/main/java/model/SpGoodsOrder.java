/*
 * Holds one goods order as plain text fields plus a list of state entries, with a getter and
 * setter for each field and no other logic. Every value, including quantity, prices, amounts,
 * flags and times, is a String, so callers parse and compare them themselves. Setters store
 * whatever they receive, null included, without checks. Nothing links fields to each other:
 * TotalAmount is not computed from Quantity and SpPrice, and OrderState is not kept in step with
 * StateInfoList.
 */
package model;

import java.util.List;

public class SpGoodsOrder {

    private String OrderID;
    private String CommunityID;
    private String SpGoodsID;
    private String SpGoodsName;
    private String UserID;
    private String ContactName;
    private String ContactPhone;
    private String UAddress;
    private String UnitName;
    /**
     * Quantity and the price fields below are text, so arithmetic such as quantity times price
     * needs parsing first. A non-numeric value only surfaces at that point, not when it is set.
     */
    private String Quantity;
    private String YYPrice;
    private String SpPrice;
    /**
     * TotalAmount and PaymentAmount are separate fields; nothing here makes them equal or derives
     * either from Quantity and the prices.
     */
    private String TotalAmount;
    private String OrderType;
    private String PaymentWay;
    private String PaymentID;
    private String PaymentAmount;
    /**
     * IsPaySuccess and FinishFlag are strings, not booleans, so any check against them depends on
     * the exact text the caller stored.
     */
    private String IsPaySuccess;
    /**
     * OrderDate, PaySuccessTime, FinishTime and SendTime are unparsed strings; their format, and
     * whether one follows another, are left to whoever sets them.
     */
    private String OrderDate;
    private String PaySuccessTime;
    private String FinishFlag;
    private String FinishTime;
    private String SpGoodsImageUrl;
    /**
     * OrderState is a single value kept apart from StateInfoList; updating one does not touch the
     * other.
     */
    private String OrderState;
    private String FamilyShopName;
    private String FamilyShopTel;
    private String SendCourierName;
    private String SendCourierPhone;
    private String SendTime;

    /**
     * Each SpOrderStateInfo entry pairs a state with its text. The list stays null until
     * setStateInfoList is called.
     */
    private List<SpOrderStateInfo> StateInfoList;

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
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

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getUAddress() {
        return UAddress;
    }

    /**
     * The parameter shares the field's name, so this. is needed here. Without it the assignment
     * would write the parameter to itself and leave the field unchanged.
     */
    public void setUAddress(String UAddress) {
        this.UAddress = UAddress;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getYYPrice() {
        return YYPrice;
    }

    /**
     * As in setUAddress, this. selects the field over the same-named parameter.
     */
    public void setYYPrice(String YYPrice) {
        this.YYPrice = YYPrice;
    }

    public String getSpPrice() {
        return SpPrice;
    }

    public void setSpPrice(String spPrice) {
        SpPrice = spPrice;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getCommunityID() {
        return CommunityID;
    }

    public void setCommunityID(String communityID) {
        CommunityID = communityID;
    }

    public String getPaymentWay() {
        return PaymentWay;
    }

    public void setPaymentWay(String paymentWay) {
        PaymentWay = paymentWay;
    }

    public String getPaymentAmount() {
        return PaymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        PaymentAmount = paymentAmount;
    }

    public String getIsPaySuccess() {
        return IsPaySuccess;
    }

    public void setIsPaySuccess(String isPaySuccess) {
        IsPaySuccess = isPaySuccess;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getPaymentID() {
        return PaymentID;
    }

    public void setPaymentID(String paymentID) {
        PaymentID = paymentID;
    }

    public String getFinishFlag() {
        return FinishFlag;
    }

    public void setFinishFlag(String finishFlag) {
        FinishFlag = finishFlag;
    }

    public String getPaySuccessTime() {
        return PaySuccessTime;
    }

    public void setPaySuccessTime(String paySuccessTime) {
        PaySuccessTime = paySuccessTime;
    }

    public String getFinishTime() {
        return FinishTime;
    }

    public void setFinishTime(String finishTime) {
        FinishTime = finishTime;
    }

    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String orderState) {
        OrderState = orderState;
    }

    public String getSpGoodsImageUrl() {
        return SpGoodsImageUrl;
    }

    public void setSpGoodsImageUrl(String spGoodsImageUrl) {
        SpGoodsImageUrl = spGoodsImageUrl;
    }

    public String getFamilyShopName() {
        return FamilyShopName;
    }

    public void setFamilyShopName(String familyShopName) {
        FamilyShopName = familyShopName;
    }

    public String getFamilyShopTel() {
        return FamilyShopTel;
    }

    public void setFamilyShopTel(String familyShopTel) {
        FamilyShopTel = familyShopTel;
    }

    public String getSendCourierName() {
        return SendCourierName;
    }

    public void setSendCourierName(String sendCourierName) {
        SendCourierName = sendCourierName;
    }

    public String getSendCourierPhone() {
        return SendCourierPhone;
    }

    public void setSendCourierPhone(String sendCourierPhone) {
        SendCourierPhone = sendCourierPhone;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes through it show up in
     * this order.
     */
    public List<SpOrderStateInfo> getStateInfoList() {
        return StateInfoList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are seen
     * here. Passing null clears the list.
     */
    public void setStateInfoList(List<SpOrderStateInfo> stateInfoList) {
        StateInfoList = stateInfoList;
    }
}
