package com.dorvono.merchant.bean;

import java.math.BigDecimal;

/**
 * One goods item of a stored group-purchase coupon: its name, how many portions and the unit price.
 */
public class GroupPurchaseCouponGoods extends Entity {

	private String name;
	private int quantity;
	private BigDecimal originPrice;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(BigDecimal originPrice) {
		this.originPrice = originPrice;
	}
}
