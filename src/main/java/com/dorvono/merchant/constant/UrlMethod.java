/*
 * Builds the client's local storage paths and the server and page addresses it calls. Most
 * constants are ConstantValue.URL_PRE followed by a server method name; URL_UPDATE_APP instead
 * uses ONLINE_URL with the userClient prefix, and the help and rules pages extend URL_H5. Because
 * those strings join only compile-time constants, the compiler folds them into literals that are
 * copied into each class that uses them. A changed base in ConstantValue therefore takes effect
 * only after those classes are recompiled. BASE_PATH and IMG_PATH depend on a runtime call and are
 * set when UrlMethod initializes.
 */
package com.dorvono.merchant.constant;

import android.os.Environment;

import java.io.File;

public class UrlMethod {
    /**
     * Computed once during class initialization, which reading a compile-time constant field alone
     * does not trigger; with a storage root of /sdcard, BASE_PATH is /sdcard/maguanjia and
     * IMG_PATH is /sdcard/maguanjia/image.
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().toString() + File.separator + "maguanjia";
    public static final String IMG_PATH = BASE_PATH + File.separator + "image";
    /**
     * Holds a different value from the phone number in SpKeys; the two are separate constants.
     */
    public static final String CUSTOMER_SERVICE_PHONE_NUMBER = "400-000-0000";

    /**
     * The server method name becomes the value of the m query parameter, so METHOD_LOGIN is
     * ONLINE_URL + "merchantClient?m=login"; each string must match the server's method name
     * exactly, including case.
     */
    public static final String METHOD_LOGIN = ConstantValue.URL_PRE + "login";
    public static final String METHOD_FIND_MERCHANT_BY_TOKEN = ConstantValue.URL_PRE + "findByToken";
    /**
     * Points at getQiniuUploadToken, a different method name from the obtainQiniuUploadToken used
     * by GET_QINIU_TOKEN, so the two constants are not interchangeable.
     */
    public static final String METHOD_GET_QINIU_TOKEN = ConstantValue.URL_PRE + "getQiniuUploadToken";
    public static final String METHOD_NEW_ORDER = ConstantValue.URL_PRE + "findMerchantTOrder";
    public static final String METHOD_ACCEPT_ORDER = ConstantValue.URL_PRE + "merchantAcceptedTOrder";
    public static final String METHOD_LOGOUT = ConstantValue.URL_PRE + "logout";
    public static final String THIRD_PARTY_ORDER_PROCESSED = ConstantValue.URL_PRE + "thirdpartyOrderProcessed";


    public static final String EDIT_PASSWORD = ConstantValue.URL_PRE + "updateMerchantUserPwd";// 修改密码
    public static final String FIND_MERCHANT_INFO = ConstantValue.URL_PRE + "findMerchant";// 获取商铺信息
    /**
     * Group-purchase variant of FIND_MERCHANT_INFO, and MERGE_GROUP_MERCHANT_INFO pairs with
     * MERGE_MERCHANT_INFO the same way; each targets its own server method.
     */
    public static final String FIND_GROUP_MERCHANT_INFO = ConstantValue.URL_PRE + "findGroupPurchaseMerchant";// 获取商铺信息2
    public static final String MERGE_MERCHANT_INFO = ConstantValue.URL_PRE + "mergeMerchant"; // 更改商店信息
    public static final String MERGE_GROUP_MERCHANT_INFO = ConstantValue.URL_PRE + "mergeGroupPurchaseMerchant";//更改商家信息
    public static final String FIND_MERCHANT_ACCOUNT = ConstantValue.URL_PRE + "findMerchantAccount";//获取商家账户余额
    public static final String FIND_MERCHANT_CONFIRM_ORDER = ConstantValue.URL_PRE + "findMerchantConfirmTOrder";
    public static final String SEARCH_MERCHANT_ORDER = ConstantValue.URL_PRE + "findMerchantTOrderSearch";

