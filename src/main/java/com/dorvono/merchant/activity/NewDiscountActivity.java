/*
 * Builds a discount event from goods chosen one at a time in ChooseProductsActivity and posts the
 * whole set in one request. Each pick comes back through onActivityResult, is reduced to a small
 * JSON object and appended to goodsList. That list is both what the RecyclerView shows and the
 * payload saveDiscount serializes. The toolbar menu opens the picker and the save button sends; on
 * success the screen closes.
 */
package com.dorvono.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.DiscountActivityDetailModel;
import com.dorvono.merchant.model.GoodsListEntityModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 新建折扣商品活动: each goods is picked through ChooseProductsActivity (which answers with result
 * code 30: the goods, its discount ratio and activity stock) and listed; save stores the event.
 */
@Router("new_discount")
public class NewDiscountActivity extends ToolbarBaseActivity implements View.OnClickListener {

    @InjectView(R.id.rl_goods)
    private RecyclerView rl_goods;
    @InjectView(R.id.new_discount_save)
    private TextView tvSave;

    /**
     * Each entry holds goodsId, name, discountProportion and discountStock. The adapter reads this
     * same instance, so adding here and calling notifyDataSetChanged is all a new row needs.
     */
    private List<JSONObject> goodsList = new ArrayList<JSONObject>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_discount);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("新建折扣商品");
        toolbar.setMenuText("添加商品");
        toolbar.setMenuOnclickListener(this);
        tvSave.setOnClickListener(this);
        rl_goods.setLayoutManager(new LinearLayoutManager(mActivity));
        // The platform's two-line row: text1 holds the goods name, text2 the discount and stock.
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(android.R.layout.simple_list_item_2, goodsList) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject goods) {
                holder.setText(android.R.id.text1, goods.getString("name"));
                // getString returns the stored text as is, so the values show exactly as the
                // picker returned them.
                holder.setText(android.R.id.text2, "折扣比例：" + goods.getString("discountProportion") + "  活动库存：" + goods.getString("discountStock"));
            }
        };
        rl_goods.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_menu:
                // The goods already listed can't be picked again.
                ArrayList<Integer> goodsIdList = new ArrayList<Integer>();
                for (JSONObject goods : goodsList) {
                    // getInteger turns each stored id back into an Integer for the integer list
                    // extra.
                    goodsIdList.add(goods.getInteger("goodsId"));
                }
                Intent intent = new Intent(mActivity, ChooseProductsActivity.class);
                intent.putIntegerArrayListExtra("selGoodsList", goodsIdList);
                // Request code 30; the reply is matched in onActivityResult by result code, not by
                // this request code.
                startActivityForResult(intent, 30);
                break;
            case R.id.new_discount_save:
                saveDiscount();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 30 is taken; any other result, such as a cancelled picker, adds
        // nothing.
        if (resultCode == 30) {
            // With result 30 the intent is expected to carry the chosen goods under goods_detail,
            // plus the two values read below.
            GoodsListEntityModel goods = (GoodsListEntityModel) data.getSerializableExtra("goods_detail");
            JSONObject discountGoods = new JSONObject();
            discountGoods.put("goodsId", goods.getId());
            discountGoods.put("name", goods.getName());
            // Kept as strings: a ratio returned as "8.5" and a stock of "100" go into the JSON as
            // "8.5" and "100".
            discountGoods.put("discountProportion", data.getStringExtra("discountProportion"));
            discountGoods.put("discountStock", data.getStringExtra("discountStock"));
            goodsList.add(discountGoods);
            // Redraws the whole list; the new goods appears last, in the order picked.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void saveDiscount() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The list goes out as one JSON array string: two picks give [{...},{...}], and an empty
        // list gives [].
        map.put("discountedGoodsJson", JSON.toJSONString(goodsList));
        VolleyOperater<DiscountActivityDetailModel> operater = new VolleyOperater<DiscountActivityDetailModel>(this);
        operater.doRequest(UrlMethod.NEW_DISCOUNT_EVENT, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // Success needs only a completed request and a non-null parsed reply.
                if (isSucceed && obj != null) {
                    CommonUtil.showT("活动创建成功");
                    finish();
                } else {
                    // Shows the reply as text; when obj is null, String.valueOf gives the word
                    // null.
                    CommonUtil.showT(String.valueOf(obj));
                }
            }
        }, DiscountActivityDetailModel.class);
    }
}
