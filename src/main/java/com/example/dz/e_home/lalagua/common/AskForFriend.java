/*
 * Holds one friend request between a sender and a receiver as plain strings: IDs, nicknames, photo
 * paths, a state and a date. RongCloudEvent fills it from a notification's JSON extra through
 * Gson, which matches JSON keys to these field names. App.getUserInfo reads stored rows of it by
 * SendUserID to name users who are not yet friends.
 */
package com.example.dz.e_home.lalagua.common;

public class AskForFriend extends EntityBase {

    private String AskID;
    private String SendUserID;
    private String SendNickName;
    private String RecUserID;
    private String RecNickName;
    /**
     * RongCloudEvent acts only on the value "02" here, and then adds the receiver to the local
     * friend table.
     */
    private String State;
    private String AskDate;
    /**
     * The photo fields hold paths, not full URLs. App puts Helper.urls in front of SendPhotoUrl,
     * while RongCloudEvent removes that prefix from RecPhotoUrl before storing it.
     */
    private String SendPhotoUrl;
    private String RecPhotoUrl;

    public String getAskID() {
        return AskID;
    }

    public void setAskID(String askID) {
        AskID = askID;
    }

    public String getSendUserID() {
        return SendUserID;
    }

    public void setSendUserID(String sendUserID) {
        SendUserID = sendUserID;
    }

    public String getSendNickName() {
        return SendNickName;
    }

    public void setSendNickName(String sendNickName) {
        SendNickName = sendNickName;
    }

    public String getRecUserID() {
        return RecUserID;
    }

    public void setRecUserID(String recUserID) {
        RecUserID = recUserID;
    }

    public String getRecNickName() {
        return RecNickName;
    }

    public void setRecNickName(String recNickName) {
        RecNickName = recNickName;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getAskDate() {
        return AskDate;
    }

    public void setAskDate(String askDate) {
        AskDate = askDate;
    }

    public String getSendPhotoUrl() {
        return SendPhotoUrl;
    }

    public void setSendPhotoUrl(String sendPhotoUrl) {
        SendPhotoUrl = sendPhotoUrl;
    }

    public String getRecPhotoUrl() {
        return RecPhotoUrl;
    }

    public void setRecPhotoUrl(String recPhotoUrl) {
        RecPhotoUrl = recPhotoUrl;
    }
}
