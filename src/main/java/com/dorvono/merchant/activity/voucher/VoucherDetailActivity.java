/*
 * Shows one voucher's details. initView takes the voucher id from the launching Intent and closes
 * the screen when none was passed. initData sends that id to the coupon lookup endpoint, and the
 * response callback hands the returned coupon to setViewData, which fills the injected views.
 * voucherId is the only state shared between the setup hooks and the request.
 */
package com.dorvono.merchant.activity.voucher;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.GroupPurchaseCoupon;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.GroupPurchaseCouponModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.ImageUtil;
import com.dorvono.merchant.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

public class VoucherDetailActivity extends ToolbarBaseActivity implements View.OnClickListener{
    @InjectView(R.id.voucher_detail_image)
    private ImageView ivImage;
    @InjectView(R.id.voucher_detail_price)
    private TextView tvPrice;
    @InjectView(R.id.voucher_detail_origin_price)
    private TextView tvOriginPrice;
    @InjectView(R.id.voucher_detail_superpose)
    private TextView tvSuperpose;
    @InjectView(R.id.voucher_detail_reserve)
    private TextView tvReserve;
    @InjectView(R.id.voucher_detail_invalid)
    private TextView tvInvalid;
    @InjectView(R.id.voucher_detail_consume_time)
    private TextView tvConsumeTime;
    @InjectView(R.id.voucher_detail_area)
    private TextView tvArea;
    @InjectView(R.id.voucher_detail_rule)
    private TextView tvRule;

    /**
     * -1 means "no id". It is both the initial value and the Intent default, so a missing extra
     * and a missing Intent end the same way.
     */
    private long voucherId=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_detail);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("查看代金券");
        if (getIntent()!=null){
            voucherId = getIntent().getLongExtra("voucherId",-1);
        }

        // Without a valid id there is nothing to look up, so the activity is closed.
        if (voucherId==-1){
            finish();
        }
    }

    @Override
    protected void initData() {
        getDetail();
    }

    private void getDetail(){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("id",voucherId);
        params.put("type",1);

        VolleyOperater<GroupPurchaseCouponModel> operater = new VolleyOperater<GroupPurchaseCouponModel>(mActivity);
        // The callback fills the views only when the request reports success with a non-null
        // result. The result is cast to the model class passed as the last argument, and its value
        // holds the coupon; other outcomes leave the views as laid out.
        operater.doRequest1(UrlMethod.FIND_GROUP_PURCHASE_COUPON, params, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj!=null){
                    GroupPurchaseCouponModel model = (GroupPurchaseCouponModel ) obj;
                    GroupPurchaseCoupon coupon = model.getValue();
                    setViewData(coupon);
                }
            }

        }, GroupPurchaseCouponModel.class);
    }

    /**
     * Each flag is compared to 1: 1 selects the stackable or reservation-required text, and any
     * other value picks the opposite text. The validity line joins the creation time, formatted as
     * yyyy-MM-dd, to the end time as the server sent it, giving "<created> - <end>".
     */
    private void setViewData(GroupPurchaseCoupon coupon){
        ImageUtil.displayImage(coupon.getImages(),ivImage,R.mipmap.ic_launcher);

        tvPrice.setText(StringUtil.BigDecimal2Str(coupon.getPrice()));
        tvOriginPrice.setText(StringUtil.BigDecimal2Str(coupon.getOriginPrice()));

        if (coupon.getIsCumulate()==1){
            tvSuperpose.setText("可叠加使用");
        }else {
            tvSuperpose.setText("不可叠加使用");
        }

        if (coupon.getIsBespeak()==1){
            tvReserve.setText("需要预约");
        }else {
            tvReserve.setText("免预约");
        }

        tvInvalid.setText(DateUtil.formatTime(coupon.getCreateTime(), "yyyy-MM-dd") +" - " + coupon.getEndTime());

        tvConsumeTime.setText(coupon.getConsumeTime());

        tvArea.setText(coupon.getApplyRange());
        tvRule.setText(coupon.getUseRule());
    }
}
