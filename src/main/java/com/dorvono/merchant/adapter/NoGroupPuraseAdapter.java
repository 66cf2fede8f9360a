/*
 * Shows a list of date strings, one row each, and each row has a delete control. Tapping delete
 * sends this adapter's id and that row's date as a DEL_SELL_OUTDATES request through
 * VolleyOperater. On a successful, non-null reply the date is removed from the local list and the
 * rows are redrawn. The date list inside the returned GroupPurchaseCoupon is then parsed and
 * handed to the hosting NoGroupPuraseActivity. The context passed to the constructor must
 * therefore be that activity, or the cast in the reply callback fails.
 */
package com.dorvono.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.grouppurchase.NoGroupPuraseActivity;
import com.dorvono.merchant.bean.GroupPurchaseCoupon;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.GroupPurchaseCouponModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoGroupPuraseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> list;
    private Context context;
    /**
     * Sent as the "id" parameter with every delete request; the constructor always overwrites the
     * -1 default.
     */
    private long id = -1;

    public NoGroupPuraseAdapter(Context context, List<String> list, long id) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.id = id;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than a NullPointerException.
        return list != null ? list.size() : 0;
    }

    public void setData(List<String> tmpList) {
        // Null or empty input is ignored and the old list stays, so this method cannot clear the
        // last remaining date.
        if ((!CommonUtil.isEmptyList(tmpList))) {
            this.list = tmpList;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the item id, since the strings carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: a new view is inflated only when no convertView is offered, and its
        // child lookups are cached in a ViewHolder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_no_purchase, parent, false);
            holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.date_textview);
            holder.deleteText = (TextView) convertView.findViewById(R.id.delete_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String date = list.get(position);
        holder.dateText.setText(date);
        // The listener is replaced on every bind, and it captures this position's date, so a
        // recycled row deletes the date it now shows rather than an earlier one.
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delOutDate(date);
            }
        });

        return convertView;
    }

    private void delOutDate(final String sellOutDate) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("sellOutDate", sellOutDate);
        VolleyOperater<GroupPurchaseCouponModel> operater = new VolleyOperater<GroupPurchaseCouponModel>(context);
        operater.doRequest(UrlMethod.DEL_SELL_OUTDATES, params, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    ToastUtils.displayMsg("删除成功", context);
                    // remove(Object) drops only the first equal string, so if a date appears
                    // twice, one copy stays.
                    list.remove(sellOutDate);
                    notifyDataSetChanged();
                    GroupPurchaseCouponModel groupPurchaseCouponModel = (GroupPurchaseCouponModel) obj;
                    if (groupPurchaseCouponModel != null) {
                        GroupPurchaseCoupon groupPurchaseCoupon = groupPurchaseCouponModel.getValue();
                        if (groupPurchaseCoupon != null) {
                            String sellOuDate = groupPurchaseCoupon.getSellOutDates();
                            if (sellOuDate != null) {
                                // The server reply holds the remaining dates as a JSON string
                                // array, for example ["a","b"], which becomes a two-element list.
                                List<String> strings = JSONArray.parseArray(sellOuDate, String.class);
                                ((NoGroupPuraseActivity) context).setData(strings);
                            }
                        }
                    }
                }
            }
        }, GroupPurchaseCouponModel.class);
    }

    class ViewHolder {
        TextView dateText;
        TextView deleteText;
    }
}
