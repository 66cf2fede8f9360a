/*
 * Lists the users the merchant has invited, below a header that shows the total user count and
 * total amount. initData requests the header totals and the first page of ten, then installs a
 * scroll listener. onScroll records whether the last row is visible, and the next scroll-state
 * change loads another page starting at the adapter's current size, but only if no request is
 * running and the previous page was full. Tapping a row opens InviteBenefitActivity with that
 * user's id.
 */
package com.dorvono.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.InviteListAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.InviteInfoModel;
import com.dorvono.merchant.model.InviteListModel;
import com.dorvono.merchant.net.VolleyOperater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class FindInviteActivity extends ToolbarBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    @InjectView(R.id.invite_list)
    private ListView inviteList;

    private InviteListAdapter adapter;

    private TextView userCount;
    private TextView benefitCount;

    /**
     * Row offset sent as start; set from the adapter size before each load-more request.
     */
    private int start = 0;
    private static final int maxSize = 10;
    /**
     * False once a page returns fewer than maxSize rows, which stops further scroll loading.
     */
    private boolean hasMoreData = true;
    /**
     * Set in onScroll when the last visible row is the last row in the list.
     */
    private boolean isBottom = false;
    /**
     * True from the start of getData until its response arrives, so scroll events do not send
     * duplicate requests.
     */
    private boolean isLoading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_invite);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("邀请用户量");
        View header = mInflater.inflate(R.layout.header_invite_user,null);
        userCount = (TextView)header.findViewById(R.id.total_invite_count);
        benefitCount = (TextView)header.findViewById(R.id.total_invite_benefit);
        adapter = new InviteListAdapter(R.layout.item_invite_benefit,mActivity);
        inviteList.addHeaderView(header);
        inviteList.setAdapter(adapter);
        inviteList.setOnItemClickListener(this);
    }



    private void getData(final boolean isLoadMore){
        isLoading = true;
        HashMap<String,Object> map = new HashMap<>();
        map.put("start",start);
        map.put("size",maxSize);
        VolleyOperater<InviteListModel> operater = new VolleyOperater<InviteListModel>(mActivity);
        operater.doRequest1(UrlMethod.FIND_INVITE_LIST, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if(isSucceed && obj != null){
                    InviteListModel model = (InviteListModel)obj;
                    List<InviteListModel.ValueEntity> list = model.getValue();
                    // A full page of 10 keeps paging on; a page of 7 marks the end of the list.
                    hasMoreData = (list.size() >= maxSize);
                    ArrayList<InviteListModel.ValueEntity> data;
                    // Load-more appends to the adapter's current list; a first load starts from a
                    // new list, replacing whatever was shown.
                    if(isLoadMore){
                        data = adapter.getData();
                    }else{
                        data = new ArrayList<>();
                    }
                    data.addAll(list);
                    adapter.setData(data);
                }
                // Cleared on failure as well, so a later scroll can retry the request.
                isLoading = false;
            }
        },InviteListModel.class);
    }

    private void getHeaderInfo(){
        VolleyOperater<InviteInfoModel> operater = new VolleyOperater<>(mActivity);
        // The totals request takes no parameters, so null is passed instead of a map.
        operater.doRequest1(UrlMethod.FIND_MERCHANT_INVITE_INFO, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if(isSucceed && obj != null){
                    InviteInfoModel model = (InviteInfoModel)obj;
                    setHeaderInfo(model);
                }
            }
        }, InviteInfoModel.class);
    }
    private void setHeaderInfo(InviteInfoModel model){
        // Concatenating with "" turns the numeric totals into text for setText.
        userCount.setText(""+model.getValue().getTotalUser());
        benefitCount.setText(""+model.getValue().getTotalAmt());
    }
    @Override
    protected void initData() {
        getHeaderInfo();
        getData(false);
        inviteList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(isBottom && !isLoading && hasMoreData){
                    // The next offset is the number of rows already loaded, for example 20 after
                    // two full pages.
                    start = adapter.getData().size();
                    getData(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example a first visible row of 15 plus 5 visible rows equals a total of 20,
                // so the bottom has been reached.
                isBottom = (firstVisibleItem + visibleItemCount) == totalItemCount;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //第0项为列表头
        if(position != 0) {
            // Header rows count as list positions, so data row N is at position N+1 and its entry
            // is index position-1.
            int uId = adapter.getData().get(position-1).getId();
            Intent intent = new Intent(mActivity,InviteBenefitActivity.class);
            intent.putExtra("id",uId);
            startActivity(intent);
        }
    }
}
