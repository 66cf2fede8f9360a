/*
 * Maps one page of a shop's discount-goods events, with one ValueBean per event. Each carries its
 * id, title, status, goods count, sales, daily limit and four time strings. Every field except
 * status is a String, the id and the counts included.
 */
package com.dorvono.merchant.model;

import java.util.List;

/**
 * findGoodsRestrictedPurchaseRuleList: a page of the shop's discount-goods events, running
 * (hasDel 0) or stopped and ended (hasDel 1). status: 0 not yet valid, 1 valid, 2 ended, 3 stopped
 * early; modifyTime: when it was stopped.
 */
public class DiscountDetailModel extends BaseModel<List<DiscountDetailModel.ValueBean>> {

    public static class ValueBean {
        /**
         * A String id, unlike the int ids in other models, so compare it with equals rather than
         * ==.
         */
        private String id;
        private String title;
        /**
         * Left at 0 when not set, which the codes above read as not yet valid.
         */
        private int status;
        private String discountedGoodsNum;
        /**
         * todaySales and totalSales arrive as text, so summing them means parsing them first.
         */
        private String todaySales;
        private String totalSales;
        /**
         * A String here but an Integer in DiscountActivityDetailModel, so moving it between the
         * two needs parsing. Integer.parseInt throws NumberFormatException on null or non-digit
         * text.
         */
        private String everydayBuyCount;
        private String startTime;
        private String endTime;
        private String createTime;
        private String modifyTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDiscountedGoodsNum() {
            return discountedGoodsNum;
        }

        public void setDiscountedGoodsNum(String discountedGoodsNum) {
            this.discountedGoodsNum = discountedGoodsNum;
        }

        public String getTodaySales() {
            return todaySales;
        }

        public void setTodaySales(String todaySales) {
            this.todaySales = todaySales;
        }

        public String getTotalSales() {
            return totalSales;
        }

        public void setTotalSales(String totalSales) {
            this.totalSales = totalSales;
        }

        public String getEverydayBuyCount() {
            return everydayBuyCount;
        }

        public void setEverydayBuyCount(String everydayBuyCount) {
            this.everydayBuyCount = everydayBuyCount;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }
    }
}
