/*
 * An activity for picking a sell-out date for the coupon passed in the "groupPurchaseCoupon"
 * intent extra. initView parses the coupon's sellOutDates JSON array. It lists only today's and
 * later dates in the adapter, but hands the full list to the calendar popup. Tapping the
 * select_calendar row dims the window and opens the calendar at the bottom. Choosing a date closes
 * it and asks for confirmation, and confirming posts the coupon id and date to ADD_SELL_OUTDATES.
 * After a successful reply the activity shows a toast, updates the list and finishes.
 */
package com.dorvono.merchant.activity.grouppurchase;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.NoGroupPuraseAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.GroupPurchaseCoupon;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.GroupPurchaseCouponModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.MaterialDialog;
import com.dorvono.merchant.view.NoPurchaseCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 不可售状态
 */
public class NoGroupPuraseActivity extends ToolbarBaseActivity implements View.OnClickListener ,NoPurchaseCalendarView.OnItemClickListener{


    /**
     * Bottom popup holding the calendar; it is created once in initDatePicker and reused on every
     * tap.
     */
    private PopupWindow dateWindow;

    private NoPurchaseCalendarView noPurchaseCalendarView;

    @InjectView(R.id.no_purchase_listview)
    PullToRefreshListView pullToRefreshListView;

    /**
     * The full parsed sell-out dates, including past ones; the calendar receives this list, not
     * the filtered one.
     */
    List<String> strings;
    NoGroupPuraseAdapter noGroupPuraseAdapter;


    @InjectView(R.id.select_calendar)
    RelativeLayout selectCalendar;

    @InjectView(R.id.time_textview)
    TextView timeTextView;
    // 套餐信息
    private GroupPurchaseCoupon groupPurchaseCoupon;
    /**
     * Only today's and later dates; this is the list the adapter displays.
     */
    List strList = new ArrayList();

