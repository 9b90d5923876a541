/*
 * Holds one order record as plain strings, with a getter and setter for each field and no other
 * logic. It records who placed the order, the shop, a description and cost, dates, user and server
 * state values, a time window, an order type, send and receive courier details, and a pay state.
 * Accessors appear in a different order from the fields, so new ones can go anywhere, but each
 * field needs its own pair. Setters take any value, null included, without checks.
 */
package model;

public class WashingInfo {

    private String OrderID;
    private String CommunityID;
    private String UserID;
    private String UserName;
    private String UserPhone;
    private String FamilyShopName;
    private String FamilyShopTel;
    private String Description;
    /**
     * Cost is text, so any arithmetic on it needs parsing first, and a non-numeric value only
     * fails at that point.
     */
    private String Cost;
    /**
     * CreateDate and FinishDate are unparsed strings; nothing here checks their format or that one
     * precedes the other.
     */
    private String CreateDate;
    private String UAddress;
    /**
     * UState is a single value, while UStateInfo0 through UStateInfo3 are four separate fields.
     * Nothing links the current UState to which of those four applies.
     */
    private String UState;
    private String UStateInfo0;
    private String UStateInfo1;
    private String UStateInfo2;
    private String UStateInfo3;
    /**
     * ServerState is kept apart from UState; setting one does not change the other.
     */
    private String ServerState;
    private String FinishDate;

    /**
     * BeginTime and EndTime are set independently, with no check that the window is in order.
     */
    private String BeginTime;

    private String EndTime;

    private String OrderType;

    /**
     * The send and receive couriers each have a name and a phone in separate fields, so a name can
     * be set without its phone.
     */
    private String SendCourierPhone;
    private String RecCourierPhone;
    private String SendCourierName;
    private String RecCourierName;
    private String PayState;

    public String getCommunityID() {
        return CommunityID;
    }

    public void setCommunityID(String communityID) {
        CommunityID = communityID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getPayState() {
        return PayState;
    }

    public void setPayState(String payState) {
        PayState = payState;
    }

    public String getSendCourierPhone() {
        return SendCourierPhone;
    }

    public void setSendCourierPhone(String sendCourierPhone) {
        SendCourierPhone = sendCourierPhone;
    }

    public String getRecCourierPhone() {
        return RecCourierPhone;
    }

    public void setRecCourierPhone(String recCourierPhone) {
        RecCourierPhone = recCourierPhone;
    }

    public String getSendCourierName() {
        return SendCourierName;
    }

    public void setSendCourierName(String sendCourierName) {
        SendCourierName = sendCourierName;
    }

    public String getRecCourierName() {
        return RecCourierName;
    }

    public void setRecCourierName(String recCourierName) {
        RecCourierName = recCourierName;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getFinishDate() {
        return FinishDate;
    }

    public void setFinishDate(String finishDate) {
        FinishDate = finishDate;
    }

    public String getServerState() {
        return ServerState;
    }

    public void setServerState(String serverState) {
        ServerState = serverState;
    }

    public String getUState() {
        return UState;
    }

    /**
     * The parameter shares the field's name, so this. is what makes the assignment reach the
     * field. The same holds for setUAddress and the UStateInfo setters.
     */
    public void setUState(String UState) {
        this.UState = UState;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCost() {
        return Cost;
    }

    public void setCost(String cost) {
        Cost = cost;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getFamilyShopTel() {
        return FamilyShopTel;
    }

    public void setFamilyShopTel(String familyShopTel) {
        FamilyShopTel = familyShopTel;
    }

    public String getFamilyShopName() {
        return FamilyShopName;
    }

    public void setFamilyShopName(String familyShopName) {
        FamilyShopName = familyShopName;
    }

    public String getUAddress() {
        return UAddress;
    }

    public void setUAddress(String UAddress) {
        this.UAddress = UAddress;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserPhone() {
        return UserPhone;
    }

    public void setUserPhone(String userPhone) {
        UserPhone = userPhone;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    /**
     * Each of the four UStateInfo getters returns its own field. There is no indexed access, so a
     * caller choosing one by number must branch on it.
     */
    public String getUStateInfo0() {
        return UStateInfo0;
    }

    public void setUStateInfo0(String UStateInfo0) {
        this.UStateInfo0 = UStateInfo0;
    }

    public String getUStateInfo1() {
        return UStateInfo1;
    }

    public void setUStateInfo1(String UStateInfo1) {
        this.UStateInfo1 = UStateInfo1;
    }

    public String getUStateInfo2() {
        return UStateInfo2;
    }

    public void setUStateInfo2(String UStateInfo2) {
        this.UStateInfo2 = UStateInfo2;
    }

    public String getUStateInfo3() {
        return UStateInfo3;
    }

    public void setUStateInfo3(String UStateInfo3) {
        this.UStateInfo3 = UStateInfo3;
    }
}
