package com.dorvono.merchant.constant;

/**
 * How a customer pays an order (paymentType): 1 online; any other value is cash on delivery.
 */
public enum PaymentMode {

    CASH_ON_DELIVERY(0, "货到付款"),
    ONLINE(1, "在线支付");

    private final int value;
    private final String memo;

    PaymentMode(int value, String memo) {
        this.value = value;
        this.memo = memo;
    }

    public static PaymentMode getPaymentModeByValue(int value) {
        return value == ONLINE.value ? ONLINE : CASH_ON_DELIVERY;
    }

    public String getMemo() {
        return memo;
    }
}
