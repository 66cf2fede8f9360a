/*
 * Holds one attribute tag. It stores the tag's name, a flag for whether the tag may be added, and
 * a copy of the name kept while editing, all behind plain accessors.
 */
package com.dorvono.merchant.bean;

public class AttributeTagBean extends Entity{
	
	/** 标签的名称 */
	private String name;
	
	/** 是否可以添加该标签*/
	private boolean canAdd;
	
	/**编辑的时候缓存的名称*/
	private String copyName;
	
	
	public AttributeTagBean() {
		super();
	}

	/**
	 * Only the name is set here, so canAdd starts false and copyName starts null.
	 */
	public AttributeTagBean(String name) {
		super();
		this.name = name;
	}
	
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCanAdd() {
		return canAdd;
	}

	public void setCanAdd(boolean canAdd) {
		this.canAdd = canAdd;
	}

	public String getCopyName() {
		return copyName;
	}

	public void setCopyName(String copyName) {
		this.copyName = copyName;
	}
}