    public static final String MERCHANT_SEND_GOODS = ConstantValue.URL_PRE + "updateTaskStatus";
    /**
     * Resolves to the same address as MERCHANT_CANCEL_TORDER, since both append
     * merchantCancelTOrder.
     */
    public static final String URL_CANCEL_ORDER = ConstantValue.URL_PRE + "merchantCancelTOrder";
    public static final String MERCHANT_ORDER_AND_AMT = ConstantValue.URL_PRE + "findTOrdersCountAndMerchantAmt";
    /**
     * A separate server method from MERCHANT_ORDER_AND_AMT; its name adds group-purchase orders to
     * the order count and amount.
     */
    public static final String MERCHANT_ALL_ORDER_AND_AMT = ConstantValue.URL_PRE + "findTOrdersAndGroupPurchaseOrderCountAndMerchantAmt";
    public static final String MERCHANT_FINANCE = ConstantValue.URL_PRE + "findMerchantTOrderSettle";
    public static final String RETRIEVE_PASSWORD_SEND_SMS = ConstantValue.URL_PRE + "sendFindPwdSms";
    public static final String RETRIEVE_SET_NEW_PASSWORD = ConstantValue.URL_PRE + "checkFindPwdCode";
    public static final String GET_QINIU_TOKEN = ConstantValue.URL_PRE + "obtainQiniuUploadToken";
    public static final String URL_FEED_BACK = ConstantValue.URL_PRE + "merchantFeedback";
    public static final String FIND_MERCHANT_ACCOUNT_DETAIL = ConstantValue.URL_PRE + "findMerchantAccountDetails";
    public static final String APPLY_WITHDRAW = ConstantValue.URL_PRE + "merchantDrawCash";
    public static final String SORT_GOODS = ConstantValue.URL_PRE + "findGoodsCategory";
    public static final String SORT_GOODS_CATEGORY_ID = ConstantValue.URL_PRE + "findSingleGoodsByCategoryId";
    public static final String FIND_CLASSIFY = ConstantValue.URL_PRE + "findTGoodsCategoryList";
    public static final String CREATE_OR_MERGE_CLASSIFY = ConstantValue.URL_PRE + "createOrMergeTGoodsCategory";
    public static final String CREATE_OR_MERGE_GOODS = ConstantValue.URL_PRE + "createOrMergeTGoods";
    public static final String UPDATE_CLASSIFY = ConstantValue.URL_PRE + "updateTGoodsCategory";
    public static final String UPDATE_GOODS = ConstantValue.URL_PRE + "updateTGoods";
    public static final String SHARE_INFO = ConstantValue.URL_PRE + "findMerchantShare";//分享信息
    public static final String FIND_REDBAG_LIST = ConstantValue.URL_PRE + "findValidTPromotionRedBagList";//获取红包配置列表
    public static final String BAR_CODE_SCANNER_USABLE = ConstantValue.URL_PRE + "findIsSupportBarcode"; // 是否支持条码扫描
    public static final String SEARCH_BY_BAR_CODE = ConstantValue.URL_PRE + "searchTGoodsByBarcode";//根据条码搜索商品

    /**
     * Two calls keyed on ship date: the tab method and the list method are separate requests that
     * share the same prefix.
     */
    public static final String NOTICE_ORDER_TAB = ConstantValue.URL_PRE + "initMerchantConfirmTOrderByShipDateTab";
    public static final String FIND_NOTICE_ORDER = ConstantValue.URL_PRE + "findMerchantConfirmTOrderByShipDate";

    public static final String FIND_MERCHANT_BROADCAST = ConstantValue.URL_PRE + "findMerchantBroadcast"; // 获取精彩推荐列表
    public static final String UPDATE_MERCHANT_BROADCAST = ConstantValue.URL_PRE + "updateMerchantBroadcast"; // 更新精彩推荐

    /**
     * These method names spell Commonts, and the constants must keep that spelling to reach the
     * server methods.
     */
    public static final String FIND_COMMENT_COUNT = ConstantValue.URL_PRE + "findCommontsCounts"; // 获取评论数量
    public static final String FIND_COMMENT_LIST = ConstantValue.URL_PRE + "findTOrderCommontsList"; // 获取评论列表
    public static final String MERCHANT_REPLY_COMMENT = ConstantValue.URL_PRE + "merchantReplyCommonts";

