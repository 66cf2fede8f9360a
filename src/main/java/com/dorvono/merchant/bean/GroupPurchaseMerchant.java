/*
 * Holds the group-purchase shop's profile as plain fields: name, logo, address, contact, opening
 * status, working hours, and its services both as ids and as names.
 */
package com.dorvono.merchant.bean;

/**
 * The group-purchase shop as findGroupPurchaseMerchant and mergeGroupPurchaseMerchant answer it.
 * status: 1 open, 0 paused; merchantServices: the chosen GroupService ids joined by ",";
 * merchantServicesName: their names.
 */
public class GroupPurchaseMerchant extends Entity {

    private String name;
    private String logo;
    private String address;
    private String contacts;
    /**
     * A primitive int, so an unset status reads as 0, which the class's codes count as paused.
     */
    private int status;
    /**
     * The working hours are kept as text; nothing here parses or checks their form.
     */
    private String workingTime;
    /**
     * This id string and merchantServicesName are set separately, so nothing here keeps the names
     * in step with the ids.
     */
    private String merchantServices;
    private String merchantServicesName;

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

    public String getMerchantServices() {
        return merchantServices;
    }

    public void setMerchantServices(String merchantServices) {
        this.merchantServices = merchantServices;
    }

    public String getMerchantServicesName() {
        return merchantServicesName;
    }

    public void setMerchantServicesName(String merchantServicesName) {
        this.merchantServicesName = merchantServicesName;
    }
}
