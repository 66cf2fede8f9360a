/*
 * Holds one order delivery record as a serializable bean. It keeps the agent, order and
 * deliveryman ids, the linked Order and Deliveryman objects, stage timestamps, status flags,
 * receipt image data and settlement amounts. Each member is a private field with a plain getter
 * and setter, so nothing checks or links values. Callers must keep orderId in step with the order
 * object, and deliverymanId in step with the deliveryman, themselves.
 */
package com.dorvono.merchant.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 订单配送信息表
 *
 */
public class DeliveryTask implements Serializable {

	private Long id;
	
	private Long agentId;
	
	private String orderId;
	
	/**
	 * This is separate from orderId, and setting one never updates the other.
	 */
	private Order tOrder;
	
	private Date wakeTime;
	
	private Long deliverymanId;
	
	/**
	 * The confirm, accept and arrival stage times are strings, while the dispatch and done times
	 * below are Date objects. Code that compares stages must convert one form to the other.
	 */
	private String orderConfirmTime;
	private String acceptTime;
	private String arrivalMerchantTime;

	/**
	 * Typed as Object, so it accepts any value. A reader must check the runtime type before using
	 * it.
	 */
	private Object sysAutomaticDoneTime;
	
	private Date dispatchTime;
	
	private Date deliveryDoneTime;
	
	/**
	 * Boxed, so it stays null until set. Nothing here derives it from dispatchTime and
	 * deliveryDoneTime.
	 */
	private Long deliverySpentTime;
	
	private String processBy;

	private String modifyTime;
	
	private String createTime;
	/**
	 * A primitive int, so it reads 0 until set.
	 */
	private int merchantOrderCounter;


	/**
	 * Starts at 0 rather than null. A setStatus(null) call removes that default, and unboxing
	 * getStatus() into an int would then throw NullPointerException. The same holds for
	 * deliveryDone.
	 */
	private Integer status = 0;
	
	private Integer deliveryDone = 0;
	
	/**
	 * A primitive int flag, so it reads 0 until set.
	 */
	private int isSleep;
	
	//配送员实体
	private Deliveryman deliveryman;
	
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/** 小票图片数量 */
	private int hasReceiptImg;
	/** 商户传过来小票的URL */
	private String receiptImg;
	
	private String imgs;
	private boolean hasTakePhoto;
	
	/**实际商家收益金额 */
	private BigDecimal realMerchantAmt = BigDecimal.ZERO;

	/**商家收益金额 */
	private BigDecimal merchantAmt = BigDecimal.ZERO;
	
	/**用户金额  */
	private BigDecimal userAmt = BigDecimal.ZERO;
	/**实际用户金额  */
	private BigDecimal realUserAmt = BigDecimal.ZERO;
	
	/**转账金额  */
	private BigDecimal turninAmt = BigDecimal.ZERO;
	
	/** 结算状态 */
	private int settleStatus;

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getOrderConfirmTime() {
		return orderConfirmTime;
	}

	public void setOrderConfirmTime(String orderConfirmTime) {
		this.orderConfirmTime = orderConfirmTime;
	}

	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	public String getArrivalMerchantTime() {
		return arrivalMerchantTime;
	}

	public void setArrivalMerchantTime(String arrivalMerchantTime) {
		this.arrivalMerchantTime = arrivalMerchantTime;
	}

	public Object getSysAutomaticDoneTime() {
		return sysAutomaticDoneTime;
	}

	public void setSysAutomaticDoneTime(Object sysAutomaticDoneTime) {
		this.sysAutomaticDoneTime = sysAutomaticDoneTime;
	}

	public int getMerchantOrderCounter() {
		return merchantOrderCounter;
	}

	public void setMerchantOrderCounter(int merchantOrderCounter) {
		this.merchantOrderCounter = merchantOrderCounter;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getAgentId() {
		return agentId;
	}

	public void setAgentId(Long agentId) {
		this.agentId = agentId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	/**
	 * Returns the stored reference itself, so changes made to the returned order are seen through
	 * this task too.
	 */
	public Order gettOrder() {
		return tOrder;
	}

	public void settOrder(Order tOrder) {
		this.tOrder = tOrder;
	}

	public Date getWakeTime() {
		return wakeTime;
	}

	public void setWakeTime(Date wakeTime) {
		this.wakeTime = wakeTime;
	}

	public Long getDeliverymanId() {
		return deliverymanId;
	}

	public void setDeliverymanId(Long deliverymanId) {
		this.deliverymanId = deliverymanId;
	}

	public Date getDispatchTime() {
		return dispatchTime;
	}

	public void setDispatchTime(Date dispatchTime) {
		this.dispatchTime = dispatchTime;
	}

	public Date getDeliveryDoneTime() {
		return deliveryDoneTime;
	}

	public void setDeliveryDoneTime(Date deliveryDoneTime) {
		this.deliveryDoneTime = deliveryDoneTime;
	}

	public Long getDeliverySpentTime() {
		return deliverySpentTime;
	}

	public void setDeliverySpentTime(Long deliverySpentTime) {
		this.deliverySpentTime = deliverySpentTime;
	}

	public String getProcessBy() {
		return processBy;
	}

	public void setProcessBy(String processBy) {
		this.processBy = processBy;
	}

	/**
	 * Returns null only after setStatus(null); otherwise it returns 0 or the last value set.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getDeliveryDone() {
		return deliveryDone;
	}

	public void setDeliveryDone(Integer deliveryDone) {
		this.deliveryDone = deliveryDone;
	}
	
	
	public int getIsSleep() {
		return isSleep;
	}

	public void setIsSleep(int isSleep) {
		this.isSleep = isSleep;
	}
	
	public Deliveryman getDeliveryman() {
		return deliveryman;
	}

	public void setDeliveryman(Deliveryman deliveryman) {
		this.deliveryman = deliveryman;
	}
	

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}



	public BigDecimal getMerchantAmt() {
		return merchantAmt;
	}


	public void setMerchantAmt(BigDecimal merchantAmt) {
		this.merchantAmt = merchantAmt;
	}


	public BigDecimal getRealMerchantAmt() {
		return realMerchantAmt;
	}


	public void setRealMerchantAmt(BigDecimal realMerchantAmt) {
		this.realMerchantAmt = realMerchantAmt;
	}


	public BigDecimal getUserAmt() {
		return userAmt;
	}


	public void setUserAmt(BigDecimal userAmt) {
		this.userAmt = userAmt;
	}

	
	public BigDecimal getRealUserAmt() {
		return realUserAmt;
	}


	public void setRealUserAmt(BigDecimal realUserAmt) {
		this.realUserAmt = realUserAmt;
	}

	public BigDecimal getTurninAmt() {
		return turninAmt;
	}

	public void setTurninAmt(BigDecimal turninAmt) {
		this.turninAmt = turninAmt;
	}

	public int getSettleStatus() {
		return settleStatus;
	}

	public void setSettleStatus(int settleStatus) {
		this.settleStatus = settleStatus;
	}

	public int getHasReceiptImg() {
		return hasReceiptImg;
	}

	public void setHasReceiptImg(int hasReceiptImg) {
		this.hasReceiptImg = hasReceiptImg;
	}

	public String getReceiptImg() {
		return receiptImg;
	}

	public void setReceiptImg(String receiptImg) {
		this.receiptImg = receiptImg;
	}

	public boolean isHasTakePhoto() {
		return hasTakePhoto;
	}

	public void setHasTakePhoto(boolean hasTakePhoto) {
		this.hasTakePhoto = hasTakePhoto;
	}
}
