/*
 * Maps the red bag list answer to one ValueEntity per red bag. Each carries its title, usage rule,
 * status, three counts, the summed order amount and four time strings. The counts are boxed
 * Integer and can be null, while id and status are plain int.
 */
package com.dorvono.merchant.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * findMerchantPromotionRedBagList: the shop's red bags of one type, running or finished. status: 0
 * not yet valid, 1 valid, 2 ended, 3 finished early.
 */
public class BenefitDetailModel extends BaseModel<List<BenefitDetailModel.ValueEntity>> {

    public static class ValueEntity {
        private int id;
        private String title;
        private String useRule;
        /**
         * Left at 0 when not set, which reads as not yet valid under the codes above.
         */
        private int status;
        /**
         * Integer, so a missing count is null rather than 0. Unboxing it into an int without a
         * null check throws NullPointerException.
         */
        private Integer redBagNum;
        /**
         * sendCount and usedCount follow the same null rule as redBagNum.
         */
        private Integer sendCount;
        private Integer usedCount;
        /**
         * A BigDecimal, so adding or comparing it needs BigDecimal methods rather than + or <.
         */
        private BigDecimal orderAmtSum;
        /**
         * The four times stay the server's strings; no parsing or time zone handling is done here.
         */
        private String startTime;
        private String endTime;
        private String createTime;
        private String finishTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUseRule() {
            return useRule;
        }

        public void setUseRule(String useRule) {
            this.useRule = useRule;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Integer getRedBagNum() {
            return redBagNum;
        }

        public void setRedBagNum(Integer redBagNum) {
            this.redBagNum = redBagNum;
        }

        public Integer getSendCount() {
            return sendCount;
        }

        public void setSendCount(Integer sendCount) {
            this.sendCount = sendCount;
        }

        public Integer getUsedCount() {
            return usedCount;
        }

        public void setUsedCount(Integer usedCount) {
            this.usedCount = usedCount;
        }

        public BigDecimal getOrderAmtSum() {
            return orderAmtSum;
        }

        public void setOrderAmtSum(BigDecimal orderAmtSum) {
            this.orderAmtSum = orderAmtSum;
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

        public String getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }
    }
}
