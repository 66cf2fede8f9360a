package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.FullActivity;

import java.util.List;

/**
 * findMerchantPromotionActivityList: a page of the shop's full-cut promotions; also the answer of
 * finishMerchantPromotionActivity, whose value is not read.
 */
public class FullActivityModel extends BaseModel<List<FullActivity>> {
}
