/*
 * Edits a product category: with no id extra it creates a new one, and with an id extra it
 * prefills name, description and the mandatory flag so an existing one can be updated. Tapping
 * save checks the name, then merge sends all fields to a single create-or-merge endpoint. On
 * success it tells the cached GoodsManageActivity to reload its categories and then closes.
 * needSelect is the toggle state shared by initView, the click handler and merge.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.ClassifyModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CacheActivityUtil;
import com.dorvono.merchant.util.CommonUtil;

import java.util.HashMap;

import roboguice.inject.InjectView;

@Router("new_classify")
public class AddNewClassifyActivity extends ToolbarBaseActivity implements View.OnClickListener {
    @InjectView(R.id.classify_must_select)
    private ImageView ivMustSelect;
    @InjectView(R.id.save_new_classify)
    private TextView tvSave;
    @InjectView(R.id.new_classify_name)
    private EditText etName;
    @InjectView(R.id.new_classify_describe)
    private EditText etDescribe;
    /**
     * Mandatory flag, sent as isMandatory 1 when true and 0 when false; each tap on ivMustSelect
     * flips it.
     */
    private boolean needSelect = false;
    /**
     * Stays empty for a new category; merge adds an id to the request only when this is non-empty,
     * and that id is what makes the call an update.
     */
    private String id = "";

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_classify);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("新增分类");
        tvSave.setOnClickListener(this);
        ivMustSelect.setOnClickListener(this);
        // Edit mode depends only on the id extra; without it the form stays blank and the title
        // keeps the create text.
        if (getIntent() != null && getIntent().getStringExtra("id") != null) {
            etName.setText(getIntent().getStringExtra("name"));
            etDescribe.setText(getIntent().getStringExtra("describe"));
            // A missing isMandatory extra defaults to 0, which is the not-mandatory state.
            int isMandatory = getIntent().getIntExtra("isMandatory", 0);
            if (isMandatory == 0) {
                needSelect = false;
                ivMustSelect.setImageResource(R.mipmap.button_check);
            } else {
                needSelect = true;
                ivMustSelect.setImageResource(R.mipmap.button_uncheck);
            }
            id = getIntent().getStringExtra("id");
            toolbar.setTilte("修改分类");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save_new_classify:
                if (canSave()) {
                    merge();
                }
                break;
            case R.id.classify_must_select:
                // Each tap inverts needSelect and swaps the icon to match, using the same icon
                // pairing as initView.
                if(needSelect){
                    needSelect = false;
                    ivMustSelect.setImageResource(R.mipmap.button_check);
                }else {
                    needSelect = true;
                    ivMustSelect.setImageResource(R.mipmap.button_uncheck);
                }
                break;
        }
    }

    private void merge() {
        HashMap<String,Object> map = new HashMap<>();
        map.put("name",etName.getText().toString().trim());
        map.put("description",etDescribe.getText().toString().trim());
        if(needSelect){
            map.put("isMandatory",1);
        }else {
            map.put("isMandatory",0);
        }
        // Integer.parseInt expects the id extra to be numeric, so "12" is sent as 12; a
        // non-numeric id throws NumberFormatException here.
        if (null != id&&!"".equals(id)) {
            map.put("id",Integer.parseInt(id));
        }
        VolleyOperater<ClassifyModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.CREATE_OR_MERGE_CLASSIFY, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // Only a successful, non-null response refreshes the category list and closes the
                // screen; otherwise the screen stays open with its input intact.
                if(isSucceed&&obj!=null){
                    GoodsManageActivity activity = (GoodsManageActivity) CacheActivityUtil.getActivity(GoodsManageActivity.class);
                    activity.refreshClassify();
                    finish();
                }
            }
        },ClassifyModel.class);
    }

    private boolean canSave() {
        boolean can = true;
        String name = etName.getText().toString().trim();
        // The name is checked after trimming, so whitespace-only input counts as empty; the
        // description may be left empty.
        if(name.length()==0){
            can = false;
            CommonUtil.showT("请输入分类名称");
        }
        return can;
    }
}
