package com.dorvono.merchant.model;

/**
 * getValidateCount: how many coupon codes of a type were used on a day.
 */
public class CheckRecordCountModel extends BaseModel<Integer> {
}
