/*
 * Lets the user edit up to five goods attributes, each an AttributeView inside llAttrs. It starts
 * from a JSON array passed in the "attrs" extra, or from one blank view when there is none.
 * Deleting a view whose attribute has a non-zero id records that id for deletion. Save checks
 * every view and returns a JSON list of attribute requests plus a comma-separated list of deleted
 * ids, with RESULT_OK. The first invalid view blocks the save and keeps the screen open.
 */
package com.dorvono.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.TGoodsAttribute;
import com.dorvono.merchant.bean.TGoodsAttributeRequest;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.view.AttributeView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class AddAttributeActivity extends ToolbarBaseActivity implements View.OnClickListener {

    @InjectView(R.id.add_attribute_save)
    private TextView tvSave;
    @InjectView(R.id.add_new_attribute_classify)
    private LinearLayout llAddAttr;
    @InjectView(R.id.add_attribute_layout)
    private LinearLayout llAttrs;

    private String attrs;

    /**
     * Accumulates one "id," entry per deleted stored attribute, for example "12,34,". The trailing
     * comma is trimmed on save.
     */
    private StringBuffer delAttributes = new StringBuffer("");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_attribute);
    }

    @Override
    protected void initView() {
        setTitle("");
        if (getIntent() != null) {
            // Read here in initView, before setData builds the views; initData does nothing.
            attrs = getIntent().getStringExtra("attrs");
        }
        toolbar.setTilte("设置多属性");
        tvSave.setOnClickListener(this);

        llAttrs.setOnClickListener(this);
        llAddAttr.setOnClickListener(this);
        setData();
    }

    private void setData() {
        // A null or empty string and the literal "[]" all fall through to a single blank attribute
        // view.
        if (!CommonUtil.isEmptyStr(attrs) && !"[]".equals(attrs)) {
            List<TGoodsAttribute> tGoodsAttributes = JSON.parseArray(attrs, TGoodsAttribute.class);
            for (TGoodsAttribute attribute : tGoodsAttributes) {
                final AttributeView view = new AttributeView(mActivity, attribute);
                view.setDeleteListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only views holding a non-null, non-zero id are recorded. The delete
                        // listeners on blank views simply remove them.
                        if (view.getAttrId() != null && view.getAttrId() != 0) {
                            delAttributes.append(view.getAttrId() + ",");
                        }
                        llAttrs.removeView(view);
                    }
                });
                llAttrs.addView(view);
            }
        } else {
            final AttributeView view = new AttributeView(mActivity);
            view.setDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llAttrs.removeView(view);
                }
            });
            llAttrs.addView(view);
        }
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_attribute_save:
                // With no views left, the result carries no "attrs" extra. It carries only the
                // deleted ids, and only if there are any.
                if (llAttrs.getChildCount() == 0) {
                    // A length above 1 means at least one "id," entry. The substring drops the
                    // final comma, so "12,34," becomes "12,34".
                    if (delAttributes.toString().length() > 1) {
                        Intent intent = new Intent();
                        String delIds = delAttributes.toString().substring(0, delAttributes.toString().length() - 1);
                        intent.putExtra("delAttributes", delIds);
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                } else {
                    List<TGoodsAttributeRequest> tGoodsAttributes = new ArrayList<TGoodsAttributeRequest>();
                    for (int i = 0; i < llAttrs.getChildCount(); i++) {
                        AttributeView view = (AttributeView) llAttrs.getChildAt(i);
                        TGoodsAttribute attribute = view.getAttrs();
                        // The first view failing its own check shows that view's error and
                        // returns, so no result is set and the screen stays open.
                        if (!attribute.isCanSave()) {
                            CommonUtil.showT(attribute.getErrMsg());
                            return;
                        } else {
                            // Each request copies the id, goods id, title, name and deletion flag
                            // from the view's current attribute.
                            TGoodsAttributeRequest request = new TGoodsAttributeRequest(attribute.getId(), attribute.getGoodsId(),
                                    attribute.getTitle(), attribute.getName(), attribute.getHasDel());
                            tGoodsAttributes.add(request);
                        }
                    }
                    Intent intent = new Intent();

                    intent.putExtra("attrs", JSON.toJSONString(tGoodsAttributes));
                    if (delAttributes.toString().length() > 1) {
                        String delIds = delAttributes.toString().substring(0, delAttributes.toString().length() - 1);
                        intent.putExtra("delAttributes", delIds);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.add_new_attribute_classify:
                // The five-view limit is enforced only when adding. With five views present, a
                // toast is shown instead of a new view.
                if (llAttrs.getChildCount() < 5) {
                    final AttributeView view = new AttributeView(mActivity);
                    view.setDeleteListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llAttrs.removeView(view);
                        }
                    });
                    llAttrs.addView(view);
                } else {
                    CommonUtil.showT("每个商品属性不能超过5个。");
                }
                break;
        }
    }
}
