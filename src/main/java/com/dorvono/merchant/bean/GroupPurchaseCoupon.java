package com.dorvono.merchant.bean;

import com.dorvono.merchant.model.AddImageModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A voucher (type 1) or group-purchase coupon (type 2) of the merchant, as the server lists it and
 * as the create screens keep it as a draft in the preferences.
 */
public class GroupPurchaseCoupon extends Entity {

	/** The server's id; drafts have none (0). */
	private long id;
	/** The merchant whose coupon or draft it is; drafts are listed only for the signed-in one. */
	private Long merchantId;
	/** 1 voucher, 2 group purchase. */
	private int type;
	/** 1 online, 2 offline. */
	private int status;
	private String groupPurchaseName;
	/** Picture URLs joined by ";" (a draft voucher keeps its local file path). */
	private String images;
	/** The price the customer pays. */
	private BigDecimal price;
	/** A voucher's deduction value; a group purchase's total of its goods. */
	private BigDecimal originPrice;
	/** A group purchase's store price. */
	private BigDecimal packageOriginalPrice;
	/** 1 when vouchers can be used together. */
	private int isCumulate;
	/** 1 when a booking is needed. */
	private int isBespeak;
	private String bespeakDays;
	/** The last valid day, yyyy-MM-dd. */
	private String endTime;
	/** The use hours, "start-end". */
	private String consumeTime;
	/** A draft's use start time, h:mm. */
	private String start;
	/** A draft's use end time, h:mm. */
	private String end;
	private String cancelAfterVerificationTime;
	/** 1 yes, 2 no. */
	private int isAutomaticallyCancelAfterVerification;
	/** "1" per user, "2" no limit, "3" per new user. */
	private String isPurchaseRestriction;
	private String orderLimit;
	private String firstOrderLimit;
	/** "1" limited stock, "0" unlimited. */
	private String stockType;
	private String stock;
	private int surplusStock;
	private String applyRange;
	private String useRule;
	private Integer accumulateSoldCount;
	private Integer accumulateUseCount;
	private Date createTime;
	private Date offlineTime;
	/** When a draft was saved. */
	private Date updateDate;
	/** The place in the online list, saved after a drag. */
	private int sortNo;
	/** The sold-out days as a JSON array of yyyy-MM-dd strings. */
	private String sellOutDates;
	private List<GroupPurchaseCouponGoodsType> groupPurchaseCouponGoodsTypeList;
	/** Picked in the list's edit mode. */
	private boolean checked;
	/** Whether the list lets it be picked. */
	private boolean enable;
	/** The draft's index in the stored draft list, set when the drafts are shown. */
	private int sort;
	/** A group-purchase draft's own id. */
	private String localId;
	/** A group-purchase draft's pictures. */
	private ArrayList<AddImageModel> mSelectImages;
	/** A group-purchase draft's goods groups. */
	private List<CreateGroupMain> createGroupList;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getGroupPurchaseName() {
		return groupPurchaseName;
	}

	public void setGroupPurchaseName(String groupPurchaseName) {
		this.groupPurchaseName = groupPurchaseName;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(BigDecimal originPrice) {
		this.originPrice = originPrice;
	}

	public BigDecimal getPackageOriginalPrice() {
		return packageOriginalPrice;
	}

	public void setPackageOriginalPrice(BigDecimal packageOriginalPrice) {
		this.packageOriginalPrice = packageOriginalPrice;
	}

	public int getIsCumulate() {
		return isCumulate;
	}

	public void setIsCumulate(int isCumulate) {
		this.isCumulate = isCumulate;
	}

	public int getIsBespeak() {
		return isBespeak;
	}

	public void setIsBespeak(int isBespeak) {
		this.isBespeak = isBespeak;
	}

	public String getBespeakDays() {
		return bespeakDays;
	}

	public void setBespeakDays(String bespeakDays) {
		this.bespeakDays = bespeakDays;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getConsumeTime() {
		return consumeTime;
	}

	public void setConsumeTime(String consumeTime) {
		this.consumeTime = consumeTime;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getCancelAfterVerificationTime() {
		return cancelAfterVerificationTime;
	}

	public void setCancelAfterVerificationTime(String cancelAfterVerificationTime) {
		this.cancelAfterVerificationTime = cancelAfterVerificationTime;
	}

	public int getIsAutomaticallyCancelAfterVerification() {
		return isAutomaticallyCancelAfterVerification;
	}

	public void setIsAutomaticallyCancelAfterVerification(int isAutomaticallyCancelAfterVerification) {
		this.isAutomaticallyCancelAfterVerification = isAutomaticallyCancelAfterVerification;
	}

	public String getIsPurchaseRestriction() {
		return isPurchaseRestriction;
	}

	public void setIsPurchaseRestriction(String isPurchaseRestriction) {
		this.isPurchaseRestriction = isPurchaseRestriction;
	}

	public String getOrderLimit() {
		return orderLimit;
	}

	public void setOrderLimit(String orderLimit) {
		this.orderLimit = orderLimit;
	}

	public String getFirstOrderLimit() {
		return firstOrderLimit;
	}

	public void setFirstOrderLimit(String firstOrderLimit) {
		this.firstOrderLimit = firstOrderLimit;
	}

	public String getStockType() {
		return stockType;
	}

	public void setStockType(String stockType) {
		this.stockType = stockType;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public int getSurplusStock() {
		return surplusStock;
	}

	public void setSurplusStock(int surplusStock) {
		this.surplusStock = surplusStock;
	}

	public String getApplyRange() {
		return applyRange;
	}

	public void setApplyRange(String applyRange) {
		this.applyRange = applyRange;
	}

	public String getUseRule() {
		return useRule;
	}

	public void setUseRule(String useRule) {
		this.useRule = useRule;
	}

	public Integer getAccumulateSoldCount() {
		return accumulateSoldCount;
	}

	public void setAccumulateSoldCount(Integer accumulateSoldCount) {
		this.accumulateSoldCount = accumulateSoldCount;
	}

	public Integer getAccumulateUseCount() {
		return accumulateUseCount;
	}

	public void setAccumulateUseCount(Integer accumulateUseCount) {
		this.accumulateUseCount = accumulateUseCount;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getOfflineTime() {
		return offlineTime;
	}

	public void setOfflineTime(Date offlineTime) {
		this.offlineTime = offlineTime;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public String getSellOutDates() {
		return sellOutDates;
	}

	public void setSellOutDates(String sellOutDates) {
		this.sellOutDates = sellOutDates;
	}

	public List<GroupPurchaseCouponGoodsType> getGroupPurchaseCouponGoodsTypeList() {
		return groupPurchaseCouponGoodsTypeList;
	}

	public void setGroupPurchaseCouponGoodsTypeList(List<GroupPurchaseCouponGoodsType> groupPurchaseCouponGoodsTypeList) {
		this.groupPurchaseCouponGoodsTypeList = groupPurchaseCouponGoodsTypeList;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public ArrayList<AddImageModel> getmSelectImages() {
		return mSelectImages;
	}

	public void setmSelectImages(ArrayList<AddImageModel> mSelectImages) {
		this.mSelectImages = mSelectImages;
	}

	public List<CreateGroupMain> getCreateGroupList() {
		return createGroupList;
	}

	public void setCreateGroupList(List<CreateGroupMain> createGroupList) {
		this.createGroupList = createGroupList;
	}
}
