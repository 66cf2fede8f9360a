/*
 * Binds BaseModel to ValueEntity, which holds three bank fields, the loginTypeList array and a
 * nested ExpressMerchantEntity. That nested bean's only field is an int state, and all of these
 * are beans with no logic.
 */
package com.dorvono.merchant.model;

/**
 * findByToken: the signed-in merchant user, with the bank card cash is drawn to and the services
 * the merchant runs (loginTypeList).
 */
public class UserInfoModel extends BaseModel<UserInfoModel.ValueEntity> {

    public static class ValueEntity {
        private String bankName;
        private String bankCard;
        private String bankPerson;
        /**
         * A plain array that is null when absent. The getter returns this same array, so a caller
         * that changes an element changes the model.
         */
        private String[] loginTypeList;
        private ExpressMerchantEntity expressMerchant;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCard() {
            return bankCard;
        }

        public void setBankCard(String bankCard) {
            this.bankCard = bankCard;
        }

        public String getBankPerson() {
            return bankPerson;
        }

        public void setBankPerson(String bankPerson) {
            this.bankPerson = bankPerson;
        }

        public String[] getLoginTypeList() {
            return loginTypeList;
        }

        public void setLoginTypeList(String[] loginTypeList) {
            this.loginTypeList = loginTypeList;
        }

        public ExpressMerchantEntity getExpressMerchant() {
            return expressMerchant;
        }

        public void setExpressMerchant(ExpressMerchantEntity expressMerchant) {
            this.expressMerchant = expressMerchant;
        }
    }

    /**
     * Declared beside ValueEntity rather than inside it, so it is referenced as
     * UserInfoModel.ExpressMerchantEntity.
     */
    public static class ExpressMerchantEntity {
        /**
         * A primitive int, so a missing state reads as 0.
         */
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
