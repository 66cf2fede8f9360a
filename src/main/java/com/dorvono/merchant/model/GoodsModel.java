package com.dorvono.merchant.model;

import java.util.List;

/**
 * Answer of updateTGoods.
 */
public class GoodsModel extends BaseModel<List<GoodsListEntityModel>> {
}
