/*
 * Holds one newspaper subscription order as plain state: who ordered it, how and whether it was
 * paid, where and how the paper is delivered, the subscription period and any gift. No method
 * computes or checks anything; each setter stores its argument and each getter returns the stored
 * field, so values stay exactly as given, including null. The delivery and subscription fields
 * from DoorPlate to Number are public, so they can be read or written directly as well as through
 * their accessors, and both routes reach the same field. Reference fields start null, Number and
 * IsPaySuccess start at 0, and the two boolean flags start false.
 */
package model;

public class PaperOrder {
    private String UserID;
    private String OrderID;
    /**
     * Payment result is an int rather than a boolean; the class gives its values no meaning and it
     * stays 0 until setIsPaySuccess is called.
     */
    private int IsPaySuccess ;
    private String PaymentID;
    private String PaymentWay;
    /**
     * Kept as a double and separate from the String Amount below; nothing here keeps the two in
     * step, so a caller that sets one has to set the other itself.
     */
    private double PaymentAmount;
    private String PhoneNum;
    private String CustomerName;
    private String CommunityID;
    /**
     * Both times are plain strings with no enforced format, and each is set on its own, so
     * PaySuccessTime stays null until a caller sets it.
     */
    private String OrderDatetime;
    private String PaySuccessTime;
    private String OrderType;
    private String Flag;


    private String TelNum;
    private String PaperCardID;
    private String PaperGiftID;

    /**
     * Holds whatever reference setPaperAmountInfo receives, so later changes to that object show
     * through getPaperAmountInfo.
     */
    private PaperAmountInfo paperAmountInfo;

    private String Note;


    /**
     * Direct assignment to the public fields from here to Number skips the setters, so any code
     * later added to a setter would not run for such writes.
     */
    public String DoorPlate;//门牌
    public String PaperCategory;//报纸类别
    public String SubscribeType;//订送类型
    public String OffType; //优惠幅度
    public String StartDate;//开始时间
    public String EndDate;//结束时间
    public String Amount; //金额
    public String CityName;//城市名称
    public String DistrictName;//区县名称
    public String RoadName;//路名
    public String DeliveryState;  //配送状态
    public String DeliverySection; //配送时间段
    public String DeliveryMode; //自提类型
    public String DeliveryType; //送货类型
    /**
     * Starts at 0; no range is checked, so any int, negative included, is stored as given.
     */
    public int Number;

    private String GiftName;     //赠送的名字
    /**
     * Both booleans start false until their setters run.
     */
    private boolean IsFullYear;  //是否要满全年
    private boolean IFHaveGift;

    /**
     * PaperTypeName is declared below these accessors; inside a method Java resolves a field
     * regardless of where it is declared, so the order has no effect.
     */
    public void setPaperTypeName(String paperTypeName) {
        PaperTypeName = paperTypeName;
    }

    public String getPaperTypeName() {
        return PaperTypeName;
    }

    private String PaperTypeName;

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
     * Amount is taken as text with no parsing or validation; a value such as "12.50" is stored as
     * a string and does not touch PaymentAmount.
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
     * Any double is accepted and no rounding is applied; 0.1 + 0.2 is stored as
     * 0.30000000000000004, so display code has to format it.
     */
    public void setPaymentAmount(double paymentAmount) {
        PaymentAmount = paymentAmount;
    }

    public void setCommunityID(String communityID) {
        CommunityID = communityID;
    }

    public void setIsFullYear(boolean isFullYear) {
        IsFullYear = isFullYear;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it the parameter
     * would be assigned to itself and the field would stay false.
     */
    public void setIFHaveGift(boolean IFHaveGift) {
        this.IFHaveGift = IFHaveGift;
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
     * Returns the raw int status as set, 0 by default.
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

    public boolean isFullYear() {

        return IsFullYear;
    }

    public boolean isIFHaveGift() {

        return IFHaveGift;
    }

    public String getPaperGiftID() {

        return PaperGiftID;
    }

    public String getGiftName() {

        return GiftName;
    }

    /**
     * Returns the same object given to setPaperAmountInfo, or null if that setter was never
     * called.
     */
    public PaperAmountInfo getPaperAmountInfo() {

        return paperAmountInfo;
    }
}
