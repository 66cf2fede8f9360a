/*
 * Holds the public fields of a goods request, including a discount stock and its percentage, all
 * kept as strings.
 */
package com.dorvono.merchant.bean;

public class AddGoodsNetBean extends Entity{
	public String goodsCategoryId;
	public String merchantId;
	public String goodsId;
	/** 折扣库存的百分比 */
	public String discountProportion;
	/** 折扣库存 */
	public String discountStock;
}
