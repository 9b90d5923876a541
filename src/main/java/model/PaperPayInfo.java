/*
 * Carries the payment view of a newspaper subscription order and declares the same fields, with
 * the same visibility, as PaperOrder, yet the two are unrelated types, so neither can be passed
 * where the other is expected and no method here converts between them. Each accessor only stores
 * or returns its field with no checking, so nulls and any strings pass through unchanged. Fields
 * from DeliverySection to Number are public and can be written directly, skipping the setters.
 * Unset references are null, the two ints are 0 and the two booleans false.
 */
package model;

public class PaperPayInfo {
    private String UserID;
    private String OrderID;
    /**
     * An int rather than a boolean; it is 0 until setIsPaySuccess runs, and the class attaches no
     * meaning to other values.
     */
    private int IsPaySuccess ;
    private String PaymentID;
    private String PaymentWay;
    /**
     * Numeric paid amount, kept apart from the String Amount field; setting one leaves the other
     * as it was.
     */
    private double PaymentAmount;
    private String PhoneNum;
    private String CustomerName;
    private String CommunityID;
    private String OrderDatetime;
    private String PaySuccessTime;
    private String OrderType;
    private String Flag;


    private String TelNum;
    private String PaperCardID;
    private String PaperGiftID;

    /**
     * Stores whatever reference the setter receives, so one PaperAmountInfo can be held by several
     * objects at once and edits made through any of them are seen by all.
     */
    private PaperAmountInfo paperAmountInfo;

    private String Note;                 //备注
    /**
     * Direct writes to the public fields from here to Number skip the setters below, so any rule
     * later added to a setter would not apply to those writes.
     */
    public String DeliverySection;       //配送时间段
    public String DoorPlate;             //门牌
    public String PaperCategory;         //报纸类别
    public String SubscribeType;         //订送类型
    public String OffType;               //优惠幅度
    public String StartDate;             //开始时间
    public String EndDate;               //结束时间
    public String Amount;                //金额
    public String CityName;              //城市名称
    public String DistrictName;          //区县名称
    public String RoadName;              //路名
    public String DeliveryState;         //配送状态
    public String DeliveryMode;          //自提类型
    public String DeliveryType;          //送货类型
    /**
     * Starts at 0 and accepts any int without a range check.
     */
    public int Number;

    private String GiftName;
    /**
     * Starts false, as does IFHaveGift, until the matching setter is called.
     */
    private boolean IsFullYear;          //是否要满全年

    private boolean IFHaveGift;

    public String getPaperTypeName() {
        return PaperTypeName;
    }

    public void setPaperTypeName(String paperTypeName) {
        PaperTypeName = paperTypeName;
    }

    /**
     * Declared after its accessors; Java resolves fields inside methods regardless of declaration
     * order.
     */
    private String PaperTypeName;

    /**
     * The parameter hides the field, which is why this. is used; dropping it would assign the
     * parameter to itself and leave the field false.
     */
    public void setIFHaveGift(boolean IFHaveGift) {
        this.IFHaveGift = IFHaveGift;
    }

    public boolean isFullYear() {
        return IsFullYear;
    }

    public boolean isIFHaveGift() {
        return IFHaveGift;
    }

