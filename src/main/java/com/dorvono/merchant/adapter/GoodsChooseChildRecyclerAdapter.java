/*
 * Binds goods to recycler rows for picking: the first image of the semicolon-separated list, the
 * name, and the lowest spec price, with a "from" suffix when there are several specs. Unlike the
 * management adapter, binding sets no status, check or click views.
 */
package com.dorvono.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.base.BaseViewHolder;
import com.dorvono.merchant.model.GoodsListEntityModel;
import com.dorvono.merchant.model.GoodsSpecListEntityModel;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.ImageUtil;

import java.math.BigDecimal;

public class GoodsChooseChildRecyclerAdapter extends BaseRecyclerAdapter<GoodsListEntityModel> {

    public GoodsChooseChildRecyclerAdapter(Context mContext, int layout) {
        super(mContext, layout);

    }

    private View.OnClickListener listener;

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void newBindViewHolder(BaseViewHolder holder, int position, GoodsListEntityModel bean) {
        // Only the first path before a semicolon is loaded, at 40 by 40. A null or empty value
        // shows the launcher icon instead.
        if (bean.getImgs() != null && !"".equals(bean.getImgs())) {
            String img = bean.getImgs().split(";")[0];
            ImageUtil.displayImage(img, (ImageView) holder.get(R.id.goods_icon), R.mipmap.ic_launcher, 40, 40);
        } else {
            holder.setImageResource(R.id.goods_icon, R.mipmap.ic_launcher);
        }
        if (CommonUtil.isEmptyList(bean.getGoodsSpecList())) {//没有商品规格
            holder.setText(R.id.goods_name, bean.getName());
            holder.setText(R.id.goods_price, "");
        } else {
            holder.setText(R.id.goods_name, bean.getName());
            //获取价格最小的价格
            BigDecimal minPrice = bean.getGoodsSpecList().get(0).getPrice();
            // For example, specs priced 8, 6.5 and 7 show "¥6.5起", while a single spec at 8 shows
            // "¥8".
            if (bean.getGoodsSpecList().size() > 1) {
                for (GoodsSpecListEntityModel model : bean.getGoodsSpecList()) {
                    if (minPrice.compareTo(model.getPrice()) > 0) {
                        minPrice = model.getPrice();
                    }
                }
                holder.setText(R.id.goods_price, "¥" + minPrice + "起");
            } else {
                holder.setText(R.id.goods_price, "¥" + minPrice);
            }
        }
    }
}
