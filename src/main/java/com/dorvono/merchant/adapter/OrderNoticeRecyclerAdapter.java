/*
 * Shows notice entries in a RecyclerView, each row displaying only the bean's name. Rows are
 * inflated from item_order_notice and bound by index into the list given to the constructor. That
 * list is kept by reference, so the caller's changes show only after the adapter is notified.
 */
package com.dorvono.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.bean.OrderNoticeTimeBean;
import com.dorvono.merchant.util.DensityUtil;

import java.util.List;

public class OrderNoticeRecyclerAdapter extends RecyclerView.Adapter<OrderNoticeRecyclerAdapter.MyHolder> {

    private List<OrderNoticeTimeBean> mTimeBeans;
    private Context mContext;

    public OrderNoticeRecyclerAdapter(Context context, List<OrderNoticeTimeBean> timeBeans) {
        this.mContext = context;
        this.mTimeBeans = timeBeans;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_notice, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        OrderNoticeTimeBean timeBean = mTimeBeans.get(position);
        ViewGroup.LayoutParams layoutParams = holder.tvName.getLayoutParams();
        // Each name view's width is set to one eighth of the screen width, e.g. 1080 px gives 135
        // px.
        layoutParams.width = DensityUtil.getScreenWidth() / 8;
        holder.tvName.setLayoutParams(layoutParams);
        holder.tvName.setText(timeBean.getName());

    }

    @Override
    public int getItemCount() {
        return mTimeBeans.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView tvName;

        public MyHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder, so binding can reuse it without another
            // findViewById.
            tvName = (TextView) itemView.findViewById(R.id.notice_name);
        }
    }
}
