/*
 * Changes the logged-in merchant's password. Tapping confirm runs checkIfConfirm, which validates
 * the three fields in a fixed order and toasts the first problem. Only when that passes does
 * editPassword send the old and new passwords. A reported success wipes all stored preferences and
 * restarts at the login screen in a fresh task; any other outcome shows a failure toast.
 */
package com.dorvono.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.MerchantUser;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.ModifyPasswordModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.ToastUtils;

import java.util.HashMap;

import roboguice.inject.InjectView;

@Router("modify_password_activity")
/**
 * 修改密码
 */
public class ModifyPasswordActivity extends ToolbarBaseActivity implements View.OnClickListener{
    @InjectView(R.id.confirm_pwd)
    private TextView tvConfirm;
    @InjectView(R.id.old_pwd)
    private EditText etOldPwd;
    @InjectView(R.id.new_pwd)
    private EditText etNewPwd;
    @InjectView(R.id.again_new_pwd)
    private EditText etAgainPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("修改密码");
        toolbar.setTitleTextColor(mResource.getColor(R.color.white));
        tvConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    private void editPassword(String pwd, String newPwd){
        // The request is sent only when stored merchant info exists; without it the tap silently
        // does nothing.
        String userInfo = SPUtils.getString("merchant_info");
        if (!TextUtils.isEmpty(userInfo)) {
            MerchantUser merchantUser = JSON.parseObject(userInfo, MerchantUser.class);
            HashMap<String, Object> map = new HashMap<>();
            map.put("pwd", pwd);
            map.put("newPwd", newPwd);
            VolleyOperater<ModifyPasswordModel> operater = new VolleyOperater<>(this);
            operater.doRequest(UrlMethod.EDIT_PASSWORD, map, new VolleyOperater.ResponseListener() {
                @Override
                public void onRsp(boolean isSucceed, Object obj) {
                    if(isSucceed && obj != null){
                        ModifyPasswordModel modifyPasswordModel = (ModifyPasswordModel) obj;
                        // Both the transport result and the model's own success flag must be true.
                        // A network success with isSuccess false still reaches the failure toast
                        // below.
                        if (modifyPasswordModel.isSuccess()){
                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            // Clearing the task removes every existing activity, so the back
                            // button cannot return into the logged-out session.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // Removes all saved preferences, including the stored merchant info,
                            // so the next launch must log in again.
                            SPUtils.clear();
                            startActivity(intent);
                            return;
                        }
                    }
                    ToastUtils.displayMsg("修改密码失败", mActivity);
                }
            }, ModifyPasswordModel.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_pwd:
                if (checkIfConfirm()) {
                    // Both passwords are trimmed the same way as in checkIfConfirm, so the sent
                    // values are the ones that were validated.
                    editPassword(etOldPwd.getText().toString().trim(), etNewPwd.getText().toString().trim());
                }else {
                    return;
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty fields, then mismatch between the
     * new entries, then a minimum length of 8 for each. For example, old "1234567" with matching
     * new entries "abc12345" fails only on the old-password length.
     */
    private boolean checkIfConfirm(){
        String old = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String again = etAgainPwd.getText().toString().trim();
        if (TextUtils.isEmpty(old)) {
            ToastUtils.displayMsg("请输入旧密码", mActivity);
        }else if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.displayMsg("请输入新密码", mActivity);
        }else if (TextUtils.isEmpty(again)) {
            ToastUtils.displayMsg("请再次输入新密码", mActivity);
        }else if (!newPwd.equals(again)) {
            ToastUtils.displayMsg("新密码输入不一致", mActivity);
        }else if (old.length() < 8) {
            ToastUtils.displayMsg("旧密码不符合规则", mActivity);
        }else if (newPwd.length() < 8) {
            ToastUtils.displayMsg("新密码不符合规则", mActivity);
        }else if (again.length() < 8) {
            ToastUtils.displayMsg("再次输入密码不符合规则", mActivity);
        }else {
            return true;
        }
        return false;
    }

}
