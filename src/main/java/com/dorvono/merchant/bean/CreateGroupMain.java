/*
 * Holds one goods group, made of a type name and a list of items, and always starts with one blank
 * item.
 */
package com.dorvono.merchant.bean;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupMain extends Entity{

	/** 商品分组的名字 */
	private String typeName;
	
	/** 商品的列表 */
	private List<CreateGroupItem> goodsList;

	public CreateGroupMain() {
		// The field has no initializer, so it is always null at this point and a new list is made.
		// Every new group therefore starts with exactly one empty CreateGroupItem.
		if(goodsList==null){
			goodsList=new ArrayList<CreateGroupItem>();
		}
		goodsList.add(new CreateGroupItem());
	}
	
	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<CreateGroupItem> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<CreateGroupItem> goodsList) {
		this.goodsList = goodsList;
	}
}
