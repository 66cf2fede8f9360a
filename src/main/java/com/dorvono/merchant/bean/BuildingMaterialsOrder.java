/*
 * Holds one building-materials order as received: who ordered and where to deliver, how it ships
 * and is paid, the money totals and its goods lines. Every field is read and written through a
 * plain getter and setter pair with no checks or derived values, so a field holds exactly what was
 * last set.
 */
package com.dorvono.merchant.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * A building-materials order carried by a MerchantTOrder of type 12 (oneselfOrder).
 */
public class BuildingMaterialsOrder extends Entity {

    /**
     * The buyer's contact and delivery fields are all kept as text; userGender is a string, not a
     * code.
     */
    private String userName;
    private String userGender;
    private String userMobile;
    private String userAddress;
    private String userHouseNumber;
    private String remark;
    /**
     * Shipment and payment are int codes. They read 0 until set, so 0 cannot tell an unset field
     * from a real code 0.
     */
    private int shipmentType;
    private int paymentType;
    /**
     * Money is BigDecimal so amounts stay exact decimals: 0.1 plus 0.2 gives 0.3, where doubles
     * give 0.30000000000000004. Unlike the int fields, these are null until set, so arithmetic on
     * them must check for null first.
     */
    private BigDecimal totalPrice;
    private BigDecimal practicalShippingFee;
    private BigDecimal totalPlatformSubsidiesPrice;
    private BigDecimal promotionCouponsDiscountTotalAmt;
    private BigDecimal redBagDiscountTotalAmt;
    /**
     * The goods lines of the order; null until set.
     */
    private List<BuildingMaterialsOrderItem> buildingMaterialsOrderItemList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserHouseNumber() {
        return userHouseNumber;
    }

    public void setUserHouseNumber(String userHouseNumber) {
        this.userHouseNumber = userHouseNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getShipmentType() {
        return shipmentType;
    }

    public void setShipmentType(int shipmentType) {
        this.shipmentType = shipmentType;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getPracticalShippingFee() {
        return practicalShippingFee;
    }

    public void setPracticalShippingFee(BigDecimal practicalShippingFee) {
        this.practicalShippingFee = practicalShippingFee;
    }

    public BigDecimal getTotalPlatformSubsidiesPrice() {
        return totalPlatformSubsidiesPrice;
    }

    public void setTotalPlatformSubsidiesPrice(BigDecimal totalPlatformSubsidiesPrice) {
        this.totalPlatformSubsidiesPrice = totalPlatformSubsidiesPrice;
    }

    public BigDecimal getPromotionCouponsDiscountTotalAmt() {
        return promotionCouponsDiscountTotalAmt;
    }

    public void setPromotionCouponsDiscountTotalAmt(BigDecimal promotionCouponsDiscountTotalAmt) {
        this.promotionCouponsDiscountTotalAmt = promotionCouponsDiscountTotalAmt;
    }

    public BigDecimal getRedBagDiscountTotalAmt() {
        return redBagDiscountTotalAmt;
    }

    public void setRedBagDiscountTotalAmt(BigDecimal redBagDiscountTotalAmt) {
        this.redBagDiscountTotalAmt = redBagDiscountTotalAmt;
    }

    public List<BuildingMaterialsOrderItem> getBuildingMaterialsOrderItemList() {
        // Hands back the same list object that was set, so changes made through it change this
        // order.
        return buildingMaterialsOrderItemList;
    }

    public void setBuildingMaterialsOrderItemList(List<BuildingMaterialsOrderItem> buildingMaterialsOrderItemList) {
        this.buildingMaterialsOrderItemList = buildingMaterialsOrderItemList;
    }
}
