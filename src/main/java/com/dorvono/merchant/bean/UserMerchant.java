/*
 * Holds the takeaway shop's profile and settings as a mutable bean; list-like settings are packed
 * into delimited strings that callers split and join themselves.
 */
package com.dorvono.merchant.bean;

/**
 * The takeaway shop as findMerchant and mergeMerchant answer it. status: 0 paused, 1 open;
 * workingTime: "H:mm-H:mm" periods joined by ","; deliveryDates: the pre-order day indices
 * joined by ","; contacts: phone numbers joined by ";".
 */
public class UserMerchant extends Entity {

    private String name;
    private String logo;
    private String address;
    /**
     * Split on ";" to get the numbers, so "a;b" gives two entries; with String.split an empty
     * string gives one empty entry, not none.
     */
    private String contacts;
    private int status;
    /**
     * Split each value first on "," and then each period on "-"; for example
     * "9:00-14:00,17:00-21:00" gives two periods, the first running from 9:00 to 14:00.
     */
    private String workingTime;
    /**
     * Day indices as text; split on "," so that "0,1" lists two days.
     */
    private String deliveryDates;
    /**
     * A bare int code whose values are not defined here; it reads 0 when never set.
     */
    private int shipmentMode;
    private String invitationCodeImg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    public void setWorkingTime(String workingTime) {
        this.workingTime = workingTime;
    }

    public String getDeliveryDates() {
        return deliveryDates;
    }

    public void setDeliveryDates(String deliveryDates) {
        this.deliveryDates = deliveryDates;
    }

    public int getShipmentMode() {
        return shipmentMode;
    }

    public void setShipmentMode(int shipmentMode) {
        this.shipmentMode = shipmentMode;
    }

    public String getInvitationCodeImg() {
        return invitationCodeImg;
    }

    public void setInvitationCodeImg(String invitationCodeImg) {
        this.invitationCodeImg = invitationCodeImg;
    }
}
