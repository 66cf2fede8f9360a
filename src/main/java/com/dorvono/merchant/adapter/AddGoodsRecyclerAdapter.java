/*
 * Binds one image slot per AddImageModel in a goods image grid. It marks the main image and
 * chooses between an add placeholder, a compressed local file and an image loaded through
 * ImageUtil.
 */
package com.dorvono.merchant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.base.BaseViewHolder;
import com.dorvono.merchant.model.AddImageModel;
import com.dorvono.merchant.util.BitmapUtil;
import com.dorvono.merchant.util.ImageUtil;

public class AddGoodsRecyclerAdapter extends BaseRecyclerAdapter<AddImageModel> {
    public AddGoodsRecyclerAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void newBindViewHolder(BaseViewHolder holder, int position, AddImageModel bean) {
        if (bean.isMain()) {
            holder.setVisibility(R.id.goods_main_image,View.VISIBLE);
        }else{
            holder.setVisibility(R.id.goods_main_image,View.GONE);
        }

        // Binding writes hasImage back into the model, so code reading that flag sees it only
        // after the row has been bound.
        if (bean.getImageUrl() == null || "".equals(bean.getImageUrl())) {
            holder.setImageResource(R.id.goods_image, R.mipmap.add_icon);
            bean.setHasImage(false);
        } else {
            bean.setHasImage(true);

            // Only a local path that does not start with http is decoded and compressed here;
            // every other URL, local or not, goes through ImageUtil.
            if (bean.isLocal() && !bean.getImageUrl().startsWith("http")) {//如果是添加图片
                Bitmap bitmap = BitmapUtil.compressBitmap(bean.getImageUrl(), 720);
                holder.setImageBitmap(R.id.goods_image, bitmap);
            } else {
                ImageUtil.displayImage(bean.getImageUrl(),(ImageView) holder.get(R.id.goods_image),R.mipmap.ic_launcher,70,70);
            }
        }
    }
}
