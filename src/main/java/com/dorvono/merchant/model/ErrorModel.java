package com.dorvono.merchant.model;

/**
 * updateGroupPurchaseMerchantDiscountsPayTheBill: only whether an answer came is read.
 */
public class ErrorModel extends BaseModel<Object> {
}
