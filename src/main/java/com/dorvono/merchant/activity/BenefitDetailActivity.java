/*
 * Lists a merchant's current promotions of one type and lets the merchant create one, view the
 * history, or stop one. The type extra picks the data source: type "5" loads discount events into
 * discountRecyclerAdapter, and any other value loads red-bag benefits into adapter, with the type
 * sent as redBagType. Both lists reload in onResume. Each response sets canCreate, which the
 * create button checks before routing to the creation screen. Long-pressing a benefit stores its
 * position in deletePos and shows the confirm dialog; onSure then finishes that benefit and
 * reloads the list.
 */
package com.dorvono.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.BenefitRecyclerAdapter;
import com.dorvono.merchant.adapter.DiscountRecyclerAdapter;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.BenefitDetailModel;
import com.dorvono.merchant.model.DiscountDetailModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.view.CustomDialog;

import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

@Router("benefit_detail")
public class BenefitDetailActivity extends ToolbarBaseActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemLongClickListener, CustomDialog.onBtnClickListener {
    @InjectView(R.id.redbag_recycler)
    private RecyclerView rvList;
    @InjectView(R.id.new_benefit)
    private TextView tvCreate;
    @InjectView(R.id.benefit_empty_view)
    private LinearLayout llEmptyView;
    /**
     * Backs every type other than "5"; it is also the only adapter given the long-click listener,
     * so only benefits can be stopped from this screen.
     */
    private BenefitRecyclerAdapter adapter;
    /**
     * Set from the latest list response: false once two or more entries exist, true otherwise; it
     * starts false, so creation is refused until a load succeeds.
     */
    private boolean canCreate = false;
    private String type;
    private DiscountRecyclerAdapter discountRecyclerAdapter;
    private CustomDialog dialog;
    /**
     * Position chosen by the last long-press; onSure looks it up in adapter's current data.
     */
    private int deletePos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_detail);
    }

    @Override
    protected void initView() {
        setTitle("");
        // With no intent the activity finishes without setting up the lists or type.
        if(getIntent() == null){
            finish();
        }else {
            String title = getIntent().getStringExtra("title");
            type = getIntent().getStringExtra("type");
            toolbar.setTilte(title);
            toolbar.setMenuText("历史记录");
            toolbar.setMenuOnclickListener(this);
            tvCreate.setOnClickListener(this);
            adapter = new BenefitRecyclerAdapter(mActivity,R.layout.item_redbag);
            discountRecyclerAdapter = new DiscountRecyclerAdapter(mActivity, R.layout.item_discount);
            rvList.setLayoutManager(new LinearLayoutManager(rvList.getContext()));
            // type is compared as a string here and parsed as an integer in getBenefit, so it has
            // to be a numeric string.
            if (type.equals("5")) {
                rvList.setAdapter(discountRecyclerAdapter);
            } else {
                rvList.setAdapter(adapter);
            }
            adapter.setOnItemLongClickListener(this);
            // One dialog instance is reused for every stop request; this activity handles its
            // buttons through onSure and onExit.
            dialog = new CustomDialog(mActivity, this, "确定", "取消", "", "确定要停止此活动吗？");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (type.equals("5")) {
            getDiscount();
        } else {
            getBenefit();
        }
    }

    private void getDiscount() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Fetches the first 20 discount events with hasDel 0; the history screen sends hasDel 1.
        map.put("start", 0);
        map.put("size", 20);
        map.put("hasDel", 0);
        VolleyOperater<DiscountDetailModel> operater = new VolleyOperater<>(this);
        operater.doRequest(UrlMethod.GOODS_DISCOUNT_EVENT, map, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    DiscountDetailModel model = (DiscountDetailModel) obj;
                    final List<DiscountDetailModel.ValueBean> data = model.getValue();
                    discountRecyclerAdapter.setData(data);
                    // Limit example: 2 returned entries set canCreate to false, while 1 entry or
                    // an empty or null list sets it to true.
                    if (data != null && data.size() >= 2) {
                        canCreate = false;
                    } else {
                        canCreate = true;
                    }

                    if (data != null && data.size() != 0) {
                        llEmptyView.setVisibility(View.GONE);
                    } else {
                        llEmptyView.setVisibility(View.VISIBLE);
                    }
                    // The listener is replaced on each response and captures that response's data
                    // list, so item positions match the list the adapter was just given.
                    discountRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(BenefitDetailActivity.this, DiscountDetailsActivity.class);
                            intent.putExtra("id", data.get(position).getId());
                            startActivity(intent);
                        }
                    });
                }
            }
        }, DiscountDetailModel.class);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.new_benefit:
                // canCreate is checked before routing, so the two-entry limit only takes effect
                // after a list load has completed.
                if(canCreate){
                    if (type.equals("5")) {
                        // type travels as a query parameter of the route, so the target screen
                        // knows which kind of promotion to create.
                        Routers.open(mActivity, "mgjmerchant://new_discount" + "?" + "type" + "=" + type);
                    } else {
                        Routers.open(mActivity, "mgjmerchant://new_benefit" + "?" + "type" + "=" + type);
                    }

                }else {
                    CommonUtil.showT("活动创建已达上限");
                }

                break;
            // The toolbar menu item opens the history route for the same type.
            case R.id.activity_menu:
                Routers.open(mActivity, "mgjmerchant://benefit_history" + "?" + "type" + "=" + type);
                break;
        }
    }

    private void getBenefit() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // isHistory is 0 and no start or size is sent, unlike the paged request on the history
        // screen.
        map.put("isHistory", 0);
        map.put("redBagType", Integer.parseInt(type));
        VolleyOperater<BenefitDetailModel> operater = new VolleyOperater<>(this);
        operater.doRequest(UrlMethod.FIND_MERCHANT_BENEFIT, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    BenefitDetailModel model = (BenefitDetailModel) obj;
                    List<BenefitDetailModel.ValueEntity> data = model.getValue();
                    adapter.setData(data);
                    if (data != null && data.size() >= 2) {
                        canCreate = false;
                    } else {
                        canCreate = true;
                    }

                    if (data != null && data.size() != 0) {
                        llEmptyView.setVisibility(View.GONE);
                    } else {
                        llEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, BenefitDetailModel.class);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Only the position is stored here; the benefit id is read from the adapter when the user
        // confirms.
        deletePos = position;
        dialog.show();
    }

    private void finishBenefit(int id) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("redBagId", id);
        VolleyOperater<BenefitDetailModel> operater = new VolleyOperater<>(this);
        operater.doRequest(UrlMethod.FINISH_MERCHANT_BENEFIT, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // The dialog stays open unless the finish call succeeds; on success the benefit
                // list reloads, which also recalculates canCreate.
                if (isSucceed && obj != null) {
                    dialog.dismiss();
                    getBenefit();
                }
            }
        }, BenefitDetailModel.class);
    }

    @Override
    public void onSure() {
        finishBenefit(adapter.getData().get(deletePos).getId());
    }

    @Override
    public void onExit() {
        dialog.dismiss();
    }
}
