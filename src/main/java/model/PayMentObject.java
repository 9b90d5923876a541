/*
 * Collects the fields of a charge request through setters. Only channel can be read back here.
 */
package model;

/**
 * The charge request sent to Payment/GetCharges; amount is in fen.
 */
public class PayMentObject {
    private String channel;
    private String appID;
    /**
     * A whole number of fen as text, for example "1250" for 12.50 yuan, not "12.50".
     */
    private String amount;
    private String subject;
    private String body;
    private String order_no;
    private String client_ip;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }
}
