package com.dorvono.merchant.bean;

/**
 * One day's name in the order notice strip (OrderNoticeRecyclerAdapter).
 */
public class OrderNoticeTimeBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
