package com.dorvono.merchant.model;

import java.util.List;

/**
 * Answer of findTGoodsCategoryList: the merchant's goods categories, each with its goods.
 */
public class ClassifyModel extends BaseModel<List<ValueEntityModel>> {
}
