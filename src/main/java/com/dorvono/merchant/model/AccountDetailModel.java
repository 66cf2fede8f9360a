/*
 * Maps the account detail answer. Its value is a list of entries, each with an amount and its
 * direction, a time, a note, an order id and the resulting balance. An entry can also carry the
 * cash draw it came from, with that draw's status and reason.
 */
package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.Entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * findMerchantAccountDetails: one page of the account's income and expense entries.
 */
public class AccountDetailModel extends BaseModel<List<AccountDetailModel.ValueEntity>> {

    /** Passed to AccountDescribeActivity as a Serializable extra. */
    public static class ValueEntity extends Entity {
        /**
         * Read together with signSymbol to tell income from expense. BigDecimal keeps the money
         * value without binary rounding.
         */
        private BigDecimal amt;
        /** 1: income; any other value: expense. */
        private int signSymbol;
        /**
         * Kept as the server's text; no date parsing happens here.
         */
        private String createTime;
        private String memo;
        private String orderId;
        /** The balance after this entry. */
        private BigDecimal finalBalance;
        /** Set only on the entry of a cash draw. */
        private MerchantDrawCashEntity merchantDrawCash;

        public BigDecimal getAmt() {
            return amt;
        }

        public void setAmt(BigDecimal amt) {
            this.amt = amt;
        }

        /**
         * Only 1 counts as income, so 0, -1 or any other value all count as expense.
         */
        public int getSignSymbol() {
            return signSymbol;
        }

        public void setSignSymbol(int signSymbol) {
            this.signSymbol = signSymbol;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public BigDecimal getFinalBalance() {
            return finalBalance;
        }

        public void setFinalBalance(BigDecimal finalBalance) {
            this.finalBalance = finalBalance;
        }

        /**
         * Null on entries that are not a cash draw, so callers check for null before reading the
         * draw's status or reason.
         */
        public MerchantDrawCashEntity getMerchantDrawCash() {
            return merchantDrawCash;
        }

        public void setMerchantDrawCash(MerchantDrawCashEntity merchantDrawCash) {
            this.merchantDrawCash = merchantDrawCash;
        }
    }

    /** A cash draw; status -1 failed, 0 waiting, 1 in progress, 2 rejected (reason), 3 paid. */
    public static class MerchantDrawCashEntity extends Entity {
        private String transactionId;
        /**
         * A plain int, so a draw whose status is never set reads as 0, which is the waiting code.
         */
        private int status;
        private String reason;

        public String getTransactionId() {
            return transactionId;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
