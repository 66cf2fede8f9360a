/*
 * Maps one page of a category's goods. start echoes the offset that was asked for, and resultList
 * holds that page's GoodsListEntityModel items.
 */
package com.dorvono.merchant.model;

import java.util.List;

/**
 * findSingleGoodsByCategoryId: a page (start, the offset asked) of one category's goods.
 */
public class ClassifyIdModel extends BaseModel<ClassifyIdModel.ValueEntity> {

    public static class ValueEntity {
        private int start;
        /**
         * The number of items returned is the size of this list; start alone does not give it.
         */
        private List<GoodsListEntityModel> resultList;

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public List<GoodsListEntityModel> getResultList() {
            return resultList;
        }

        public void setResultList(List<GoodsListEntityModel> resultList) {
            this.resultList = resultList;
        }
    }
}