    public void setIsFullYear(boolean isFullYear) {
        IsFullYear = isFullYear;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    public String getFlag() {

        return Flag;
    }



    public void setPaperCardID(String paperCardID) {
        PaperCardID = paperCardID;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getNote() {

        return Note;
    }
    public String getOrderType() {

        return OrderType;
    }

    public String getPaperCardID() {
        return PaperCardID;
    }

    public void setPaySuccessTime(String paySuccessTime) {
        PaySuccessTime = paySuccessTime;
    }

    public void setOrderDatetime(String orderDatetime) {
        OrderDatetime = orderDatetime;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public void setPhoneNum(String phoneNum) {
        PhoneNum = phoneNum;
    }

    public void setTelNum(String telNum) {
        TelNum = telNum;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public void setRoadName(String roadName) {
        RoadName = roadName;
    }

    public void setDoorPlate(String doorPlate) {
        DoorPlate = doorPlate;
    }

    public void setSubscribeType(String subscribeType) {
        SubscribeType = subscribeType;
    }

    public void setPaperCategory(String paperCategory) {
        PaperCategory = paperCategory;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public void setOffType(String offType) {
        OffType = offType;
    }

    /**
     * The amount is stored as text with no parsing; "12.50" stays a string and does not update
     * PaymentAmount.
     */
    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setDeliveryState(String deliveryState) {
        DeliveryState = deliveryState;
    }

    public void setDeliverySection(String deliverySection) {
        DeliverySection = deliverySection;
    }



    public void setDeliveryMode(String deliveryMode) {
        DeliveryMode = deliveryMode;
    }

    public void setDeliveryType(String deliveryType) {
        DeliveryType = deliveryType;
    }

    public String getPaySuccessTime() {
        return PaySuccessTime;
    }

    public String getOrderDatetime() {

        return OrderDatetime;
    }

    public String getCustomerName() {

        return CustomerName;
    }

    public String getPhoneNum() {

        return PhoneNum;
    }

    public String getTelNum() {

        return TelNum;
    }

    public String getCityName() {

        return CityName;
    }

    public String getDistrictName() {

        return DistrictName;
    }

    public String getRoadName() {

        return RoadName;
    }

    public String getDoorPlate() {

        return DoorPlate;
    }

    public String getSubscribeType() {

        return SubscribeType;
    }

    public String getPaperCategory() {

        return PaperCategory;
    }

    public String getStartDate() {

        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public int getNumber() {
        return Number;
    }

    public String getOffType() {

        return OffType;
    }

    public String getAmount() {
        return Amount;
    }

    public String getDeliveryState() {
        return DeliveryState;
    }

    public String getDeliverySection() {
        return DeliverySection;
    }



    public String getDeliveryMode() {
        return DeliveryMode;
    }

    public String getDeliveryType() {

        return DeliveryType;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setPaymentWay(String paymentWay) {
        PaymentWay = paymentWay;
    }

    public void setIsPaySuccess(int isPaySuccess) {
        IsPaySuccess = isPaySuccess;
    }

    public void setPaymentID(String paymentID) {
        PaymentID = paymentID;
    }

    /**
     * No rounding is applied; 0.1 + 0.2 is stored as 0.30000000000000004, so any display of it
     * needs formatting.
     */
    public void setPaymentAmount(double paymentAmount) {
        PaymentAmount = paymentAmount;
    }

    public void setCommunityID(String communityID) {
        CommunityID = communityID;
    }

    public void setPaperGiftID(String paperGiftID) {
        PaperGiftID = paperGiftID;
    }

    public void setGiftName(String giftName) {
        GiftName = giftName;
    }

    public void setPaperAmountInfo(PaperAmountInfo paperAmountInfo) {
        this.paperAmountInfo = paperAmountInfo;
    }

    public String getOrderID() {

        return OrderID;
    }

    public String getUserID() {
        return UserID;
    }

    public String getPaymentWay() {

        return PaymentWay;
    }

    /**
     * Returns the raw int status exactly as set, 0 by default.
     */
    public int getIsPaySuccess() {

        return IsPaySuccess;
    }

    public String getPaymentID() {

        return PaymentID;
    }

    public double getPaymentAmount() {

        return PaymentAmount;
    }

    public String getCommunityID() {

        return CommunityID;
    }

    public String getPaperGiftID() {

        return PaperGiftID;
    }

    public String getGiftName() {

        return GiftName;
    }

    /**
     * Returns the same object passed to setPaperAmountInfo, or null if that setter was never
     * called.
     */
    public PaperAmountInfo getPaperAmountInfo() {

        return paperAmountInfo;
    }
}