    /**
     * Targets merchantPromotionRedBagIndexDataNew2; the three constants after it create, list and
     * finish red-bag promotions.
     */
    public static final String MERCHANT_BENEFIT_HOME = ConstantValue.URL_PRE + "merchantPromotionRedBagIndexDataNew2";//店员优惠home page
    public static final String CREATE_MERCHANT_BENEFIT = ConstantValue.URL_PRE + "createOrMergeMerchantPromotionRedBag";//创建店员红包
    public static final String FIND_MERCHANT_BENEFIT = ConstantValue.URL_PRE + "findMerchantPromotionRedBagList";//店员优惠查询
    public static final String FINISH_MERCHANT_BENEFIT = ConstantValue.URL_PRE + "finishMerchantPromotionRedBag";

    public static final String UPDATE_GOODS_STATUS = ConstantValue.URL_PRE + "updateTGoodsStatus";//跟新指定商品状态是否在售
    public static final String SHOW_INVITE_LAYOUT = ConstantValue.URL_PRE + "checkMerchantAndUser";//是否显示邀请信息
    public static final String FIND_MERCHANT_INVITE_INFO = ConstantValue.URL_PRE + "findMerchantAndUserTotal";//邀请信息
    public static final String FIND_INVITE_LIST = ConstantValue.URL_PRE + "findMerchantAndUserListByMerchant";//获取邀请信息列表
    public static final String FIND_INVITE_DETAIL_LIST = ConstantValue.URL_PRE + "findMerchantAndUserInfo";//获取每个人的收入详情
    public static final String FIND_FULL_CUT_RULE_LIST = ConstantValue.URL_PRE + "findFullSubApportionRuleList";//满减规则列表


    /**
     * Create-or-merge, list and finish calls for merchant promotion activities, each separate from
     * the red-bag methods above.
     */
    public static final String CREATE_MERGE_MERCHANT_PROMOTION_ACTIVITY = ConstantValue.URL_PRE + "createOrMergeMerchantPromotionActivity";//新建商家活动
    public static final String FIND_MERCHANT_PROMOTION_ACTIVITY_LIST = ConstantValue.URL_PRE + "findMerchantPromotionActivityList";//商家活动列表
    public static final String FINISH_MERCHANT_PROMOTION_ACTIVITY = ConstantValue.URL_PRE + "finishMerchantPromotionActivity";//商家活动手动结束

    public static final String CREATE_MERCHANT_PROMOTION = ConstantValue.URL_PRE + "createGroupPurchaseCoupon";//创建优惠券信息
    public static final String CREATE_MERCHANT_GROUP = ConstantValue.URL_PRE + "groupPurchaseCouponTicket";//创建团购券信息

    /**
     * Add and delete calls for not-for-sale dates, each with its own method.
     */
    public static final String ADD_SELL_OUTDATES = ConstantValue.URL_PRE + "addSellOutDates";/*添加不出售时间接口*/
    public static final String DEL_SELL_OUTDATES = ConstantValue.URL_PRE + "delSellOutDates";/*删除不出售时间接口*/

    public static final String UPDATE_GROUP_PURCHASE_MERCHANT_DISCOUNTS_PAY_THE_BILL = ConstantValue.URL_PRE + "updateGroupPurchaseMerchantDiscountsPayTheBill";/*跟新店员买单信息*/
    /**
     * Despite the CREATE prefix, the string names findMerchantGroupPurchaseOrder, which the
     * trailing note describes as a group-purchase order query.
     */
    public static final String CREATE_MERCHANT_GROUP_PURCHASE_ORDER = ConstantValue.URL_PRE + "findMerchantGroupPurchaseOrder";//查询团购订单

    public static final String FIND_GROUP_PURCHASE_COUPON_LIST = ConstantValue.URL_PRE + "findGroupPurchaseCouponList";//获取团购信息列表
    public static final String FIND_GROUP_PURCHASE_COUPON = ConstantValue.URL_PRE + "findGroupPurchaseCoupon";//获取团购信息单个

    public static final String UPDATE_COUPON_STATUS = ConstantValue.URL_PRE + "upGroupPurchaseCouponStatus";//上下线团购信息

    public static final String UPDATE_GROUP_PURCHASE_COUPON = ConstantValue.URL_PRE + "updateGroupPurchaseCoupon";//更改团购信息

    public static final String FIND_GROUP_MERCHANT_SERVICE = ConstantValue.URL_PRE + "findGroupPurchaseMerchantServices";//获取商家服务信息

    public static final String GET_VALIDATE_COUNT = ConstantValue.URL_PRE + "getValidateCount";/*获取验证数量接口*/
    public static final String FIND_CONSUME_RECORD_LIST = ConstantValue.URL_PRE + "findConsumeRecordList";/*查询消费记录接口*/

