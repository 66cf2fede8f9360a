/*
 * Edits a list of attribute tag names in place. Each row's EditText writes its text into the
 * bean's copy name. The row button either turns the add row into a deletable row and appends a new
 * blank add row, or removes the row. getNames joins all names for submission, and mDatas is shared
 * by the watchers, the click handlers and getNames.
 */
package com.dorvono.merchant.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.bean.AttributeTagBean;
import com.dorvono.merchant.util.CommonUtil;

public class AttributeTagListAdapter extends BaseListAdapter<AttributeTagBean> {
    public AttributeTagListAdapter(int layoutId, Activity mActivity) {
        super(layoutId, mActivity);
    }

    @Override
    protected void getRealView(ViewHolder holder, final AttributeTagBean bean, int position, View convertView, ViewGroup parent) {
        EditText name = (EditText) holder.getView(R.id.attribute_tag_name);
        // A recycled EditText still holds the watcher of the bean it showed before. Removing it
        // before setText keeps the new text from being written into that old bean.
        if (name.getTag() instanceof TextWatcher)
            name.removeTextChangedListener((TextWatcher) name.getTag());

        if (CommonUtil.isEmptyStr(bean.getCopyName())){
            name.setText("");
        }else {
            name.setText(bean.getCopyName());
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CommonUtil.isNoEmptyStr(s.toString())){
                    bean.setCopyName(s.toString());
                }else{
                    bean.setCopyName("");
                }
            }
        };

        name.addTextChangedListener(watcher);
        // The watcher is kept in the view tag so the next bind of this view can find and remove
        // it.
        name.setTag(watcher);

        ImageView operate = (ImageView) holder.getView(R.id.attribute_tag_operate);

        if (bean.isCanAdd()){
            operate.setImageResource(R.mipmap.add_spec);
        }else{
            operate.setImageResource(R.mipmap.add_goods_delete_spec);
        }

        operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After an add click, the clicked row shows the delete icon and the appended blank
                // row carries the add icon. notifyDataSetChanged redraws the list in both
                // branches.
                if (bean.isCanAdd()){
                    bean.setCanAdd(false);

                    AttributeTagBean attributeTagBean= new AttributeTagBean();
                    attributeTagBean.setCanAdd(true);

                    mDatas.add(attributeTagBean);
                }else {
                    mDatas.remove(bean);
                }

                notifyDataSetChanged();
            }
        });
    }

    /**
     * 拼接字符串
     * @return 空的话则返回null
     */
    public String getNames(){
        // Names are joined with |*| and no trailing separator, so names A and B give "A|*|B". An
        // empty list returns an empty string, while any blank name returns null.
        StringBuffer sb = new StringBuffer("");

        for (int i=0;i<mDatas.size();i++){
            AttributeTagBean attribute = mDatas.get(i);
            if (CommonUtil.isEmptyStr(attribute.getCopyName())) return null;

            if (i==mDatas.size()-1){
                sb.append(attribute.getCopyName());
            }else{
                sb.append(attribute.getCopyName() + "|*|");
            }
        }
        return sb.toString();
    }
}
