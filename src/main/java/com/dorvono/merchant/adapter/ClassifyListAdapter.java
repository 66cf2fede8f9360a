/*
 * Binds classification rows showing a name, a description and a check icon. The icon's visibility
 * follows the edit-mode flag and its image follows the checked flag.
 */
package com.dorvono.merchant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.model.ValueEntityModel;

public class ClassifyListAdapter extends BaseListAdapter<ValueEntityModel> {
    private View.OnClickListener mListener;

    public ClassifyListAdapter(int layoutId, Activity mActivity) {
        super(layoutId, mActivity);
    }

    public void setListener(View.OnClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void getRealView(ViewHolder holder, ValueEntityModel bean, int position, View convertView, ViewGroup parent) {
        // A null or empty name or description falls back to fixed placeholder text, which also
        // overwrites a recycled row's old text.
        if (bean.getName()==null || "".equals(bean.getName())){
            holder.setText(R.id.classify_name,"分类名");
        }else{
            holder.setText(R.id.classify_name,bean.getName());
        }

        if (bean.getDescription()==null || "".equals(bean.getDescription())){
            holder.setText(R.id.classify_content,"分类描述");
        }else{
            holder.setText(R.id.classify_content,bean.getDescription());
        }

        ImageView isEdit = (ImageView) holder.getView(R.id.classify_checked_status);

        // Visibility and image are set independently, so the checked state stays on the icon even
        // while the icon is hidden outside edit mode.
        if (bean.isEdit()){
            isEdit.setVisibility(View.VISIBLE);
        }else {
            isEdit.setVisibility(View.GONE);
        }

        if (bean.isChecked()){
            isEdit.setImageResource(R.mipmap.status_checked);
        }else {
            isEdit.setImageResource(R.mipmap.status_unchecked);
        }
    }
}
