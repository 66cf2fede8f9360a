package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.GroupPurchaseOrderCouponCode;

import java.util.List;

/**
 * findConsumeRecordList: a page of the coupon codes used on a day.
 */
public class GroupRecordListModel extends BaseModel<List<GroupPurchaseOrderCouponCode>> {
}
