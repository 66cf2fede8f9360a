/*
 * Binds BaseModel to ValueEntity, a bean holding a login name and a mobile number as Strings.
 */
package com.dorvono.merchant.model;

public class SendCodeModel extends BaseModel<SendCodeModel.ValueEntity> {

    public static class ValueEntity {
        private String loginName;
        /**
         * A String, so leading zeros and a leading plus sign are kept.
         */
        private String mobile;

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
