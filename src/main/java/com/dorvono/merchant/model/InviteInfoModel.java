/*
 * Binds BaseModel to ValueEntity, a two-field bean with no logic.
 */
package com.dorvono.merchant.model;

import java.math.BigDecimal;

/**
 * The merchant's invitation totals: users invited and the income they brought.
 */
public class InviteInfoModel extends BaseModel<InviteInfoModel.ValueEntity> {

    public static class ValueEntity {
        /**
         * A primitive int, so a missing count reads as 0, while the BigDecimal total beside it
         * stays null instead.
         */
        private int totalUser;
        private BigDecimal totalAmt;

        public int getTotalUser() {
            return totalUser;
        }

        public void setTotalUser(int totalUser) {
            this.totalUser = totalUser;
        }

        public BigDecimal getTotalAmt() {
            return totalAmt;
        }

        public void setTotalAmt(BigDecimal totalAmt) {
            this.totalAmt = totalAmt;
        }
    }
}
