/*
 * Maps the comment count answer, whose value holds three counts under the keys low_notReply,
 * all_notReply and all_reply. The fields are named exactly as those keys, underscores included.
 */
package com.dorvono.merchant.model;

/**
 * The comment counts per kind: unreplied bad ones, all unreplied and all replied.
 */
public class CommentCountModel extends BaseModel<CommentCountModel.ValueEntity> {

    public static class ValueEntity {
        /**
         * The counts are Strings, so a caller doing arithmetic parses them first, for example
         * Integer.parseInt("3").
         */
        private String low_notReply;
        private String all_notReply;
        private String all_reply;

        public String getLow_notReply() {
            return low_notReply;
        }

        public void setLow_notReply(String low_notReply) {
            this.low_notReply = low_notReply;
        }

        public String getAll_notReply() {
            return all_notReply;
        }

        public void setAll_notReply(String all_notReply) {
            this.all_notReply = all_notReply;
        }

        public String getAll_reply() {
            return all_reply;
        }

        public void setAll_reply(String all_reply) {
            this.all_reply = all_reply;
        }
    }
}
