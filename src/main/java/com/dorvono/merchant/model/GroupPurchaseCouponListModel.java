package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.GroupPurchaseCoupon;

import java.util.List;

/**
 * findGroupPurchaseCouponList: one page of the merchant's coupons of one type and status.
 */
public class GroupPurchaseCouponListModel extends BaseModel<List<GroupPurchaseCoupon>> {
}
