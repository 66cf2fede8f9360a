package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.GroupPurchaseOrderCouponCode;

/**
 * findGroupPurchaseOrderCouponCode, useGroupPurchaseOrderCouponCode: the coupon code.
 */
public class CheckGroupCodeModel extends BaseModel<GroupPurchaseOrderCouponCode> {
}
