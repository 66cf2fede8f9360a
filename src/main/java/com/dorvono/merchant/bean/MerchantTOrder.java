/*
 * Carries one customer order between the order-list calls and the screens that show it, as a
 * mutable bean with a getter and setter per field. The type code decides which of the three nested
 * orders (thirdpartyOrder, groupPurchaseOrder, oneselfOrder) holds that order's details, so
 * readers branch on type before touching them. Plain ints and the long read 0 when a value is
 * never set, while the String, BigDecimal, list and nested fields stay null.
 */
package com.dorvono.merchant.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * A customer's order as the order lists (findMerchantTOrder, findMerchantConfirmTOrder,
 * findMerchantTOrderSearch ...) answer it. type: 1 takeaway, 6 group purchase (groupPurchaseOrder),
 * 10 express and 11 laundry (thirdpartyOrder), 12 building materials (oneselfOrder).
 * orderFlowStatus: 2 new, 3 accepted, 4 picking up, 5 picked up, 6 delivering, 7 done, -1
 * cancelled. shipmentType 2: the platform's riders deliver; otherwise the merchant does.
 * expectArrivalTime: "1" (at once) or epoch milliseconds. isGoodsShow is the list's own state.
 */
public class MerchantTOrder extends Entity {

    /**
     * The id is a String rather than a number, so it is compared and passed on as text.
     */
    private String id;
    private int type;
    private String createTime;
    /**
     * Kept as text because it mixes two forms: callers must test for "1" before parsing the value
     * as milliseconds.
     */
    private String expectArrivalTime;
    /**
     * An unset status reads 0, which is none of the listed flow states, so a check for a specific
     * state such as 2 simply does not match.
     */
    private int orderFlowStatus;
    /**
     * Only the value 2 marks rider delivery; an unset field reads 0 and so counts as merchant
     * delivery.
     */
    private int shipmentType;
    private int paymentType;
    /**
     * A primitive long, so it reads 0 rather than null when never set; deliveryTask below holds
     * the task object itself.
     */
    private long deliveryTaskId;
    private String agentPhone;
    private String cancelReason;
    private String caution;
    /**
     * Money amounts are BigDecimal to keep exact decimal values; each may be null if never set, so
     * any sum must guard for that.
     */
    private BigDecimal totalPrice;
    private BigDecimal boxPrice;
    private BigDecimal shippingFee;
    /**
     * Promotion and red-bag details stay as raw JSON text here and must be parsed by whoever reads
     * them, unlike ThirdOtherMerchant, which holds its red bags as a parsed list.
     */
    private String promoInfoJson;
    private String redBagJson;
    /**
     * Address and house number are separate fields, so a full delivery address joins both.
     */
    private String userName;
    private String userGender;
    private String userMobile;
    private String userBackupMobile;
    private String userAddress;
    private String userHouseNumber;
    private Merchant merchant;
    private DeliveryTask deliveryTask;
    /**
     * The goods lines of the order; null rather than empty when never set, so iterate only after a
     * null check.
     */
    private List<OrderItem> orderItems;
    private ThirdOtherMerchant thirdpartyOrder;
    private GroupPurchaseOrder groupPurchaseOrder;
    private BuildingMaterialsOrder oneselfOrder;
    /**
     * Starts false; the getter takes the boolean is-form while the setter keeps the field's full
     * name, so both must be renamed together to stay a pair.
     */
    private boolean isGoodsShow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpectArrivalTime() {
        return expectArrivalTime;
    }

    public void setExpectArrivalTime(String expectArrivalTime) {
        this.expectArrivalTime = expectArrivalTime;
    }

    public int getOrderFlowStatus() {
        return orderFlowStatus;
    }

    public void setOrderFlowStatus(int orderFlowStatus) {
        this.orderFlowStatus = orderFlowStatus;
    }

    public int getShipmentType() {
        return shipmentType;
    }

    public void setShipmentType(int shipmentType) {
        this.shipmentType = shipmentType;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public long getDeliveryTaskId() {
        return deliveryTaskId;
    }

    public void setDeliveryTaskId(long deliveryTaskId) {
        this.deliveryTaskId = deliveryTaskId;
    }

    public String getAgentPhone() {
        return agentPhone;
    }

    public void setAgentPhone(String agentPhone) {
        this.agentPhone = agentPhone;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getCaution() {
        return caution;
    }

    public void setCaution(String caution) {
        this.caution = caution;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getBoxPrice() {
        return boxPrice;
    }

    public void setBoxPrice(BigDecimal boxPrice) {
        this.boxPrice = boxPrice;
    }

    public BigDecimal getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(BigDecimal shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getPromoInfoJson() {
        return promoInfoJson;
    }

    public void setPromoInfoJson(String promoInfoJson) {
        this.promoInfoJson = promoInfoJson;
    }

    public String getRedBagJson() {
        return redBagJson;
    }

    public void setRedBagJson(String redBagJson) {
        this.redBagJson = redBagJson;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserBackupMobile() {
        return userBackupMobile;
    }

    public void setUserBackupMobile(String userBackupMobile) {
        this.userBackupMobile = userBackupMobile;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserHouseNumber() {
        return userHouseNumber;
    }

    public void setUserHouseNumber(String userHouseNumber) {
        this.userHouseNumber = userHouseNumber;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public DeliveryTask getDeliveryTask() {
        return deliveryTask;
    }

    public void setDeliveryTask(DeliveryTask deliveryTask) {
        this.deliveryTask = deliveryTask;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public ThirdOtherMerchant getThirdpartyOrder() {
        return thirdpartyOrder;
    }

    public void setThirdpartyOrder(ThirdOtherMerchant thirdpartyOrder) {
        this.thirdpartyOrder = thirdpartyOrder;
    }

    public GroupPurchaseOrder getGroupPurchaseOrder() {
        return groupPurchaseOrder;
    }

    public void setGroupPurchaseOrder(GroupPurchaseOrder groupPurchaseOrder) {
        this.groupPurchaseOrder = groupPurchaseOrder;
    }

    public BuildingMaterialsOrder getOneselfOrder() {
        return oneselfOrder;
    }

    public void setOneselfOrder(BuildingMaterialsOrder oneselfOrder) {
        this.oneselfOrder = oneselfOrder;
    }

    public boolean isGoodsShow() {
        return isGoodsShow;
    }

    public void setIsGoodsShow(boolean isGoodsShow) {
        this.isGoodsShow = isGoodsShow;
    }
}
