/*
 * Binds BaseModel to a list of ValueEntity rows. Each row nests the reviewer as AppUserEntity,
 * which keeps only the name, and a list of GoodsCommentsListEntity items. All classes are plain
 * getter and setter beans, so finding the order-level comment means scanning goodsCommentsList for
 * the item whose getGoodsId() is null.
 */
package com.dorvono.merchant.model;

import java.util.List;

/**
 * A page of customers' evaluations of their orders: each has the merchant's score and one comment
 * per goods (the one with no goods id is about the order itself).
 */
public class ReplyCommentModel extends BaseModel<List<ReplyCommentModel.ValueEntity>> {

    public static class ValueEntity {
        /**
         * A String rather than a number, so it is compared with equals and kept exactly as
         * received.
         */
        private String orderId;
        /**
         * A boxed Double, so a missing score stays null instead of 0.0; unboxing it without a
         * check throws NullPointerException.
         */
        private Double merchantScore;
        private String createTime;
        private AppUserEntity appUser;
        private List<GoodsCommentsListEntity> goodsCommentsList;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public Double getMerchantScore() {
            return merchantScore;
        }

        public void setMerchantScore(Double merchantScore) {
            this.merchantScore = merchantScore;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public AppUserEntity getAppUser() {
            return appUser;
        }

        public void setAppUser(AppUserEntity appUser) {
            this.appUser = appUser;
        }

        public List<GoodsCommentsListEntity> getGoodsCommentsList() {
            return goodsCommentsList;
        }

        public void setGoodsCommentsList(List<GoodsCommentsListEntity> goodsCommentsList) {
            this.goodsCommentsList = goodsCommentsList;
        }

        public static class AppUserEntity {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class GoodsCommentsListEntity {
            /**
             * The primitive id of the comment item itself, separate from goodsId; it reads 0 when
             * absent.
             */
            private int id;
            /**
             * Integer rather than int is what lets the order-level comment hold null here. With a
             * primitive, a missing id would read as 0 and look like a real goods id.
             */
            private Integer goodsId;
            private String goodsName;
            private String goodsScoreComments;
            /**
             * The reply sits in the same item as the customer's comment, so each reply belongs to
             * one goods comment and not to the whole row.
             */
            private String replyContent;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public Integer getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(Integer goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsScoreComments() {
                return goodsScoreComments;
            }

            public void setGoodsScoreComments(String goodsScoreComments) {
                this.goodsScoreComments = goodsScoreComments;
            }

            public String getReplyContent() {
                return replyContent;
            }

            public void setReplyContent(String replyContent) {
                this.replyContent = replyContent;
            }
        }
    }
}
