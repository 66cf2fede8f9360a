/*
 * Holds one coupon code of a group-purchase order with its order id, coupon type and type name,
 * status and expiry flags, price amounts, times, and its goods grouped under string keys. Each
 * value is stored exactly as set; none is derived from another.
 */
package com.dorvono.merchant.bean;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A coupon code of a group-purchase order (findGroupPurchaseOrderCouponCode, the records).
 * groupPurchaseCouponType: 1 voucher, 2 group coupon; status 1 or 2: used or refunded; isExpire 1:
 * past its end; isCumulate 1: vouchers add up.
 */
public class GroupPurchaseOrderCouponCode extends Entity {

    /**
     * The code's own numeric id is a long, while the order it belongs to is referenced by the
     * string groupPurchaseOrderId.
     */
    private long id;
    private String couponCode;
    private String groupPurchaseOrderId;
    private int groupPurchaseCouponType;
    /**
     * The type name is set apart from groupPurchaseCouponType, so the two agree only if both are
     * set together.
     */
    private String groupPurchaseCouponTypeName;
    private String groupPurchaseName;
    /**
     * A primitive int, so an unset status reads as 0, which is neither used nor refunded under the
     * class's codes.
     */
    private int status;
    /**
     * An unset isExpire is 0, so a code reads as not expired unless 1 was set.
     */
    private int isExpire;
    private int isCumulate;
    /**
     * price, originPrice and redBagDiscountTotalAmt are independent BigDecimals; none is computed
     * from the others here, and each is null when not set.
     */
    private BigDecimal price;
    private BigDecimal originPrice;
    private BigDecimal redBagDiscountTotalAmt;
    /**
     * createTime and endTime are text, while targetDate and usingTime below are Dates, so the two
     * pairs need different handling when shown or compared.
     */
    private String createTime;
    private String endTime;
    private Date targetDate;
    /**
     * Null until its setter is called; nothing here links it to status.
     */
    private Date usingTime;
    /**
     * Each entry maps a string key to a goods list, the same shape GroupPurchaseOrder keeps for
     * its goods.
     */
    private List<Map<String, List<GroupPurchaseOrderCouponGoods>>> groupPurchaseCouponGoodsTypeList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getGroupPurchaseOrderId() {
        return groupPurchaseOrderId;
    }

    public void setGroupPurchaseOrderId(String groupPurchaseOrderId) {
        this.groupPurchaseOrderId = groupPurchaseOrderId;
    }

    public int getGroupPurchaseCouponType() {
        return groupPurchaseCouponType;
    }

    public void setGroupPurchaseCouponType(int groupPurchaseCouponType) {
        this.groupPurchaseCouponType = groupPurchaseCouponType;
    }

    public String getGroupPurchaseCouponTypeName() {
        return groupPurchaseCouponTypeName;
    }

    public void setGroupPurchaseCouponTypeName(String groupPurchaseCouponTypeName) {
        this.groupPurchaseCouponTypeName = groupPurchaseCouponTypeName;
    }

    public String getGroupPurchaseName() {
        return groupPurchaseName;
    }

    public void setGroupPurchaseName(String groupPurchaseName) {
        this.groupPurchaseName = groupPurchaseName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }

    public int getIsCumulate() {
        return isCumulate;
    }

    public void setIsCumulate(int isCumulate) {
        this.isCumulate = isCumulate;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(BigDecimal originPrice) {
        this.originPrice = originPrice;
    }

    public BigDecimal getRedBagDiscountTotalAmt() {
        return redBagDiscountTotalAmt;
    }

    public void setRedBagDiscountTotalAmt(BigDecimal redBagDiscountTotalAmt) {
        this.redBagDiscountTotalAmt = redBagDiscountTotalAmt;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Date getTargetDate() {
        return targetDate;
    }

    public void setTargetDate(Date targetDate) {
        this.targetDate = targetDate;
    }

    public Date getUsingTime() {
        return usingTime;
    }

    public void setUsingTime(Date usingTime) {
        this.usingTime = usingTime;
    }

    public List<Map<String, List<GroupPurchaseOrderCouponGoods>>> getGroupPurchaseCouponGoodsTypeList() {
        return groupPurchaseCouponGoodsTypeList;
    }

    public void setGroupPurchaseCouponGoodsTypeList(List<Map<String, List<GroupPurchaseOrderCouponGoods>>> groupPurchaseCouponGoodsTypeList) {
        this.groupPurchaseCouponGoodsTypeList = groupPurchaseCouponGoodsTypeList;
    }
}
