package com.dorvono.merchant.model;

/**
 * One row of SetPreDaysActivity: the day's title and whether it takes pre-orders.
 */
public class SetPredaysModel {

    private String title;
    private boolean isChecked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
