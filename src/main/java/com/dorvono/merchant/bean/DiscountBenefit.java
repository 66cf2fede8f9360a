package com.dorvono.merchant.bean;

/**
 * A running discount-goods event as the shop-activities home lists it: a row like a red bag's
 * (title, dates, status 0 not yet valid or 1 valid).
 */
public class DiscountBenefit extends MerchantBenefit {
}
