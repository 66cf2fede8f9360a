package com.dorvono.merchant.bean;

/**
 * One goods row of a group on the group-purchase form (CreateGroupNextActivity): the text typed
 * for its name, quantity and unit price.
 */
public class CreateGroupItem extends Entity {

	private String name;
	private String quantity;
	private String originPrice;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}
}
