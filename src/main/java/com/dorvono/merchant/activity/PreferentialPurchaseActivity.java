/*
 * Shows and edits a merchant's discount ratio and sharing setting. initData reads both values from
 * the launching intent, and the controls start disabled. The toolbar menu acts as a two-state
 * toggle: the first tap enables the ratio field and the share row and relabels the menu, and the
 * second tap sends both values to the server through getData, which closes the screen on a
 * successful reply. Tapping the share row opens a bottom popup whose three options, wired to this
 * same onClick, either set the label or just close the popup.
 */
package com.dorvono.merchant.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.ErrorModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;

import java.util.HashMap;

import roboguice.inject.InjectView;

/**
 * 优惠买单  共享与不共享界面
 */
@Router("preferential_purchasea")
public class PreferentialPurchaseActivity extends ToolbarBaseActivity implements View.OnClickListener{

    @InjectView(R.id.ratio_num_edittext) private EditText ratioNumEdittext;  //折扣比例显示
    @InjectView(R.id.share_layout) private RelativeLayout shareLayout;     //共享
    @InjectView(R.id.share_textview) private TextView shareTextView;    //共享显示文字

    /**
     * Built once by initShareStatusWindow during initView and reused for every show; its dismiss
     * listener restores the window alpha.
     */
    private PopupWindow mStatusWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferential_purchaase);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("优惠买单");
        toolbar.setMenuText("编辑");
        toolbar.setMenuOnclickListener(this);
        // Both controls stay read-only until the edit tap enables them. While disabled, the share
        // row does not deliver its click, so the popup cannot open.
        ratioNumEdittext.setEnabled(false);
        shareLayout.setEnabled(false);
        shareLayout.setOnClickListener(this);
        // Built here so that mStatusWindow exists before any share-row tap reaches showStatusPop.
        initShareStatusWindow();
    }

    @Override
    protected void initData() {
        // Both extras arrive as strings. For example, "15" shows 15 in the field, while "0" or a
        // negative value leaves the field empty with the no-discount hint. An empty ratio leaves
        // the field as laid out.
        String discountRatio = getIntent().getStringExtra("discountRatio");
        String isSharingRelationship = getIntent().getStringExtra("isSharingRelationship");
        if (CommonUtil.isNoEmptyStr(discountRatio)){
            int dis = Integer.parseInt(discountRatio);
            if (dis<=0){
                ratioNumEdittext.setHint("无折扣");
            }else {
                ratioNumEdittext.setHint("");
                ratioNumEdittext.setText(discountRatio);
            }
        }
        // "1" maps to the shared label, and any other value maps to the not-shared label.
        shareTextView.setText(isSharingRelationship.equals("1")?"共享":"不共享");
    }

    /**
     * 关闭共享 不共享的弹窗
     */
    private void dismissStatusWindow(){
        // The isShowing check makes a call with the popup already closed do nothing.
        if ( mStatusWindow != null && mStatusWindow.isShowing() )
            mStatusWindow.dismiss();
    }

    /**
     * 显示共享 不共享的弹窗
     */
    private void showStatusPop(){
        // Dims the whole activity to 0.4 alpha behind the popup; the dismiss listener set in
        // initShareStatusWindow puts the alpha back to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        mStatusWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 初始化共享不共享的pop
     */
    private void initShareStatusWindow(){
        // Inflated with a null parent, so the popup's size comes from the PopupWindow constructor:
        // full width, content height.
        LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.layout_select_share_status, null);
        TextView tvShare = (TextView) linearLayout .findViewById(R.id.share_textview );
        TextView tvNoShare = (TextView) linearLayout .findViewById(R.id.noshare_textview );
        TextView tvCancel = (TextView) linearLayout .findViewById(R.id.sale_cancel );

        // All three options route to this activity's onClick, which tells them apart by view id.
        // The popup's shared option has the same id as the activity's label field, so both would
        // land on the same case.
        tvShare.setOnClickListener(this);
        tvNoShare.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        mStatusWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, here fully transparent, together with outside-touchable and
        // focusable lets an outside touch or the back key dismiss the popup, which also fires the
        // alpha-restoring listener.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        mStatusWindow.setBackgroundDrawable(cd);
        mStatusWindow.setOutsideTouchable(true);
        mStatusWindow.setFocusable(true);
        mStatusWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_layout://选择买单 共享 不共享 ，选择展示样式
                showStatusPop();
                break;
            case R.id.share_textview:
                shareTextView.setText("共享");
                dismissStatusWindow();
                break;
            case R.id.noshare_textview:
                shareTextView.setText("不共享");
                dismissStatusWindow();
                break;
            case R.id.sale_cancel:
                dismissStatusWindow();
                break;
            case R.id.activity_menu:
                // The menu label holds the edit state. When it already reads the done text, the
                // tap submits; otherwise the tap enables editing and switches the label, so the
                // first tap never sends anything.
                if ( toolbar.getMenuText().getText().toString().equals("完成")){
                    getData();
                }else {
                    ratioNumEdittext.setEnabled(true);
                    shareLayout.setEnabled(true);
                    toolbar.setMenuText("完成");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求修改
     */
    public void getData(){
        HashMap<String, Object> map = new HashMap<String, Object>();
        // An empty ratio field sends null; otherwise the text is parsed as an int, so "8" sends 8.
        map.put("discountRatio",CommonUtil.isNoEmptyStr(ratioNumEdittext.getText().toString())?Integer.parseInt(ratioNumEdittext.getText().toString()):null);
        // The shared label sends 1 and any other label sends 2.
        map.put("isSharingRelationship", shareTextView.getText().toString().equals("共享")?1:2);
        VolleyOperater<ErrorModel> operater = new VolleyOperater<ErrorModel>(mActivity);
        operater.doRequest(UrlMethod.UPDATE_GROUP_PURCHASE_MERCHANT_DISCOUNTS_PAY_THE_BILL, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean succ, Object response) {
                // Only a successful, non-null reply shows the success toast and closes the screen.
                // Otherwise the screen stays in edit mode with the done label, so another tap
                // resubmits.
                if (succ && response!=null){
                    CommonUtil.showT("修改成功");
                    finish();
                }
            }
        }, ErrorModel.class);
    }
}
