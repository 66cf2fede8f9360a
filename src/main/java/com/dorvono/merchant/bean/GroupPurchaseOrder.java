/*
 * Holds one group-purchase order as plain fields: type, status and payment codes, the buyer's
 * mobile, the quantity, several price and discount amounts, and the pay time. It also keeps its
 * coupon data in three shapes: one booked coupon, one or many coupon codes, and its goods either
 * as a flat list or grouped under string keys. Each field reads back exactly what its setter
 * stored, and no value is derived from another here.
 */
package com.dorvono.merchant.bean;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A group-purchase order carried by a MerchantTOrder of type 6. orderType: 1 voucher, 3 online
 * pay-the-bill, else a group coupon; status 4: awaiting the merchant; isBespeak 1: a coupon booked
 * for a date (groupPurchaseOrderCoupon); paymentType 1 online.
 */
public class GroupPurchaseOrder extends Entity {

    /**
     * A primitive int, so an order whose type was never set reads as 0; under the class's codes
     * that is neither 1 nor 3 and so counts as a group coupon.
     */
    private int orderType;
    /**
     * Also a primitive, so an unset status is 0 and never matches the awaiting-merchant code 4.
     */
    private int status;
    /**
     * An unset payment type is 0, which the class's codes do not count as online (1).
     */
    private int paymentType;
    private String groupPurchaseName;
    private String userMobile;
    private int quantity;
    /**
     * Unset reads as 0, so only an order explicitly marked 1 counts as booked;
     * groupPurchaseOrderCoupon stays null until its setter is called, whatever this flag says.
     */
    private int isBespeak;
    /**
     * The coupon's end time is kept as text, unlike payDoneTime, which is a Date.
     */
    private String groupPurchaseCouponEndTime;
    private BigDecimal price;
    private BigDecimal originalPrice;
    /**
     * price, originalPrice and totalPrice are stored separately; no total is worked out from price
     * and quantity here, so each must arrive already set.
     */
    private BigDecimal totalPrice;
    /**
     * Boxed, so an order without a ratio gives null rather than 0; unboxing it then throws.
     */
    private Integer discountRatio;
    private BigDecimal discountAmt;
    private BigDecimal cashDeductionPrice;
    private BigDecimal redBagDiscountTotalAmt;
    private Date payDoneTime;
    private GroupPurchaseOrderCoupon groupPurchaseOrderCoupon;
    /**
     * A single code and a code list are both kept; setting one leaves the other unchanged.
     */
    private GroupPurchaseOrderCouponCode groupPurchaseOrderCouponCode;
    private List<GroupPurchaseOrderCouponCode> groupPurchaseOrderCouponCodeList;
    private List<GroupPurchaseOrderCouponGoods> groupPurchaseOrderCouponGoodsList;
    /**
     * Each list entry is a map from a string key to a goods list, the same shape
     * GroupPurchaseOrderCouponCode uses, and it is kept apart from the flat goods list above.
     */
    private List<Map<String, List<GroupPurchaseOrderCouponGoods>>> groupPurchaseCouponGoodsTypeList;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getGroupPurchaseName() {
        return groupPurchaseName;
    }

    public void setGroupPurchaseName(String groupPurchaseName) {
        this.groupPurchaseName = groupPurchaseName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getIsBespeak() {
        return isBespeak;
    }

    public void setIsBespeak(int isBespeak) {
        this.isBespeak = isBespeak;
    }

    public String getGroupPurchaseCouponEndTime() {
        return groupPurchaseCouponEndTime;
    }

    public void setGroupPurchaseCouponEndTime(String groupPurchaseCouponEndTime) {
        this.groupPurchaseCouponEndTime = groupPurchaseCouponEndTime;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getDiscountRatio() {
        return discountRatio;
    }

    public void setDiscountRatio(Integer discountRatio) {
        this.discountRatio = discountRatio;
    }

    public BigDecimal getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(BigDecimal discountAmt) {
        this.discountAmt = discountAmt;
    }

    public BigDecimal getCashDeductionPrice() {
        return cashDeductionPrice;
    }

    public void setCashDeductionPrice(BigDecimal cashDeductionPrice) {
        this.cashDeductionPrice = cashDeductionPrice;
    }

    public BigDecimal getRedBagDiscountTotalAmt() {
        return redBagDiscountTotalAmt;
    }

    public void setRedBagDiscountTotalAmt(BigDecimal redBagDiscountTotalAmt) {
        this.redBagDiscountTotalAmt = redBagDiscountTotalAmt;
    }

    public Date getPayDoneTime() {
        return payDoneTime;
    }

    public void setPayDoneTime(Date payDoneTime) {
        this.payDoneTime = payDoneTime;
    }

    public GroupPurchaseOrderCoupon getGroupPurchaseOrderCoupon() {
        return groupPurchaseOrderCoupon;
    }

    public void setGroupPurchaseOrderCoupon(GroupPurchaseOrderCoupon groupPurchaseOrderCoupon) {
        this.groupPurchaseOrderCoupon = groupPurchaseOrderCoupon;
    }

    public GroupPurchaseOrderCouponCode getGroupPurchaseOrderCouponCode() {
        return groupPurchaseOrderCouponCode;
    }

    public void setGroupPurchaseOrderCouponCode(GroupPurchaseOrderCouponCode groupPurchaseOrderCouponCode) {
        this.groupPurchaseOrderCouponCode = groupPurchaseOrderCouponCode;
    }

    public List<GroupPurchaseOrderCouponCode> getGroupPurchaseOrderCouponCodeList() {
        return groupPurchaseOrderCouponCodeList;
    }

    public void setGroupPurchaseOrderCouponCodeList(List<GroupPurchaseOrderCouponCode> groupPurchaseOrderCouponCodeList) {
        this.groupPurchaseOrderCouponCodeList = groupPurchaseOrderCouponCodeList;
    }

    public List<GroupPurchaseOrderCouponGoods> getGroupPurchaseOrderCouponGoodsList() {
        return groupPurchaseOrderCouponGoodsList;
    }

    public void setGroupPurchaseOrderCouponGoodsList(List<GroupPurchaseOrderCouponGoods> groupPurchaseOrderCouponGoodsList) {
        this.groupPurchaseOrderCouponGoodsList = groupPurchaseOrderCouponGoodsList;
    }

    public List<Map<String, List<GroupPurchaseOrderCouponGoods>>> getGroupPurchaseCouponGoodsTypeList() {
        return groupPurchaseCouponGoodsTypeList;
    }

    public void setGroupPurchaseCouponGoodsTypeList(List<Map<String, List<GroupPurchaseOrderCouponGoods>>> groupPurchaseCouponGoodsTypeList) {
        this.groupPurchaseCouponGoodsTypeList = groupPurchaseCouponGoodsTypeList;
    }
}
