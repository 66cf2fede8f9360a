/*
 * Builds an editable row for one goods attribute: a title field, a non-scrolling list of tag names
 * backed by AttributeTagListAdapter, and a delete icon whose click listener the parent supplies.
 * Given an existing attribute, it fills the fields for editing; without one, it starts a new
 * attribute with one blank tag row. getAttrs validates the current input and writes it back into
 * the same TGoodsAttribute object, which then carries a canSave flag and an error message for the
 * caller.
 */
package com.dorvono.merchant.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.AttributeTagListAdapter;
import com.dorvono.merchant.bean.AttributeTagBean;
import com.dorvono.merchant.bean.TGoodsAttribute;
import com.dorvono.merchant.util.CommonUtil;

import java.util.ArrayList;

public class AttributeView extends LinearLayout {

    private EditText etTitle;
    private NoScrollListView lvNames;
    private ImageView ivDelete;

    /**
     * Both constructor paths assign this field, either to the attribute passed in or to a new one.
     */
    private TGoodsAttribute tGoodsAttribute;
    private AttributeTagListAdapter adapter;

    public AttributeView(Context context) {
        this(context, null);
    }

    public AttributeView(Context context, TGoodsAttribute tGoodsAttribute) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_attribute, this);

        ivDelete = (ImageView) findViewById(R.id.attribute_delete);
        etTitle = (EditText) findViewById(R.id.attribute_tag_title);
        lvNames = (NoScrollListView) findViewById(R.id.attribute_tag_name_layout);

        // The context must be an Activity, or this cast throws ClassCastException.
        adapter = new AttributeTagListAdapter(R.layout.iten_attribute_tag, (Activity) context);
        lvNames.setAdapter(adapter);

        if (tGoodsAttribute != null) {// 商品编辑
            this.tGoodsAttribute = tGoodsAttribute;
            etTitle.setText(tGoodsAttribute.getTitle());

            // Uses the same "|*|" separator that AttributeShowView splits on, giving one tag bean
            // per segment. copyName keeps each tag's starting name, and only the last bean gets
            // canAdd set.
            String[] names = tGoodsAttribute.getName().split("\\|\\*\\|");
            ArrayList<AttributeTagBean> list = new ArrayList<AttributeTagBean>();
            for (int i = 0; i < names.length; i++) {
                AttributeTagBean bean = new AttributeTagBean(names[i]);
                bean.setCopyName(bean.getName());
                if (i == names.length - 1) {
                    bean.setCanAdd(true);
                }
                list.add(bean);
            }

            adapter.setData(list);

        } else {

            // A new attribute gets a single empty tag row, with canAdd set on it as the last row.
            this.tGoodsAttribute = new TGoodsAttribute();

            ArrayList<AttributeTagBean> list = new ArrayList<AttributeTagBean>();
            AttributeTagBean bean = new AttributeTagBean();
            bean.setCanAdd(true);
            list.add(bean);

            adapter.setData(list);
        }
    }

    public void setDeleteListener(OnClickListener listener) {
        ivDelete.setOnClickListener(listener);
    }

    /**
     * The title is checked before the tag names, and the first failure returns at once with
     * canSave false and a message. In that case the stored title and name keep their previous
     * values. On success, the title and the adapter's joined names string are written back.
     */
    public TGoodsAttribute getAttrs() {
        if (tGoodsAttribute == null) {
            return null;
        }

        String title=etTitle.getText().toString();
        if (CommonUtil.isEmptyStr(title)) {
            tGoodsAttribute.setCanSave(false);
            tGoodsAttribute.setErrMsg("属性名称不能为空");
            return tGoodsAttribute;
        } else {

            String names = adapter.getNames();
            if (CommonUtil.isEmptyStr(names)) {
                tGoodsAttribute.setCanSave(false);
                tGoodsAttribute.setErrMsg("属性标签名称不能为空");
                return tGoodsAttribute;
            }

            tGoodsAttribute.setCanSave(true);
            tGoodsAttribute.setTitle(etTitle.getText().toString());
            tGoodsAttribute.setName(names);

            return tGoodsAttribute;

        }

    }

    /**
     * Returns the id held by the wrapped attribute; for a newly created attribute, it returns
     * whatever id TGoodsAttribute starts with.
     */
    public Integer getAttrId() {
        if (tGoodsAttribute == null) {
            return null;
        }
        return tGoodsAttribute.getId();
    }


}
