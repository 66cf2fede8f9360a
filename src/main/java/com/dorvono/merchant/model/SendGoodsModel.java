package com.dorvono.merchant.model;

/**
 * updateTaskStatus: the delivery task with its new status, which the order takes as its
 * orderFlowStatus.
 */
public class SendGoodsModel extends BaseModel<SendGoodsModel.ValueEntity> {

    public static class ValueEntity {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
