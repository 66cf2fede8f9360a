/*
 * Binds BaseModel to a list of ValueEntity entries, each with three ints and three lists, all in
 * beans without logic. Nothing here enforces which list a given kind fills, so a reader should
 * branch on redBagType or type and expect to find the other lists null.
 */
package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.DiscountBenefit;
import com.dorvono.merchant.bean.MerchantBenefit;
import com.dorvono.merchant.bean.NewFullActivity;

import java.util.List;

/**
 * merchantPromotionRedBagIndexDataNew2: the shop's running activities, one entry per kind. A red
 * bag entry has its redBagType (1 entering the shop, 2 after an order, 3 new users) and
 * promotionRegBagList; the others have type and activityType and their activityList (full-cut
 * promotions) or goodsRestrictedPurchaseRuleList (discount goods).
 */
public class MerchantBenefitModel extends BaseModel<List<MerchantBenefitModel.ValueEntity>> {

    public static class ValueEntity {
        /**
         * Absent ints default to 0. Because the red bag kinds run from 1, a redBagType of 0 can
         * mark an entry that is not a red bag.
         */
        private int redBagType;
        private int type;
        private int activityType;
        /**
         * Each list holds a different element type (MerchantBenefit, NewFullActivity,
         * DiscountBenefit), so the entry's kind decides which getter returns content.
         */
        private List<MerchantBenefit> promotionRegBagList;
        private List<NewFullActivity> activityList;
        private List<DiscountBenefit> goodsRestrictedPurchaseRuleList;

        public int getRedBagType() {
            return redBagType;
        }

        public void setRedBagType(int redBagType) {
            this.redBagType = redBagType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getActivityType() {
            return activityType;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public List<MerchantBenefit> getPromotionRegBagList() {
            return promotionRegBagList;
        }

        public void setPromotionRegBagList(List<MerchantBenefit> promotionRegBagList) {
            this.promotionRegBagList = promotionRegBagList;
        }

        public List<NewFullActivity> getActivityList() {
            return activityList;
        }

        public void setActivityList(List<NewFullActivity> activityList) {
            this.activityList = activityList;
        }

        public List<DiscountBenefit> getGoodsRestrictedPurchaseRuleList() {
            return goodsRestrictedPurchaseRuleList;
        }

        public void setGoodsRestrictedPurchaseRuleList(List<DiscountBenefit> goodsRestrictedPurchaseRuleList) {
            this.goodsRestrictedPurchaseRuleList = goodsRestrictedPurchaseRuleList;
        }
    }
}
