package com.dorvono.merchant.model;

import java.util.List;

/**
 * findValidTPromotionRedBagList: the red bags the merchant's share currently hands out; only
 * whether there are any is read.
 */
public class RedBagModel extends BaseModel<List<RedBagModel.ValueEntity>> {

    public static class ValueEntity {
    }
}
