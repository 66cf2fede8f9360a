package com.dorvono.merchant.bean;

/**
 * The merchant of an order as the order lists carry it: distance (metres) to the customer.
 */
public class Merchant extends Entity {

    private Double distance;

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }
}
