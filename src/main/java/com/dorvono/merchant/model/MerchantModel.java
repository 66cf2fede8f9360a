/*
 * Types the BaseModel answer's value as one UserMerchant.
 */
package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.UserMerchant;

public class MerchantModel extends BaseModel<UserMerchant> {
}
