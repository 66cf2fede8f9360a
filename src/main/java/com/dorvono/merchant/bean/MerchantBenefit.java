/*
 * Holds one red bag's title, validity window and status as plain fields with getters and setters;
 * nothing here checks or converts them.
 */
package com.dorvono.merchant.bean;

/**
 * A running red bag as the shop-activities home (merchantPromotionRedBagIndexDataNew2) lists it.
 * status: 0 not yet valid, 1 valid.
 */
public class MerchantBenefit {

    private String title;
    /**
     * Start and end stay the strings they were set as; nothing here parses them or checks that
     * start comes before end.
     */
    private String startTime;
    private String endTime;
    private int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
