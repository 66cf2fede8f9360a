/*
 * Shows classification entries in recycler rows: name, description, an edit-mode check icon and a
 * linked-classification label, with placeholder text when the name or description is empty. The
 * base class supplies the context, the inflater and the binding cycle, and calls newBindViewHolder
 * once per row with that row's model. A private helper can also show related classifications as
 * tags in a dialog that is built once and then kept in a field for reuse.
 */
package com.dorvono.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.base.BaseViewHolder;
import com.dorvono.merchant.model.ValueEntityModel;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.view.CommonDialog;
import com.jet.flowtaglayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

public class ClassifyRecyclerAdapter extends BaseRecyclerAdapter<ValueEntityModel> {

    public ClassifyRecyclerAdapter(Context mContext, int layout) {
        super(mContext, layout);
    }

    /**
     * Every view touched here is set on both branches, so a recycled row never keeps values from
     * the model it showed before.
     */
    @Override
    protected void newBindViewHolder(BaseViewHolder holder, int position, final ValueEntityModel bean) {
        if (bean.getName() != null && !"".equals(bean.getName())) {
            holder.setText(R.id.classify_name, bean.getName());
        } else {
            holder.setText(R.id.classify_name, "分类名");
        }
        if (bean.getDescription() != null && !"".equals(bean.getDescription())) {
            holder.setText(R.id.classify_content, bean.getDescription());
        } else {
            holder.setText(R.id.classify_content, "分类描述");
        }
        // The check icon appears only in edit mode. Its checked or unchecked image is still set
        // either way, so it is already correct when edit mode turns on.
        if (bean.isEdit()) {
            holder.setVisibility(R.id.classify_checked_status, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.classify_checked_status, View.GONE);
        }
        if (bean.isChecked()) {
            holder.setImageResource(R.id.classify_checked_status, R.mipmap.status_checked);
        } else {
            holder.setImageResource(R.id.classify_checked_status, R.mipmap.status_unchecked);
        }
        //关联分类
        if (CommonUtil.isEmptyStr(bean.getRelevance())) {
            // An empty relevance string hides the label. Otherwise the label reads "linked
            // [name]".
            holder.setVisibility(R.id.relevance_classify, View.GONE);
        } else {
            holder.setVisibility(R.id.relevance_classify, View.VISIBLE);
            holder.setText(R.id.relevance_classify, "已关联[" + bean.getRelevance() + "]");
        }

    }


    /**
     * Created lazily on the first call below and reused afterwards. The close button's listener
     * dismisses this same instance.
     */
    private CommonDialog selectClassifyDialog;

    /**
     * Does nothing for an empty list. Otherwise it takes each model's name, in list order, as one
     * tag for the flow layout.
     */
    private void showSelectClassifyDialog(List<ValueEntityModel> relevanceClassify) {
        if (!CommonUtil.isEmptyList(relevanceClassify)) {
            FlowTagLayout flowTagLayout = null;
            if (selectClassifyDialog == null) {
                // Inflated with a null parent, so the root is not attached to any view group and
                // the dialog wraps it directly.
                View mView = mInflater.inflate(R.layout.dialog_look_classify, null);
                flowTagLayout = (FlowTagLayout) mView.findViewById(R.id.flow_tagLayout);
                ImageView close = (ImageView) mView.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectClassifyDialog.dismiss();
                    }
                });
                selectClassifyDialog = new CommonDialog(mContext, mView);
            }
            if (flowTagLayout != null) {
                List<String> mTags = new ArrayList<>();
                for (ValueEntityModel model : relevanceClassify) {
                    mTags.add(model.getName());
                }
                flowTagLayout.addTags(mTags);
            }
            selectClassifyDialog.show();
        }
    }


}
