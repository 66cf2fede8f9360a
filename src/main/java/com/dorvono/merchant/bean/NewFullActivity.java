package com.dorvono.merchant.bean;

/**
 * One entry of the shop-activities home's full-cut lists: the promotion it shows.
 */
public class NewFullActivity {

    private FullActivity activity;

    public FullActivity getActivity() {
        return activity;
    }

    public void setActivity(FullActivity activity) {
        this.activity = activity;
    }
}
