/*
 * Holds the signed-in user's numeric id, login name, token and three bank fields as a mutable
 * bean; nothing here checks their values.
 */
package com.dorvono.merchant.bean;

/**
 * The signed-in merchant user as login answers it; kept as JSON under "merchant_info".
 */
public class MerchantUser extends Entity {

    /**
     * A primitive int, so an id that was never set reads 0 rather than null.
     */
    private int id;
    private String loginName;
    private String token;
    /**
     * Bank name, card number and account holder are separate strings with no format check here.
     */
    private String bankName;
    private String bankCard;
    private String bankPerson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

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
}
