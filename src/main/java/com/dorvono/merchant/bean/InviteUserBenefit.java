/*
 * Holds one income entry from an invited user as plain fields, each returned exactly as set.
 */
package com.dorvono.merchant.bean;

import java.math.BigDecimal;

/**
 * One income entry an invited user brought: what it was for, the order, its price and the
 * merchant's share.
 */
public class InviteUserBenefit extends Entity {

    private String memo;
    /**
     * totalPrice and amt are set apart; nothing here works out the merchant's share from the order
     * price.
     */
    private BigDecimal totalPrice;
    /**
     * The order is referenced by a string id.
     */
    private String orderId;
    /**
     * The time is kept as text and is not parsed here.
     */
    private String createTime;
    private BigDecimal amt;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public BigDecimal getAmt() {
        return amt;
    }

    public void setAmt(BigDecimal amt) {
        this.amt = amt;
    }
}
