/*
 * Holds one goods line: its name, how many were ordered, and its original and discounted prices.
 */
package com.dorvono.merchant.bean;

import java.math.BigDecimal;

/**
 * One goods line of a BuildingMaterialsOrder.
 */
public class BuildingMaterialsOrderItem extends Entity {

    private String goodsName;
    /**
     * A count, not a price; it reads 0 until set, while the two BigDecimal prices read null.
     */
    private int quantity;
    private BigDecimal originPrice;
    private BigDecimal discountPrice;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(BigDecimal originPrice) {
        this.originPrice = originPrice;
    }

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }
}