    public static final String FIND_GROUP_ORDER_COUPON_CODE = ConstantValue.URL_PRE + "findGroupPurchaseOrderCouponCode";/*查询订单所有优惠券接口*/
    public static final String USE_GROUP_ORDER_COUPON_CODE = ConstantValue.URL_PRE + "useGroupPurchaseOrderCouponCode";/*使用优惠券*/

    public static final String FIND_MERCHANT_OTHER_BUSINESS = ConstantValue.URL_PRE + "findMerchantOtherBusiness";

    /**
     * Completes an express order; the next constant repeats the method string of URL_CANCEL_ORDER.
     */
    public static final String EXPRESS_ORDER_DONE = ConstantValue.URL_PRE + "expressOrderDone";/*外售完成*/
    public static final String MERCHANT_CANCEL_TORDER = ConstantValue.URL_PRE + "merchantCancelTOrder";/*取消订单*/
    /**
     * Restricted-purchase and discount group: create a rule with discount goods, list rules, fetch
     * one by id, stop a rule, and change the sale status of discounted goods.
     */
    public static final String NEW_DISCOUNT_EVENT = ConstantValue.URL_PRE + "createGoodsRestrictedPurchaseRuleAndDiscountGoods";// 新增活动

    public static final String GOODS_DISCOUNT_EVENT = ConstantValue.URL_PRE + "findGoodsRestrictedPurchaseRuleList"; //得到所有限购活动
    public static final String GOODS_RESTRICTED = ConstantValue.URL_PRE + "findGoodsRestrictedPurchaseRuleById";

    public static final String STOP_EVENT_RESTRICTED = ConstantValue.URL_PRE + "stopGoodsRestrictedPurchaseRule";// 停止活动 限购/打折

    public static final String CHANGE_DISCOUNTED_STATUS = ConstantValue.URL_PRE + "changeDiscountedGoodsSaleStatus"; // 变更商品打折状态 停

    /**
     * Spells out ONLINE_URL plus the userClient prefix instead of reusing URL_PRE or
     * ConstantValue.URL_UPDATE; its text equals URL_UPDATE + "findMaxAppVersion".
     */
    public static final String URL_UPDATE_APP = ConstantValue.ONLINE_URL + "userClient?m=findMaxAppVersion"; //APP版本更行接口

    /**
     * Three separate print methods: group-purchase order check lists, plain check lists, and check
     * lists with user info.
     */
    public static final String GET_PRINT_GROUP_PURCHASE_ORDER_CHECK_LIST = ConstantValue.URL_PRE + "printGroupPurchaseOrderCheckList";/*打印内容*/

    public static final String GET_PRINT_CONTENT = ConstantValue.URL_PRE +"printCheckList";
    public static final String GET_PRINT_CONTENT_WITH_USERINFO = ConstantValue.URL_PRE + "printCheckListWithUserInfo";

    public static final String FIND_MERCHANT_PORT_BROADCAST = ConstantValue.URL_PRE + "findMerchantPortBroadcast";

    /*商家使用说明*/
    public static final String USE_DESCRIPTION_TAKE_AWAY = ConstantValue.URL_H5 + "dorvono/dist/html/rules/merchantUseRules.html";
    /*团购使用说明*/
    public static final String USE_DESCRIPTION_GROUP = ConstantValue.URL_H5 + "dorvono/dist/html/rules/purchaseUserRules.html";
    /*两个都开启时的使用说明*/
    public static final String USE_DESCRIPTION_BOTH = ConstantValue.URL_H5 + "dorvono/dist/html/rules/allUserRules.html";
    /**
     * Page addresses on the URL_H5 host rather than merchantClient methods; the three rules pages
     * above share one directory, and these two use another.
     */
    public static final String USE_DESCRIPTION = ConstantValue.URL_H5 + "maguanjia/HelpTutorial.html";
    public static final String SERVICE_RESPONSITY = ConstantValue.URL_H5 + "maguanjia/ServiceResponsity.html";
    /**
     * Sits in the same rules directory as the three usage-description pages.
     */
    public static final String USE_PRINT_PREVIEW = ConstantValue.URL_H5 + "dorvono/dist/html/rules/groupPrintPreview.html";
}
