/*
 * Holds one goods line's name, chosen spec and attributes, quantity and line total as plain
 * fields.
 */
package com.dorvono.merchant.bean;

import java.math.BigDecimal;

/**
 * One goods line of a takeaway order: spec and attributes as the customer chose them.
 */
public class OrderItem extends Entity {

    private String name;
    private String spec;
    private String attributes;
    /**
     * Quantity is a primitive int that reads 0 when unset; totalPrice is kept as given and is not
     * computed here from quantity.
     */
    private int quantity;
    private BigDecimal totalPrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }
}
