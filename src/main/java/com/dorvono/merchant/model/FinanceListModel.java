/*
 * Maps one page of the orders settled on a day, with one ValueEntity per order. Each holds the
 * order's money fields as BigDecimal and its payment and shipment type codes.
 */
package com.dorvono.merchant.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * findMerchantTOrderSettle: one page of the orders settled on a day.
 */
public class FinanceListModel extends BaseModel<List<FinanceListModel.ValueEntity>> {

    public static class ValueEntity {
        private String orderId;
        /**
         * merchantAmt, totalPrice, totalRateAmt and shippingFee are exact decimals. How they
         * relate to each other is set by the server, not computed here.
         */
        private BigDecimal merchantAmt;
        private BigDecimal totalPrice;
        private BigDecimal totalRateAmt;
        private BigDecimal shippingFee;
        /**
         * Can be turned into a PaymentMode with getPaymentModeByValue: 1 gives ONLINE, and 0, 2 or
         * any other value gives CASH_ON_DELIVERY.
         */
        private int paymentType;
        /**
         * A raw int code that no enum here maps; an unset value reads as 0.
         */
        private int shipmentType;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public BigDecimal getMerchantAmt() {
            return merchantAmt;
        }

        public void setMerchantAmt(BigDecimal merchantAmt) {
            this.merchantAmt = merchantAmt;
        }

        public BigDecimal getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(BigDecimal totalPrice) {
            this.totalPrice = totalPrice;
        }

        public BigDecimal getTotalRateAmt() {
            return totalRateAmt;
        }

        public void setTotalRateAmt(BigDecimal totalRateAmt) {
            this.totalRateAmt = totalRateAmt;
        }

        public BigDecimal getShippingFee() {
            return shippingFee;
        }

        public void setShippingFee(BigDecimal shippingFee) {
            this.shippingFee = shippingFee;
        }

        public int getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(int paymentType) {
            this.paymentType = paymentType;
        }

        public int getShipmentType() {
            return shipmentType;
        }

        public void setShipmentType(int shipmentType) {
            this.shipmentType = shipmentType;
        }
    }
}
