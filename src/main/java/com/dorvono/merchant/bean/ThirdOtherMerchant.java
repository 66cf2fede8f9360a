/*
 * Holds a third party's order inside a MerchantTOrder as a mutable bean, with two nested beans for
 * its red bags and purchased commodities. One class covers both order kinds, so its fields fall
 * into groups: consigner, consignee and pick-up fields for express, and purchaser fields plus the
 * commodity list for laundry. Readers pick the group by the outer order's type. Fields never set
 * stay null, or 0 for the int fields.
 */
package com.dorvono.merchant.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * A third party's order carried by a MerchantTOrder (thirdpartyOrder): an express order (type 10:
 * consigner, consignee, pick-up date and time) or a laundry order (type 11: purchaser,
 * commodities).
 */
public class ThirdOtherMerchant extends Entity {

    private String id;
    private String number;
    /**
     * A primitive int counter that reads 0 when never set.
     */
    private int expressMerchantOrderCounter;
    /**
     * A ready-made status label as text, separate from the outer order's numeric orderFlowStatus;
     * nothing here keeps the two in step.
     */
    private String orderFlowStatusStr;
    private String remark;
    private String orderRemark;
    /**
     * Pick-up date and time are separate strings with no parsing here, so showing one full moment
     * means joining them.
     */
    private String pickUpDate;
    private String pickUpTime;
    /**
     * Address and house number are split, so a full address joins both; the consignee fields
     * repeat this split, while the purchaser has an address but no house number field.
     */
    private String consignerName;
    private String consignerMobile;
    private String consignerAddress;
    private String consignerHouseNumber;
    private String consigneeName;
    private String consigneeMobile;
    private String consigneeAddress;
    private String consigneeHouseNumber;
    private String purchaserName;
    private String purchaserSex;
    private String purchaserPhone;
    private String purchaserAddress;
    /**
     * Here the total is a String while deliveryFee and the nested prices are BigDecimal, so it
     * must be parsed before any arithmetic with them.
     */
    private String totalPrice;
    /**
     * A bare int code whose values are not defined here; it reads 0 when never set.
     */
    private int paymentType;
    private BigDecimal deliveryFee;
    /**
     * A parsed list of RedBag entries, unlike the raw JSON string MerchantTOrder keeps under the
     * same name; null when never set.
     */
    private List<RedBag> redBagJson;
    /**
     * Laundry goods lines; each Commodity keeps its name, count and price separately.
     */
    private List<Commodity> commodityList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getExpressMerchantOrderCounter() {
        return expressMerchantOrderCounter;
    }

    public void setExpressMerchantOrderCounter(int expressMerchantOrderCounter) {
        this.expressMerchantOrderCounter = expressMerchantOrderCounter;
    }

    public String getOrderFlowStatusStr() {
        return orderFlowStatusStr;
    }

    public void setOrderFlowStatusStr(String orderFlowStatusStr) {
        this.orderFlowStatusStr = orderFlowStatusStr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getPickUpDate() {
        return pickUpDate;
    }

    public void setPickUpDate(String pickUpDate) {
        this.pickUpDate = pickUpDate;
    }

    public String getPickUpTime() {
        return pickUpTime;
    }

    public void setPickUpTime(String pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    public String getConsignerName() {
        return consignerName;
    }

    public void setConsignerName(String consignerName) {
        this.consignerName = consignerName;
    }

    public String getConsignerMobile() {
        return consignerMobile;
    }

    public void setConsignerMobile(String consignerMobile) {
        this.consignerMobile = consignerMobile;
    }

    public String getConsignerAddress() {
        return consignerAddress;
    }

    public void setConsignerAddress(String consignerAddress) {
        this.consignerAddress = consignerAddress;
    }

    public String getConsignerHouseNumber() {
        return consignerHouseNumber;
    }

    public void setConsignerHouseNumber(String consignerHouseNumber) {
        this.consignerHouseNumber = consignerHouseNumber;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getConsigneeMobile() {
        return consigneeMobile;
    }

    public void setConsigneeMobile(String consigneeMobile) {
        this.consigneeMobile = consigneeMobile;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    public String getConsigneeHouseNumber() {
        return consigneeHouseNumber;
    }

    public void setConsigneeHouseNumber(String consigneeHouseNumber) {
        this.consigneeHouseNumber = consigneeHouseNumber;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public void setPurchaserName(String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public String getPurchaserSex() {
        return purchaserSex;
    }

    public void setPurchaserSex(String purchaserSex) {
        this.purchaserSex = purchaserSex;
    }

    public String getPurchaserPhone() {
        return purchaserPhone;
    }

    public void setPurchaserPhone(String purchaserPhone) {
        this.purchaserPhone = purchaserPhone;
    }

    public String getPurchaserAddress() {
        return purchaserAddress;
    }

    public void setPurchaserAddress(String purchaserAddress) {
        this.purchaserAddress = purchaserAddress;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public BigDecimal getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(BigDecimal deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public List<RedBag> getRedBagJson() {
        return redBagJson;
    }

    public void setRedBagJson(List<RedBag> redBagJson) {
        this.redBagJson = redBagJson;
    }

    public List<Commodity> getCommodityList() {
        return commodityList;
    }

    public void setCommodityList(List<Commodity> commodityList) {
        this.commodityList = commodityList;
    }

    /**
     * One red bag applied to the order, holding only its amount as an exact decimal; summing a
     * list of them means adding the amt values with BigDecimal.add and guarding against null.
     */
    public static class RedBag extends Entity {

        private BigDecimal amt;

        public BigDecimal getAmt() {
            return amt;
        }

        public void setAmt(BigDecimal amt) {
            this.amt = amt;
        }
    }

    /**
     * One bought commodity line with its name, count and price; commodityPrice is kept as given,
     * and nothing here relates it to buyNum.
     */
    public static class Commodity extends Entity {

        private String commodityName;
        private int buyNum;
        private BigDecimal commodityPrice;

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public int getBuyNum() {
            return buyNum;
        }

        public void setBuyNum(int buyNum) {
            this.buyNum = buyNum;
        }

        public BigDecimal getCommodityPrice() {
            return commodityPrice;
        }

        public void setCommodityPrice(BigDecimal commodityPrice) {
            this.commodityPrice = commodityPrice;
        }
    }
}
