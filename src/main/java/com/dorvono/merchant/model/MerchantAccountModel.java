/*
 * Binds BaseModel to a one-field ValueEntity.
 */
package com.dorvono.merchant.model;

import java.math.BigDecimal;

/**
 * findMerchantAccount: the merchant's account, with its balance.
 */
public class MerchantAccountModel extends BaseModel<MerchantAccountModel.ValueEntity> {

    public static class ValueEntity {
        /**
         * BigDecimal keeps the balance exact; it is null when the value is absent.
         */
        private BigDecimal balance;

        public BigDecimal getBalance() {
            return balance;
        }

        public void setBalance(BigDecimal balance) {
            this.balance = balance;
        }
    }
}
