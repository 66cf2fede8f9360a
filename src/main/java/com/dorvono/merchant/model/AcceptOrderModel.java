package com.dorvono.merchant.model;

/**
 * merchantAcceptedTOrder, merchantCancelTOrder: only code and success are read.
 */
public class AcceptOrderModel extends BaseModel<Object> {
}
