/*
 * Shows one time-limited discount event, picked by the "id" intent extra, as a header of event
 * totals and purchase limits above a list of its discounted goods. onResume calls
 * getGoodsRestricted, and its successful reply goes to setContentData, which builds a fresh
 * adapter and header on every load and attaches them to the RecyclerView. Tapping a row's switch
 * stores that row's goods id and flipped status in fields. changeDiscountedGoodsSaleStatus then
 * sends them and reloads the whole event whatever the outcome. The sign-off button calls
 * deleteDiscount, which asks the server to stop the event and closes the screen regardless of the
 * reply.
 */
package com.dorvono.merchant.activity;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.DiscountActivityDetailModel;
import com.dorvono.merchant.model.DiscountModel;
import com.dorvono.merchant.net.VolleyOperater;

import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_discount_details)
public class DiscountDetailsActivity extends ToolbarBaseActivity implements View.OnClickListener {

    @InjectView(R.id.rl_discount)
    RecyclerView rl_discount;
    /**
     * Replaced on each successful load; it is only touched from a row tap after a load, so it
     * exists by then.
     */
    private BaseQuickAdapter<DiscountActivityDetailModel.ValueBean.DiscountedGoodsListBean, BaseViewHolder> mAdapter;

    /**
     * Overwritten by every row bound in convert, so these point at whichever row was bound last.
     */
    private ImageView img_switch3;
    private TextView tv_status_item;
    private RelativeLayout rl_status;

    /**
     * Event id from the intent; both the load and the stop request send it.
     */
    private String id;
    /**
     * saleStatus and goodsId are filled by a row's switch tap just before
     * changeDiscountedGoodsSaleStatus reads them; saleStatus holds the target state, "1" or "2".
     */
    private String saleStatus;
    private String goodsId;
    private String changeId;
    private List<DiscountActivityDetailModel.ValueBean.DiscountedGoodsListBean> data;
    private TextView tv_count1, tv_count2, tv_count3,tv_create_time;
    private LinearLayout ll_discount;
    private TextView tv_title, tv_status, tv_discount_date, tv_limit_buy;

    @InjectView(R.id.sign_off)
    TextView sign_off;

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("活动详情");

        id = getIntent().getStringExtra("id");

        rl_discount.setLayoutManager(new LinearLayoutManager(mActivity));

