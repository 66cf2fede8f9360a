/*
 * Binds each GroupPurchaseOrderCouponCode record to a row of the check-record list, filling in the
 * code, type name, both prices and consumption time from the item.
 */
package com.dorvono.merchant.activity.voucher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.bean.GroupPurchaseOrderCouponCode;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.StringUtil;

public class CheckRecordListAdapter extends BaseListAdapter<GroupPurchaseOrderCouponCode> {

    public CheckRecordListAdapter(int layoutId, Activity mActivity) {
        super(layoutId, mActivity);
    }

    /**
     * Prices are converted with StringUtil.BigDecimal2Str, and usingTime is formatted down to the
     * second. The label before the origin price depends on the coupon type; a type other than 1 or
     * 2 leaves that label's text untouched.
     */
    @Override
    protected void getRealView(ViewHolder helper, GroupPurchaseOrderCouponCode item, int position, View convertView, ViewGroup parent) {

        helper.setText(R.id.check_record_code, item.getCouponCode());
        helper.setText(R.id.check_record_type_name, item.getGroupPurchaseCouponTypeName());
        helper.setText(R.id.check_record_price, StringUtil.BigDecimal2Str(item.getPrice()));
        helper.setText(R.id.check_record_origin_price, StringUtil.BigDecimal2Str(item.getOriginPrice()));
        helper.setText(R.id.check_record_consume_time, "消费时间：" + DateUtil.formatTime(item.getUsingTime(), "yyyy-MM-dd HH:mm:ss"));

        if (item.getGroupPurchaseCouponType() == 1) {
            helper.setText(R.id.check_record_origin_price_msg, "抵扣价格：");//GroupPurchaseCouponType 优惠券类型：1优惠券，2套餐
        } else if (item.getGroupPurchaseCouponType() == 2) {
            helper.setText(R.id.check_record_origin_price_msg, "套餐门市价：");
        }
    }
}
