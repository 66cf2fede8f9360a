/*
 * Binds BaseModel to ValueBean, which splits the figures into two nested beans, TOrderResultBean
 * and GroupPurchaseOrderResultBean. Each nested bean pairs a count with an amount and a service
 * phone, and the group purchase bean adds discountRatio and isSharingRelationship. All are plain
 * getter and setter holders with no logic, so any total across both businesses has to be summed by
 * the caller.
 */
package com.dorvono.merchant.model;

import java.math.BigDecimal;

/**
 * findTOrdersAndGroupPurchaseOrderCountAndMerchantAmt: one day's order count and income, for
 * takeaway and for group purchase, with each business's service phone.
 */
public class MerchantAllIncomeModel extends BaseModel<MerchantAllIncomeModel.ValueBean> {

    public static class ValueBean {
        /**
         * Either nested result stays null if the data lacks it; nothing here supplies a default,
         * so callers check each one before reading it.
         */
        private TOrderResultBean tOrderResult;
        private GroupPurchaseOrderResultBean groupPurchaseOrderResult;

        public TOrderResultBean getTOrderResult() {
            return tOrderResult;
        }

        public void setTOrderResult(TOrderResultBean tOrderResult) {
            this.tOrderResult = tOrderResult;
        }

        public GroupPurchaseOrderResultBean getGroupPurchaseOrderResult() {
            return groupPurchaseOrderResult;
        }

        public void setGroupPurchaseOrderResult(GroupPurchaseOrderResultBean groupPurchaseOrderResult) {
            this.groupPurchaseOrderResult = groupPurchaseOrderResult;
        }

        public static class TOrderResultBean {
            /**
             * A primitive count, so a missing value reads as 0, while the BigDecimal amount beside
             * it stays null instead.
             */
            private int merchantTOrderCount;
            /**
             * BigDecimal keeps the income exact. Adding it to the group purchase total needs
             * BigDecimal.add, and either value may be null.
             */
            private BigDecimal merchantAmtTotal;
            /**
             * The same field appears in both nested beans, so each business carries its own phone.
             */
            private String businessServicePhone;

            public int getMerchantTOrderCount() {
                return merchantTOrderCount;
            }

            public void setMerchantTOrderCount(int merchantTOrderCount) {
                this.merchantTOrderCount = merchantTOrderCount;
            }

            public BigDecimal getMerchantAmtTotal() {
                return merchantAmtTotal;
            }

            public void setMerchantAmtTotal(BigDecimal merchantAmtTotal) {
                this.merchantAmtTotal = merchantAmtTotal;
            }

            public String getBusinessServicePhone() {
                return businessServicePhone;
            }

            public void setBusinessServicePhone(String businessServicePhone) {
                this.businessServicePhone = businessServicePhone;
            }
        }

        public static class GroupPurchaseOrderResultBean {
            private int groupPurchaseMerchantOrderCount;
            private BigDecimal groupPurchaseMerchantAmtTotal;
            /**
             * Held as an int rather than a decimal, so it cannot carry a fractional part; it reads
             * 0 when absent.
             */
            private int discountRatio;
            /**
             * An int flag rather than a boolean, so values other than 0 and 1 pass through
             * unchecked; it reads 0 when absent.
             */
            private int isSharingRelationship;
            private String businessServicePhone;

            public int getGroupPurchaseMerchantOrderCount() {
                return groupPurchaseMerchantOrderCount;
            }

            public void setGroupPurchaseMerchantOrderCount(int groupPurchaseMerchantOrderCount) {
                this.groupPurchaseMerchantOrderCount = groupPurchaseMerchantOrderCount;
            }

            public BigDecimal getGroupPurchaseMerchantAmtTotal() {
                return groupPurchaseMerchantAmtTotal;
            }

            public void setGroupPurchaseMerchantAmtTotal(BigDecimal groupPurchaseMerchantAmtTotal) {
                this.groupPurchaseMerchantAmtTotal = groupPurchaseMerchantAmtTotal;
            }

            public int getDiscountRatio() {
                return discountRatio;
            }

            public void setDiscountRatio(int discountRatio) {
                this.discountRatio = discountRatio;
            }

            public int getIsSharingRelationship() {
                return isSharingRelationship;
            }

            public void setIsSharingRelationship(int isSharingRelationship) {
                this.isSharingRelationship = isSharingRelationship;
            }

            public String getBusinessServicePhone() {
                return businessServicePhone;
            }

            public void setBusinessServicePhone(String businessServicePhone) {
                this.businessServicePhone = businessServicePhone;
            }
        }
    }
}
