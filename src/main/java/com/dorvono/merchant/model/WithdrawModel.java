package com.dorvono.merchant.model;

/**
 * merchantDrawCash: the cash draw the server recorded.
 */
public class WithdrawModel extends BaseModel<AccountDetailModel.MerchantDrawCashEntity> {
}
