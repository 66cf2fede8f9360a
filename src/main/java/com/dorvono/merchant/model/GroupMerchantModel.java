/*
 * Types the BaseModel answer's value as one GroupPurchaseMerchant.
 */
package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.GroupPurchaseMerchant;

public class GroupMerchantModel extends BaseModel<GroupPurchaseMerchant> {
}
