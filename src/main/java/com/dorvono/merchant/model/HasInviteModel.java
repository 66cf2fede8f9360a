package com.dorvono.merchant.model;

/**
 * checkMerchantAndUser: whether the merchant has invited users to show.
 */
public class HasInviteModel extends BaseModel<Boolean> {

    public boolean isValue() {
        return Boolean.TRUE.equals(getValue());
    }
}
