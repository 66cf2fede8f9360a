package com.dorvono.merchant.bean;

/**
 * The order a DeliveryTask belongs to (its tOrder); nothing reads its fields.
 */
public class Order extends Entity {
}
