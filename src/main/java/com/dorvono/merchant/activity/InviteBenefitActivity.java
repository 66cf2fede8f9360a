/*
 * Lists the earnings records for one invited user, identified by the id intent extra. A list
 * header shows that user's name, masked phone, total amount and creation time. Pages of 10 are
 * requested from offset start. Scrolling to the bottom fetches the next page and appends it, but
 * only while no request is running and the last page was full. isLoading, isBottom and hasMoreData
 * are the flags that gate those requests.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.InviteBenefitListAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.InviteUserBenefit;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.InviteBenefitModel;
import com.dorvono.merchant.net.VolleyOperater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class InviteBenefitActivity extends ToolbarBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {


    @InjectView(R.id.invite_list)
    private ListView inviteList;
    private TextView name;
    private TextView phone;
    private TextView money;
    private TextView date;

    /**
     * True from sending a request until its response arrives, so scrolling cannot start a second
     * overlapping load.
     */
    private boolean isLoading = false;
    private int start = 0;
    private static final int maxSize = 10;

    private InviteBenefitListAdapter adapter;
    /**
     * -1 means no id was passed; initData then closes the activity.
     */
    private int id = -1;
    private boolean isBottom = false;
    /**
     * False once a page comes back with fewer than maxSize records, which stops further load-more.
     */
    private boolean hasMoreData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_invite);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void initView() {

        setTitle("");
        toolbar.setTilte("收益记录");

        View header = mInflater.inflate(R.layout.header_invite_user_detail,null);
        name = (TextView) header.findViewById(R.id.invite_user_name);
        phone = (TextView) header.findViewById(R.id.invite_user_phone);
        money = (TextView) header.findViewById(R.id.invite_user_benefit);
        date = (TextView) header.findViewById(R.id.invite_user_date);
        adapter = new InviteBenefitListAdapter(R.layout.item_invite_person,mActivity);
        // Added before setAdapter, and counted in totalItemCount in onScroll.
        inviteList.addHeaderView(header);
        inviteList.setAdapter(adapter);
        inviteList.setOnScrollListener(this);
    }

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id",-1);
        if (id == -1){
            finish();
        }else{
            getData(false);
        }
    }


    private void getData(final boolean isLoadMore) {

        isLoading = true;
        HashMap<String,Object> map = new HashMap<>();
        map.put("start",start);
        map.put("size",maxSize);
        map.put("id",id);
        VolleyOperater<InviteBenefitModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.FIND_INVITE_DETAIL_LIST, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    InviteBenefitModel model = (InviteBenefitModel) obj;
                    List<InviteUserBenefit> list = model.getValue().getMerchantAccountDetailList();
                    // A full page of 10 means more may follow; a page of 7 records ends paging.
                    hasMoreData = list.size() >= maxSize ? true : false;
                    // Load-more extends the adapter's current list; a fresh load starts from an
                    // empty one.
                    ArrayList<InviteUserBenefit> tmp = isLoadMore ? adapter.getData() : new ArrayList<InviteUserBenefit>();
                    tmp.addAll(list);
                    adapter.setData(tmp);
                    // The header is refilled from every successful page.
                    setHeaderInfo(model);
                }
                // Cleared on failure too, so a later scroll can retry.
                isLoading = false;
            }
        }, InviteBenefitModel.class);
    }

    private void setHeaderInfo(InviteBenefitModel model) {

        name.setText(model.getValue().getAppUser().getName());
        String mobile = model.getValue().getAppUser().getMobile();
        // Keeps the first three and last four characters, so 13800001234 becomes 138****1234.
        mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length());
        phone.setText(mobile);
        money.setText("¥" + model.getValue().getAppUser().getTotalAmt());
        date.setText(model.getValue().getCreateTime());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when the last scroll reached the bottom, no request is running and the last
        // page was full.
        if (isBottom && !isLoading && hasMoreData) {
            //加载更多
            start = adapter.getData().size();
            getData(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last visible row is the last row, header included.
        isBottom = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}