        sign_off.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rebuilds the header and list from the server's current state.
        getGoodsRestricted();

    }

    /**
     * 结束限时折扣
     */
    private void deleteDiscount() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);

        VolleyOperater<DiscountActivityDetailModel> operater = new VolleyOperater<>(DiscountDetailsActivity.this);
        operater.doRequest(UrlMethod.STOP_EVENT_RESTRICTED, map, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    DiscountActivityDetailModel discountActivityModel = (DiscountActivityDetailModel) obj;

                    data = discountActivityModel.getValue().getDiscountedGoodsList();
                }
                // Called outside the success check, so the screen closes even when the stop
                // request fails.
                finish();
            }
        }, DiscountActivityDetailModel.class);
    }


    /**
     * 获取限时折扣的活动以及商品
     */
    private void getGoodsRestricted() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);

        VolleyOperater<DiscountActivityDetailModel> operater = new VolleyOperater<DiscountActivityDetailModel>(DiscountDetailsActivity.this);
        operater.doRequest(UrlMethod.GOODS_RESTRICTED, map, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // Only a successful, non-null reply redraws; otherwise the previous content stays
                // on screen.
                if (isSucceed && obj != null) {

                    setContentData(obj);
                }
            }
        }, DiscountActivityDetailModel.class);
    }

    /**
     * 更改货物出售的上架下架状态
     */
    private void changeDiscountedGoodsSaleStatus() {
        HashMap<String, Object> map = new HashMap<>();
        // The id sent is the discounted-goods record id from the tapped row, not the goods' own
        // id.
        map.put("id", goodsId);
        map.put("saleStatus", saleStatus);

        VolleyOperater<DiscountModel> operater = new VolleyOperater<>(DiscountDetailsActivity.this);
        operater.doRequest(UrlMethod.CHANGE_DISCOUNTED_STATUS, map, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    DiscountModel discountActivityStatusModel = (DiscountModel) obj;
                    saleStatus = String.valueOf(discountActivityStatusModel.getValue().getSaleStatus());

                    // Normalises the status echoed back: "1" stays "1" and any other value becomes
                    // "2", so a reply status of 0 is stored as "2".
                    if (saleStatus.equals("1")) {
                        saleStatus = "1";
                    } else {
                        saleStatus = "2";
                    }
                }
                // The reload runs whether or not the change succeeded, so each switch ends up
                // showing the server's status; the notify below acts on the current adapter before
                // the reload's reply replaces it.
                getGoodsRestricted();
                mAdapter.notifyDataSetChanged();
            }
        }, DiscountModel.class);
    }


    void setContentData(final Object obj) {
        final DiscountActivityDetailModel model = (DiscountActivityDetailModel) obj;

        data = model.getValue().getDiscountedGoodsList();
        // Each load creates a new adapter over the reply's goods list, so row state never carries
        // over from an earlier load.
        mAdapter = new BaseQuickAdapter<DiscountActivityDetailModel.ValueBean.DiscountedGoodsListBean, BaseViewHolder>(R.layout.item_discount_detail, data) {
            @Override
            public void convert(final BaseViewHolder viewHolder, DiscountActivityDetailModel.ValueBean.DiscountedGoodsListBean discountedGoodsListBean) {

                viewHolder.setText(R.id.tv_goods_name, discountedGoodsListBean.getGoods().getName());
                viewHolder.setText(R.id.tv_today_num, "今日销量：" + String.valueOf(discountedGoodsListBean.getTodaySales()));
                viewHolder.setText(R.id.tv_total_num, "累计销量：" + String.valueOf(discountedGoodsListBean.getTotalSales()));
                viewHolder.setText(R.id.tv_new_price, "¥" + String.valueOf(discountedGoodsListBean.getDiscountPrice()));
                viewHolder.setText(R.id.tv_old_price, "¥" + String.valueOf(discountedGoodsListBean.getPrice()));

                rl_status = (RelativeLayout) viewHolder.getView(R.id.rl_status);
                img_switch3 = (ImageView) viewHolder.getView(R.id.img_switch3);
                tv_status_item = (TextView) viewHolder.getView(R.id.tv_status_item);

                viewHolder.getView(R.id.img_switch3).setOnClickListener(DiscountDetailsActivity.this);
                TextView textView = (TextView) viewHolder.getView(R.id.tv_old_price);
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线

                // A status of 0 or less hides the status row. Status 1 shows "on sale" in blue
                // with the unchecked button, and any other positive status shows "sale stopped" in
                // grey with the checked button.
                if (discountedGoodsListBean.getSaleStatus() >= 1) {
                    viewHolder.getView(R.id.rl_status).setVisibility(View.VISIBLE);
                    if (discountedGoodsListBean.getSaleStatus() == 1) {
                        viewHolder.setText(R.id.tv_status_item, "售卖中");
                        viewHolder.setTextColor(R.id.tv_status_item, getResources().getColor(R.color.main_blue));

                        viewHolder.setImageResource(R.id.img_switch3, R.mipmap.button_uncheck);
                    } else {
                        viewHolder.setText(R.id.tv_status_item, "停止售卖");
                        viewHolder.setTextColor(R.id.tv_status_item, getResources().getColor(R.color.color_9));

                        viewHolder.setImageResource(R.id.img_switch3, R.mipmap.button_check);
                    }

                } else {
                    viewHolder.getView(R.id.rl_status).setVisibility(View.GONE);
                }


                viewHolder.getView(R.id.img_switch3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Layout positions count the header added below, so subtracting the header
                        // count gives the list index; with one header, the first goods row has
                        // layout position 1 and index 0.
                        int position = viewHolder.getLayoutPosition() - getHeaderLayoutCount();

                        // The tapped row's own status (the list is reloaded after each change),
                        // not the one last changed on another row.
                        saleStatus = String.valueOf(model.getValue().getDiscountedGoodsList().get(position).getSaleStatus());

                        goodsId = String.valueOf(model.getValue().getDiscountedGoodsList().get(position).getId());

                        // Flips 1 to 2 and 2 to 1; any other status is sent back unchanged.
                        if (saleStatus.equals("1")) {
                            saleStatus = "2";
                        } else if (saleStatus.equals("2")) {
                            saleStatus = "1";
                        }

                        changeDiscountedGoodsSaleStatus();
                    }
                });
            }
        };

        // Asks the adapter to keep its header and footer shown together with its empty view.
        mAdapter.setHeaderFooterEmpty(true, true);
        // The header is inflated again on each load and filled from this reply's event fields.
        View headerView = View.inflate(mActivity, R.layout.head_discount, null);
        mAdapter.addHeaderView(headerView);

        tv_title = headerView.findViewById(R.id.tv_title);
        tv_status = headerView.findViewById(R.id.tv_status);
        tv_discount_date = headerView.findViewById(R.id.tv_discount_date);
        tv_limit_buy = headerView.findViewById(R.id.tv_limit_buy);
        ll_discount = headerView.findViewById(R.id.ll_discount);

        tv_count1 = headerView.findViewById(R.id.tv_count1);
        tv_count2 = headerView.findViewById(R.id.tv_count2);
        tv_count3 = headerView.findViewById(R.id.tv_count3);
        tv_create_time=headerView.findViewById(R.id.tv_create_time);

        tv_count1.setText(model.getValue().getDiscountedGoodsNum());
        tv_count2.setText(model.getValue().getTodaySales());
        tv_count3.setText(model.getValue().getTotalSales());
        tv_create_time.setText(model.getValue().getCreateTime());

        tv_title.setText(model.getValue().getTitle());

        // Maps event status 0 to pending, 1 to active, 2 to expired and 3 to ended early; any
        // other value leaves the layout's own text.
        if (model.getValue().getStatus() == 0) {
            tv_status.setText("待生效");
        } else if (model.getValue().getStatus() == 1) {
            tv_status.setText("已生效");
        } else if (model.getValue().getStatus() == 2) {
            tv_status.setText("已失效");
        } else if (model.getValue().getStatus() == 3) {
            tv_status.setText("提前结束");
        }

        String startDate = model.getValue().getStartTime();
        String endDate = model.getValue().getEndTime();
        // Keeps only the text before the first space of each time, so a date-time value shows as
        // its date part.
        tv_discount_date.setText(startDate.split(" ")[0] + " - " + endDate.split(" ")[0]);

        // These sentences are built before the null checks; String.valueOf would render a null
        // count as "null", but each one is only appended when its count is non-null.
        String everydayBuyCount = "每日可购买" + String.valueOf(model.getValue().getEverydayBuyCount()) + "单";
        String everyOrderBuyCount = " 每单可购买" + String.valueOf(model.getValue().getEverydayBuyCount()) + "个折扣商品";
        String everyGoodsEveryOrderBuyCount = "每个商品每单最多可购买" + String.valueOf(model.getValue().getEveryGoodsEveryOrderBuyCount()) + "个";

        // Concatenates one sentence per limit that is present; if only the per-goods limit is set,
        // the text is just that sentence.
        String context = "";

        if (model.getValue().getEverydayBuyCount() != null) {
            context += everydayBuyCount;
        }

        if (model.getValue().getEverydayBuyCount() != null) {
            context += everyOrderBuyCount;

        }

        if (model.getValue().getEveryGoodsEveryOrderBuyCount() != null) {
            context += everyGoodsEveryOrderBuyCount;
        }

        if (model.getValue().getEverydayBuyCount() == null && model.getValue().getEverydayBuyCount() == null && model.getValue().getEveryGoodsEveryOrderBuyCount() == null) {
            // With no limits at all, the whole limit row is hidden instead of showing empty text.
            ll_discount.setVisibility(View.GONE);
        } else {
            tv_limit_buy.setText(context);
        }

        // The adapter is attached only after the header is filled, so the first draw already shows
        // the event data.
        rl_discount.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

        // Only the sign-off button is acted on; any other view routed here does nothing.
        switch (view.getId()) {

            case R.id.sign_off:

                deleteDiscount();
                break;
        }
    }

}
