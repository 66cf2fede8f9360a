package com.dorvono.merchant.model;

/**
 * updateMerchantUserPwd: only success is read.
 */
public class ModifyPasswordModel extends BaseModel<Object> {
}
