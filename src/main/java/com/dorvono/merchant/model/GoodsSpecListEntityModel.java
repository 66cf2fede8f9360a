/*
 * A plain bean whose private fields are read and written through getters and setters with no
 * logic; extending Entity, it also carries whatever Entity holds.
 */
package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.Entity;

import java.math.BigDecimal;

/**
 * One specification of a goods item. stockType 0 is unlimited stock, 1 counts stock.
 */
public class GoodsSpecListEntityModel extends Entity {
    private int id;
    private String spec;
    /**
     * Prices are BigDecimal, so amounts keep exact decimal values without the binary rounding a
     * double would bring.
     */
    private BigDecimal price;
    private BigDecimal boxPrice;
    /**
     * Primitive ints: a value missing from the data stays 0, which cannot be told apart from a
     * real 0.
     */
    private int stockType;
    private int stock;
    /**
     * Boxed Integer, unlike the ints above, so a missing value stays null rather than 0, and
     * unboxing it without a check throws NullPointerException.
     */
    private Integer minOrderNum;
    private Integer orderLimit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getBoxPrice() {
        return boxPrice;
    }

    public void setBoxPrice(BigDecimal boxPrice) {
        this.boxPrice = boxPrice;
    }

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public Integer getMinOrderNum() {
        return minOrderNum;
    }

    public void setMinOrderNum(Integer minOrderNum) {
        this.minOrderNum = minOrderNum;
    }

    public Integer getOrderLimit() {
        return orderLimit;
    }

    public void setOrderLimit(Integer orderLimit) {
        this.orderLimit = orderLimit;
    }
}
