package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.MerchantTOrder;

import java.util.List;

/**
 * A page of orders: findMerchantTOrder, findMerchantConfirmTOrder, findMerchantTOrderSearch ...
 */
public class NewOrderModel extends BaseModel<List<MerchantTOrder>> {
}
