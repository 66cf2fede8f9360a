/*
 * Pairs a tab position with a ship date string. Unlike the Entity beans, it is not Serializable.
 */
package com.dorvono.merchant.bean;

public class NoticeTabItem {
	private int currentPosition;
	private String shipDate;
	/**
	 * This is the only constructor, so both values must be given when an item is created.
	 */
	public NoticeTabItem(int currentPosition, String shipDate) {
		super();
		this.currentPosition = currentPosition;
		this.shipDate = shipDate;
	}
	public int getCurrentPosition() {
		return currentPosition;
	}
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}
	public String getShipDate() {
		return shipDate;
	}
	public void setShipDate(String shipDate) {
		this.shipDate = shipDate;
	}
	 
	
}
