/*
 * Holds a delivery rider's name and mobile number, two plain string fields that are read and
 * written only through their getters and setters.
 */
package com.dorvono.merchant.bean;

/**
 * The rider of an order's delivery task.
 */
public class Deliveryman extends Entity {

    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
