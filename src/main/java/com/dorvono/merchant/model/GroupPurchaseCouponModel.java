package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.GroupPurchaseCoupon;

/**
 * findGroupPurchaseCoupon, the coupon writes and the sold-out date calls: one coupon.
 */
public class GroupPurchaseCouponModel extends BaseModel<GroupPurchaseCoupon> {
}
