/*
 * Binds goods to recycler rows in a management list: thumbnail, name, lowest price, sale status,
 * an edit-mode check icon and a panel for changing sale status. The caller supplies one shared
 * click listener through setListener. Each clickable view is tagged with its row position, so a
 * listener can read which row was tapped. The model's edit, checked and showSaleState flags decide
 * which views are visible.
 */
package com.dorvono.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.base.BaseViewHolder;
import com.dorvono.merchant.model.GoodsListEntityModel;
import com.dorvono.merchant.model.GoodsSpecListEntityModel;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.ImageUtil;

import java.math.BigDecimal;

public class GoodsChildRecyclerAdapter extends BaseRecyclerAdapter<GoodsListEntityModel> {

    public GoodsChildRecyclerAdapter(Context mContext, int layout) {
        super(mContext, layout);

    }

    /**
     * Shared by the status layout and the three status buttons of every row. If it is null at bind
     * time, those views get no handler.
     */
    private View.OnClickListener listener;

    /**
     * Must be called before rows are bound, because the listener is attached during binding.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void newBindViewHolder(BaseViewHolder holder, int position, GoodsListEntityModel bean) {
        // Imgs holds several image paths separated by semicolons. Only the first is loaded, at 40
        // by 40, with the launcher icon as placeholder.
        if (bean.getImgs() != null && !"".equals(bean.getImgs())) {
            String img = bean.getImgs().split(";")[0];
            ImageUtil.displayImage(img, (ImageView) holder.get(R.id.goods_icon), R.mipmap.ic_launcher, 40, 40);
        } else {
            holder.setImageResource(R.id.goods_icon, R.mipmap.ic_launcher);
        }
        // With no spec the price text is cleared, so a recycled row does not keep another item's
        // price.
        if (CommonUtil.isEmptyList(bean.getGoodsSpecList())) {//没有商品规格
            holder.setText(R.id.goods_name, bean.getName());
            holder.setText(R.id.goods_price, "");
        } else {
            holder.setText(R.id.goods_name, bean.getName());
            //获取价格最小的价格
            BigDecimal minPrice = bean.getGoodsSpecList().get(0).getPrice();
            // With several specs the row shows the lowest price plus the suffix "起" (from). For
            // example, specs at 12.50, 9.90 and 15 give "¥9.90起". A single spec shows its price
            // alone.
            if (bean.getGoodsSpecList().size() > 1) {
                for (GoodsSpecListEntityModel model : bean.getGoodsSpecList()) {
                    // A compareTo result above zero means the current minimum is larger, so the
                    // smaller price replaces it. Checking the first spec again changes nothing.
                    if (minPrice.compareTo(model.getPrice()) > 0) {
                        minPrice = model.getPrice();
                    }
                }
                holder.setText(R.id.goods_price, "¥" + minPrice + "起");
            } else {
                holder.setText(R.id.goods_price, "¥" + minPrice);
            }
        }

        // Codes map as follows: 0 is sold out, 1 is on sale and 2 is hidden. Other codes set no
        // status text.
        switch (bean.getStatus()) {
            case 0: {//售罄
                holder.setText(R.id.goods_sale_status, "售罄");
            }
            break;
            case 1: {//在售
                holder.setText(R.id.goods_sale_status, "在售");
            }
            break;
            case 2: {//隐藏
                holder.setText(R.id.goods_sale_status, "隐藏");
            }
            break;
        }

        if (bean.isChecked()) {
            holder.setImageResource(R.id.goods_checked_status, R.mipmap.status_checked);
        } else {
            holder.setImageResource(R.id.goods_checked_status, R.mipmap.status_unchecked);
        }
        // Edit mode swaps the sale-status layout for the check icon, so a row offers either
        // selection or a status change, never both.
        if (bean.isEdit()) {
            holder.setVisibility(R.id.goods_checked_status, View.VISIBLE);
            holder.setVisibility(R.id.goods_sale_status_layout, View.GONE);
        } else {
            holder.setVisibility(R.id.goods_checked_status, View.GONE);
            holder.setVisibility(R.id.goods_sale_status_layout, View.VISIBLE);
        }

        // showSaleState opens the status-change panel and sets the arrow icon to the up image.
        // Otherwise the panel is hidden and the icon points down.
        if (bean.isShowSaleState()) {
            holder.setVisibility(R.id.goods_sale_status_change_layout, View.VISIBLE);
            holder.setImageResource(R.id.goods_sale_status_icon, R.mipmap.goods_status_up);
        } else {
            holder.setVisibility(R.id.goods_sale_status_change_layout, View.GONE);
            holder.setImageResource(R.id.goods_sale_status_icon, R.mipmap.goods_status_down);
        }
        LinearLayout mLayout = (LinearLayout) holder.get(R.id.goods_sale_status_layout);
        // The position tag lets a click listener read the tapped row's index from the view.
        mLayout.setTag(position);
        mLayout.setOnClickListener(listener);

        TextView onsale = (TextView) holder.get(R.id.goods_sale_status_onsale);//上架
        onsale.setTag(position);
        TextView over = (TextView) holder.get(R.id.goods_sale_status_over);//下架
        over.setTag(position);
        TextView hide = (TextView) holder.get(R.id.goods_sale_status_hide);//隐藏
        hide.setTag(position);
        onsale.setOnClickListener(listener);
        over.setOnClickListener(listener);
        hide.setOnClickListener(listener);
    }


}
