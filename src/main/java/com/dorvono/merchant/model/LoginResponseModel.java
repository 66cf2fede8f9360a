package com.dorvono.merchant.model;

/**
 * login and logout: the value is the signed-in merchant user (read as MerchantUser) or, when
 * refused, the message.
 */
public class LoginResponseModel extends BaseModel<Object> {
}
