/*
 * Binds BaseModel to a nested value shape. ValueEntity holds the creation time, the invited user
 * as AppUserEntity and the list of InviteUserBenefit entries. The nested classes are plain getter
 * and setter beans with no logic.
 */
package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.InviteUserBenefit;

import java.math.BigDecimal;
import java.util.List;

/**
 * One invited user (since when, total income) and a page of the income entries they brought.
 */
public class InviteBenefitModel extends BaseModel<InviteBenefitModel.ValueEntity> {

    public static class ValueEntity {
        /**
         * Kept as the String the data carries; no date parsing happens here, so its format is
         * whatever the source sends.
         */
        private String createTime;
        private AppUserEntity appUser;
        /**
         * May be null or empty when no entries arrive; nothing here puts an empty list in its
         * place.
         */
        private List<InviteUserBenefit> merchantAccountDetailList;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public AppUserEntity getAppUser() {
            return appUser;
        }

        public void setAppUser(AppUserEntity appUser) {
            this.appUser = appUser;
        }

        public List<InviteUserBenefit> getMerchantAccountDetailList() {
            return merchantAccountDetailList;
        }

        public void setMerchantAccountDetailList(List<InviteUserBenefit> merchantAccountDetailList) {
            this.merchantAccountDetailList = merchantAccountDetailList;
        }

        public static class AppUserEntity {
            private String name;
            private String mobile;
            /**
             * BigDecimal keeps the income total exact; it is null when absent, so callers check it
             * before doing arithmetic.
             */
            private BigDecimal totalAmt;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public BigDecimal getTotalAmt() {
                return totalAmt;
            }

            public void setTotalAmt(BigDecimal totalAmt) {
                this.totalAmt = totalAmt;
            }
        }
    }
}
