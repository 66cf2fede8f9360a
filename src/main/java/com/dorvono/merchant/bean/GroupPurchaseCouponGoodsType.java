/*
 * Names one group of goods and holds the goods listed under it, so a stored coupon's goods sit two
 * levels deep: group, then item.
 */
package com.dorvono.merchant.bean;

import java.util.List;

/**
 * One named group of goods of a stored group-purchase coupon.
 */
public class GroupPurchaseCouponGoodsType extends Entity {

	private String typeName;
	/**
	 * The setter keeps the list it is given rather than a copy, and the field stays null until
	 * set.
	 */
	private List<GroupPurchaseCouponGoods> groupPurchaseCouponGoodsList;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<GroupPurchaseCouponGoods> getGroupPurchaseCouponGoodsList() {
		return groupPurchaseCouponGoodsList;
	}

	public void setGroupPurchaseCouponGoodsList(List<GroupPurchaseCouponGoods> groupPurchaseCouponGoodsList) {
		this.groupPurchaseCouponGoodsList = groupPurchaseCouponGoodsList;
	}
}
