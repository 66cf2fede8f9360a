/*
 * Builds a read-only row for one goods attribute. It inflates a layout holding a title label and a
 * FlowLayout. It then adds one inflated TextView tag to that FlowLayout for each name segment of
 * the attribute.
 */
package com.dorvono.merchant.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.bean.TGoodsAttribute;
import com.dorvono.merchant.util.DipUtil;

/**
 * @description :商品编辑界面属性展示
 */
public class AttributeShowView extends LinearLayout {
    private TextView tvTagName;
    private FlowLayout flTags;

    public AttributeShowView(Context context) {
        this(context, null);
    }

    /**
     * With a null attribute, only the empty inflated layout is shown, with no title and no tags.
     */
    public AttributeShowView(Context context, TGoodsAttribute tGoodsAttribute) {
        super(context);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.item_goods_attribute, this);

        tvTagName = (TextView) findViewById(R.id.goods_attribute_tag_name);
        flTags = (FlowLayout) findViewById(R.id.goods_attribute_tag_layout );

        if (tGoodsAttribute != null) {
            tvTagName.setText(tGoodsAttribute.getTitle());

            // The name is split on the literal separator "|*|", so "Red|*|Blue" gives two tags;
            // trailing empty segments are dropped by String.split.
            String[] names = tGoodsAttribute.getName().split("\\|\\*\\|");
            for (String name : names) {
                // The view is inflated with a null root, so its XML layout params are not applied,
                // which is why params are set explicitly below.
                TextView tvName = (TextView) mInflater.inflate(R.layout.item_attribute_name, null);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 15dp right margin and a 5dp bottom margin keep adjacent tags apart.
                params.setMargins(0, 0, DipUtil.dip2px(context, 15), DipUtil.dip2px(context, 5));
                tvName.setLayoutParams(params);

                tvName.setText(name);
                flTags.addView(tvName);

            }
        }
    }

}
