/*
 * Lists product categories fetched from the server and lets the user either pick one, handing its
 * name and id to a cached AddGoodsActivity, or create a new one in a full-screen popup. initData
 * builds the popup before the first fetch, so the popup's fields and buttons exist before any
 * click reaches onClick. onClick serves both the screen's add button and the popup's controls. A
 * successful create runs getData again, so the list is reloaded from the server rather than
 * patched locally.
 */
package com.dorvono.merchant.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.ClassifyListAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.ClassifyModel;
import com.dorvono.merchant.model.ValueEntityModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CacheActivityUtil;
import com.dorvono.merchant.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.InjectView;

@Router(value = "select_classify")
public class SelectClassifyActivity extends ToolbarBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.select_classify_list)
    private ListView lvList;
    @InjectView(R.id.select_new_classify)
    private TextView tvAdd;

    private PopupWindow popWindow;
    private EditText etName;
    private EditText etDescribe;
    private TextView cancel;
    private TextView sure;
    private ImageView needSelect;
    private ClassifyListAdapter mAdapter;
    /**
     * Toggled by the popup's check image and sent as isMandatory 1 or 0 when a category is
     * created. It starts false and is not reset after a save, so the next popup keeps the last
     * choice.
     */
    private boolean isSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_classify);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the add button on the screen and three controls inside the popup, so
        // the cases are told apart only by view id.
        switch (v.getId()){
            case R.id.classify_must_select:
                if(isSelect){
                    isSelect = false;
                    needSelect.setImageResource(R.mipmap.button_check);
                }else{
                    isSelect = true;
                    needSelect.setImageResource(R.mipmap.button_uncheck);
                }
                break;
            case R.id.new_classify_cancel:
                if (popWindow.isShowing()){
                    /** 隐藏当前键盘 */
                    CommonUtil.hideKeyBoard2(etName);
                    popWindow.dismiss();
                }
                break;
            case R.id.new_classify_save:
                // The name is trimmed before the empty check, so a name of only spaces is
                // rejected; the description may be empty.
                if("".equals(etName.getText().toString().trim())){
                    CommonUtil.showT("请输入分类名称");
                }else{
                    merge();
                    // The popup closes as soon as the request is sent, without waiting for the
                    // reply; a failed request leaves the list as it was.
                    popWindow.dismiss();
                }
                break;
            case R.id.select_new_classify:
                showPop();
                break;
        }
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("选择分类");
        tvAdd.setOnClickListener(this);
        mAdapter = new ClassifyListAdapter(R.layout.item_classify_list,mActivity);
        lvList.setAdapter(mAdapter);
        lvList.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initPopupWindow();
        getData();
    }

    /**
     * Posts the trimmed name and description with the mandatory flag as 1 or 0. The reply's
     * content is not read; a successful, non-null reply only starts a fresh getData so the new
     * entry appears in the list.
     */
    private void merge() {
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("name",etName.getText().toString().trim());
        map.put("description",etDescribe.getText().toString().trim());
        if(isSelect){
            map.put("isMandatory",1);
        }else{
            map.put("isMandatory",0);
        }
        VolleyOperater<ClassifyModel> operater=new VolleyOperater<ClassifyModel>(mActivity);
        operater.doRequest(UrlMethod.CREATE_OR_MERGE_CLASSIFY, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    getData();
                }
            }
        }, ClassifyModel.class);
    }

    /**
     * Fetches the whole category list and replaces the adapter's data with a new list copied from
     * the reply. On failure or a null reply the current list stays on screen.
     */
    private void getData() {
        VolleyOperater<ClassifyModel> operater=new VolleyOperater<ClassifyModel>(mActivity);
        operater.doRequest(UrlMethod.FIND_CLASSIFY, null, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    ClassifyModel model = (ClassifyModel)obj;
                    ArrayList<ValueEntityModel> data = new ArrayList<>();
                    data.addAll(model.getValue());
                    mAdapter.setData(data);
                }
            }
        }, ClassifyModel.class);
    }

    /**
     * Halves the activity window's alpha to dim it behind the popup, then shows the popup centred
     * and opens the keyboard on the name field. The dismiss listener set in initPopupWindow puts
     * alpha back to 1.
     */
    private void showPop() {
        /** 设置背景色 */
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        popWindow.showAtLocation(tvAdd,Gravity.CENTER,0,0);
        /** 显示键盘 */
        CommonUtil.showKeyBoard(etName);
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_new_classify, null);
        etName = (EditText) contentView.findViewById(R.id.classify_new_name);
        etDescribe = (EditText) contentView.findViewById(R.id.classify_new_describe);
        cancel = (TextView) contentView.findViewById(R.id.new_classify_cancel);
        sure = (TextView) contentView.findViewById(R.id.new_classify_save);
        needSelect = (ImageView)contentView.findViewById(R.id.classify_must_select);
        View rlPopLayout = contentView.findViewById(R.id.new_classify_layout);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
        needSelect.setOnClickListener(this);
        // Full width and height with focus, so the popup's outer area covers the whole screen and
        // taps on it land on contentView.
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        ColorDrawable cd = new ColorDrawable(0);
        popWindow.setBackgroundDrawable(cd);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        /**
         * 点击空白处销毁popupWindow
         */
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** 隐藏当前键盘 */
                CommonUtil.hideKeyBoard2(etName);
                popWindow.dismiss();
            }
        });

        // Giving the dialog body its own click listener consumes taps inside it, so only taps on
        // the surrounding content view reach the dismiss listener above. onClick has no case for
        // this id, so such taps do nothing.
        rlPopLayout.setOnClickListener(this);

        /** 销毁popWindow后还原背景颜色 */
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the AddGoodsActivity instance held by CacheActivityUtil and writes the chosen
        // category into it directly instead of returning a result. A row whose name is null or
        // empty is ignored, and the screen stays open.
        AddGoodsActivity activity = (AddGoodsActivity)CacheActivityUtil.getActivity(AddGoodsActivity.class);
        String name =  mAdapter.getData().get(position).getName();
        int classifyId = mAdapter.getData().get(position).getId();
        if(name != null && !"".equals(name)){
            activity.setClassify(name,classifyId);
            finish();
        }
    }
}
