/*
 * Maps the detail answer for one discount-goods event. ValueBean holds the event's title, status,
 * times, counts and two purchase limits. It nests one DiscountedGoodsListBean per discounted
 * goods, pairing the goods item with its regular and discounted price, its sale status and its
 * sales. The answer to stopping an event has the same shape.
 */
package com.dorvono.merchant.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * findGoodsRestrictedPurchaseRuleById and stopGoodsRestrictedPurchaseRule: one discount-goods
 * event with its purchase limits (null: none) and its discounted goods. saleStatus of a goods: 1
 * on sale, 2 stopped.
 */
public class DiscountActivityDetailModel extends BaseModel<DiscountActivityDetailModel.ValueBean> {

    public static class ValueBean {
        private String title;
        private int status;
        private String startTime;
        private String endTime;
        private String createTime;
        /**
         * The event-level goods count and sales are Strings, while the per-goods sales below are
         * int. The two levels therefore need different handling when compared or summed.
         */
        private String discountedGoodsNum;
        private String todaySales;
        private String totalSales;
        /**
         * Null means no such limit, so test for null before unboxing; a value such as 2 is the
         * limit itself.
         */
        private Integer everydayBuyCount;
        /**
         * Follows the same null rule as everydayBuyCount, for the second limit.
         */
        private Integer everyGoodsEveryOrderBuyCount;
        /**
         * Unlike the lists in GoodsListEntityModel, this one has no initializer, so it stays null
         * until set.
         */
        private List<DiscountedGoodsListBean> discountedGoodsList;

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

        public Integer getEverydayBuyCount() {
            return everydayBuyCount;
        }

        public void setEverydayBuyCount(Integer everydayBuyCount) {
            this.everydayBuyCount = everydayBuyCount;
        }

        public Integer getEveryGoodsEveryOrderBuyCount() {
            return everyGoodsEveryOrderBuyCount;
        }

        public void setEveryGoodsEveryOrderBuyCount(Integer everyGoodsEveryOrderBuyCount) {
            this.everyGoodsEveryOrderBuyCount = everyGoodsEveryOrderBuyCount;
        }

        public List<DiscountedGoodsListBean> getDiscountedGoodsList() {
            return discountedGoodsList;
        }

        public void setDiscountedGoodsList(List<DiscountedGoodsListBean> discountedGoodsList) {
            this.discountedGoodsList = discountedGoodsList;
        }

        /**
         * One discounted goods entry. Its own id is separate from goods.getId(), which identifies
         * the goods item itself.
         */
        public static class DiscountedGoodsListBean {
            private int id;
            private GoodsListEntityModel goods;
            /**
             * price and discountPrice are BigDecimal. Their difference is
             * price.subtract(discountPrice): for example, 12.00 minus 9.50 gives 2.50.
             */
            private BigDecimal price;
            private BigDecimal discountPrice;
            /**
             * Changed by changeDiscountedGoodsSaleStatus, whose DiscountModel answer carries the
             * new code in the same 1 and 2 scheme.
             */
            private int saleStatus;
            /**
             * An int, so a missing count reads as 0 rather than null.
             */
            private int todaySales;
            private int totalSales;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public GoodsListEntityModel getGoods() {
                return goods;
            }

            public void setGoods(GoodsListEntityModel goods) {
                this.goods = goods;
            }

            public BigDecimal getPrice() {
                return price;
            }

            public void setPrice(BigDecimal price) {
                this.price = price;
            }

            public BigDecimal getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(BigDecimal discountPrice) {
                this.discountPrice = discountPrice;
            }

            public int getSaleStatus() {
                return saleStatus;
            }

            public void setSaleStatus(int saleStatus) {
                this.saleStatus = saleStatus;
            }

            public int getTodaySales() {
                return todaySales;
            }

            public void setTodaySales(int todaySales) {
                this.todaySales = todaySales;
            }

            public int getTotalSales() {
                return totalSales;
            }

            public void setTotalSales(int totalSales) {
                this.totalSales = totalSales;
            }
        }
    }
}
