/*
 * Sets a new password using an SMS code, then logs straight in with it. The screen gets a login
 * name and mobile number from its intent. A Handler counts down 30 seconds before the resend link
 * becomes clickable. A resend replaces the stored login name and mobile with those in the reply
 * and restarts the count. Submitting calls commitModify, whose success calls login, which stores
 * the session in SPUtils and opens MainActivity.
 */
package com.dorvono.merchant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.MerchantUser;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.LoginResponseModel;
import com.dorvono.merchant.model.SendCodeModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CacheActivityUtil;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.view.MaterialDialog;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

@Router(value = "set_new_password")
public class SetNewPasswordActivity extends ToolbarBaseActivity implements View.OnClickListener{

    @InjectView(R.id.user_mobile_num)
    private TextView tvMobile;

    @InjectView(R.id.get_new_code)
    private TextView tvNewCode;

    @InjectView(R.id.set_new_password_code)
    private EditText etCode;

    @InjectView(R.id.set_new_password_pwd)
    private EditText etPassword;

    @InjectView(R.id.set_new_password_commit)
    private TextView tvCommit;

    /**
     * mobile and loginName come from the intent and may be replaced by a resend reply. code and
     * newPwd are copied from the inputs on submit, and newPwd is reused by login afterwards.
     */
    private String mobile;
    private String code;
    private String newPwd;
    private String loginName;
    /**
     * Seconds left on the resend countdown; set to 30 each time a countdown starts.
     */
    private int count;
    private MaterialDialog mMaterialDialog;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (count != 0) {
                        tvNewCode.setText(count + "秒后重新获取");
                        count--;
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        tvNewCode.setText("重新发送");
                        tvNewCode.setClickable(true);
                    }
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown message so the handler does not touch this activity's views
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("新密码");
        loginName = getIntent().getStringExtra("loginName");
        mobile = getIntent().getStringExtra("mobile");
        tvMobile.setText(mobile);
        count = 30;
        // The first tick is handled only after initView returns, and the link is made unclickable
        // just below, so it stays disabled until the count reaches 0.
        mHandler.sendEmptyMessage(0);
        tvCommit.setOnClickListener(this);
        tvNewCode.setOnClickListener(this);
        tvNewCode.setClickable(false);
        CommonUtil.showKeyBoard(etCode);
    }

    @Override
    protected void initData() {
        // Adds this instance to CacheActivityUtil, the same cache SelectClassifyActivity uses to
        // reach AddGoodsActivity.
        CacheActivityUtil.addActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //重新获取短信验证码
            case R.id.get_new_code:
                // The progress dialog is shown before the request and dismissed in both the
                // success and the failure branch of the reply.
                showDialog();
                Map<String,Object> map = new HashMap<>();
                map.put("loginName",loginName);
                VolleyOperater<SendCodeModel> operater = new VolleyOperater<SendCodeModel>(this);
                operater.doRequest(UrlMethod.RETRIEVE_PASSWORD_SEND_SMS, map, new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean isSucceed, Object obj) {
                        if(isSucceed && obj != null){
                            SendCodeModel sendCodeModel = (SendCodeModel) obj;
                            // The reply's login name and mobile replace the stored ones, so the
                            // later submit and login use these values.
                            loginName = sendCodeModel.getValue().getLoginName();
                            mobile = sendCodeModel.getValue().getMobile();
                            tvMobile.setText(mobile);
                            tvNewCode.setClickable(false);
                            count = 30;
                            mHandler.sendEmptyMessage(0);
                        }else{
                            CommonUtil.showT("操作失败");
                        }
                        mMaterialDialog.dismiss();
                    }
                }, SendCodeModel.class);
            break;
            //提交修改
            case R.id.set_new_password_commit:
                // Not trimmed: spaces count toward the length checks and are sent as typed. The
                // checks stop at the first failure, so an empty code with a 3-character password
                // reports only the empty code. A 7-character password is rejected; 8 passes.
                code = etCode.getText().toString();
                newPwd = etPassword.getText().toString();

                if(code.length() == 0){
                    CommonUtil.showT("验证码不能为空");
                }else if (newPwd.length() == 0) {
                    CommonUtil.showT("密码不能为空");
                } else if (newPwd.length() < 8) {
                    CommonUtil.showT("密码格式不正确");
                } else {
                    CommonUtil.hideKeyBoard2(etCode);
                    commitModify();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                CommonUtil.hideKeyBoard2(etCode);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends loginName, code and newPwd. The reply is only checked for success and non-null; on
     * success, login is called with the same name and password.
     */
    private void commitModify(){
        Map<String,Object> map = new HashMap<>();
        map.put("loginName",loginName);
        map.put("code",code);
        map.put("newPwd",newPwd);
        VolleyOperater<SendCodeModel> operater = new VolleyOperater<SendCodeModel>(this);
        operater.doRequest(UrlMethod.RETRIEVE_SET_NEW_PASSWORD, map, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if(isSucceed && obj != null){
                    SendCodeModel mode = (SendCodeModel) obj;
                    CommonUtil.showT("修改成功");
                    login();

                }else{
                    CommonUtil.showT("操作失败");
                }
            }
        }, SendCodeModel.class);
    }

    /**
     * A code of 0 means the login succeeded: the value is parsed as JSON into MerchantUser, and
     * its token, id and bank fields are saved. isLogin is set and MainActivity opened even when
     * parsing gives null. Any other code shows the value as the error text.
     */
    private void login(){
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("name", loginName);
        data.put("pwd",newPwd);
        VolleyOperater<LoginResponseModel> operater = new VolleyOperater<LoginResponseModel>(this);
        operater.doRequest(UrlMethod.METHOD_LOGIN, data, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    Integer code = ((LoginResponseModel) obj).getCode();
                    if (code == 0) {
                        MerchantUser mLoginResultInfo = JSON.parseObject(((LoginResponseModel) obj).getValue().toString(), MerchantUser.class);
                        if (mLoginResultInfo != null) {
                            SPUtils.saveString("merchant_token",mLoginResultInfo.getToken());
                            SPUtils.saveString("merchant_info",JSON.toJSONString(mLoginResultInfo));
                            SPUtils.saveString("merchant_id",mLoginResultInfo.getId()+"");
                            SPUtils.saveString("bank_name",mLoginResultInfo.getBankName());
                            SPUtils.saveString("bank_card",mLoginResultInfo.getBankCard());
                            SPUtils.saveString("bank_person",mLoginResultInfo.getBankPerson());
                        }
                        SPUtils.saveBoolean("isLogin",true);
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        CommonUtil.showT(((LoginResponseModel) obj).getValue().toString());
                    }
                } else {
                    CommonUtil.showT("登录失败");
                }

            }
        }, LoginResponseModel.class);
    }

    /**
     * Creates the dialog once and reuses it for later resends.
     */
    private void showDialog() {
        if (mMaterialDialog == null) {
            mMaterialDialog = new MaterialDialog(mActivity);
            mMaterialDialog.setMessage("发送中");
        }
        mMaterialDialog.show();
    }
}