    @InjectView(R.id.record)
    TextView record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_group_purchase);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("选择售罄时间");
        toolbar.setTitleTextColor(mResource.getColor(R.color.white));

        // Later steps call this coupon's getters without a null check, so the extra must be
        // present.
        groupPurchaseCoupon = (GroupPurchaseCoupon) getIntent()
                .getSerializableExtra("groupPurchaseCoupon");
        timeTextView.setText(("请选择售罄时间"));



        // The coupon must be read before this call, because the calendar's end date comes from it.
        // The call must also come before setSellDate, because it creates noPurchaseCalendarView.
        initDatePicker();


        selectCalendar.setOnClickListener(this);

        String sellOutDate = groupPurchaseCoupon.getSellOutDates();
        record.setVisibility(View.VISIBLE);

        // The loop condition tolerates a null result from parsing an empty value.
        strings = JSONArray.parseArray(sellOutDate, String.class);

            // 只保留今天及以后的售罄日期
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Today is formatted and parsed again so it becomes midnight, which makes the
            // comparison day-level. An entry for today parses to the same midnight and is kept by
            // >=; yesterday's entry is dropped. Entries that fail to parse are skipped.
            Date date1 = new Date(System.currentTimeMillis());
            String format1 = simpleDateFormat.format(date1);
            for (int i = 0; strings != null && i < strings.size(); i++) {
                try {
                    Date time = simpleDateFormat.parse(strings.get(i));
                    Date nowDate = simpleDateFormat.parse(format1);
                    if (time.getTime() >= nowDate.getTime()) {
                        strList.add(strings.get(i));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        // The adapter receives the coupon id along with the filtered dates.
        noGroupPuraseAdapter = new NoGroupPuraseAdapter(this,strList, groupPurchaseCoupon.getId());
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView.setAdapter(noGroupPuraseAdapter);

        noPurchaseCalendarView.setSellDate(strings);
        // The record label stays hidden when the coupon has no sell-out dates at all.
        if (CommonUtil.isEmptyStr(sellOutDate)) {
            record.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the full list only for non-null input. It does not refresh the adapter or the
     * calendar.
     */
    public void setData(List<String> sellDate) {
        if (sellDate != null) {
            this.strings = sellDate;
        }
    }

    private void initDatePicker() {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.
                view_no_purchase_date, null);

        noPurchaseCalendarView = (NoPurchaseCalendarView) view.findViewById(R.id.nopurchase_date_picker);

        noPurchaseCalendarView.setOnItemClickListener(this);

        // 设置月历的的最大显示天数
        if (groupPurchaseCoupon != null) {

            // For auto-cancelling coupons, the last selectable day depends on the booking days.
            // Otherwise it is the end of the coupon's end date.
            if (groupPurchaseCoupon.getIsAutomaticallyCancelAfterVerification() == 1) {
                // 可预约天数内可选

                String bespeakDays = groupPurchaseCoupon.getBespeakDays();

                Date nowDate = new Date();

                // Today counts as day one: a bespeakDays of "7" gives now plus 6 × 86,400,000 ms.
                // The 24L keeps the product in long, since 30 days (2,592,000,000 ms) would
                // overflow an int. A non-numeric value makes parseInt throw.
                Date time = new Date(nowDate.getTime() + (Integer.parseInt(bespeakDays) - 1) * 24L * 60 * 60 * 1000);

                noPurchaseCalendarView.setEndDate(time);

            } else {
                // 截止日期当天结束前可选

                noPurchaseCalendarView.setEndDate(DateUtil
                        .getDate(groupPurchaseCoupon.getEndTime() + " 23:59:59",
                                "yyyy-MM-dd HH:mm:ss"));

            }
        }

        // A focusable popup sized to the screen width and its own content height.
        dateWindow = new PopupWindow(view, WindowManager
                .LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);


        // A transparent background drawable is set so that outside touches and the back key can
        // dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0);
        dateWindow.setBackgroundDrawable(dw);
        dateWindow.setOutsideTouchable(true);
        dateWindow.setFocusable(true);

        // Restores full opacity, undoing the 0.5 alpha set in showDateWindow, however the popup
        // was closed.
        dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
                params.alpha = 1f;
                mActivity.getWindow().setAttributes(params);
            }
        });
    }

    private void showDateWindow() {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(params);
        // Anchored to the decor view, so it opens at the bottom of the whole window.
        dateWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_calendar:
                showDateWindow();
                break;
        }
    }

    @Override
    public void OnItemClick(Date date) {
        // A null date is ignored and the popup stays open.
        if (date != null) {
            // 点击了
            dateWindow.dismiss();
            String format = DateUtil.formatTime(date, "yyyy-MM-dd");

            // The chosen date is shown before confirmation, so cancelling the dialog leaves it
            // displayed.
            timeTextView.setText(format);
            final String sellOutDate = format;
            showDialog(sellOutDate);
        }
    }
    /**
     * On failure or an empty reply nothing happens: there is no message, and the activity stays
     * open so another date can be tried.
     */
    private  void setOutDate(String sellOutDate){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", groupPurchaseCoupon.getId());
        params.put("sellOutDate", sellOutDate);


        VolleyOperater<GroupPurchaseCouponModel> tGroupPurReqVolleyOperater =
                new VolleyOperater<GroupPurchaseCouponModel>(this);
        tGroupPurReqVolleyOperater.doRequest(UrlMethod.ADD_SELL_OUTDATES, params,
                new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean success, Object obj) {

                        if (success && obj != null) {
                            ToastUtils.displayMsg("添加成功" ,mActivity);
                            GroupPurchaseCouponModel model = (GroupPurchaseCouponModel) obj;
                            GroupPurchaseCoupon value = model.getValue();
                            String sellOutDate = value.getSellOutDates();
                            // The reply's full sell-out list replaces the local one. The adapter
                            // is updated only when that list is non-empty.
                            strings = JSONArray.parseArray(sellOutDate, String.class);

                                if (!CommonUtil.isEmptyList(strings)) {

                                    noGroupPuraseAdapter.setData(strings);
                                }

                            // The activity finishes after every successful reply, so the caller is
                            // returned to right after a date is added.
                            finish();
                        }
                    }
                }, GroupPurchaseCouponModel.class);


    }
    private void showDialog(final String sellOutDate) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(mActivity);

            mMaterialDialog.setMessage( "确定选择售罄日期:" + sellOutDate
                    + "吗?");


        // Tapping outside closes the dialog without sending the date, just like the cancel button.
        mMaterialDialog.setCanceledOnTouchOutside(true);
        mMaterialDialog.setPositiveButton(R.string.confirm,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmed date is captured from the dialog's creation, so each
                        // dialog sends the date it asked about.
                        setOutDate(sellOutDate);
                    }
                }).setNegativeButton(R.string.cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });

        mMaterialDialog.show();

    }


}
