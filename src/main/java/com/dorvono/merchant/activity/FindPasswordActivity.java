/*
 * First step of password recovery: the user enters a login name and taps the code button, which
 * asks the server to send an SMS code for that account. On success the keyboard is hidden and the
 * set_new_password route opens with the login name and mobile number returned by the server as
 * query parameters; on failure a toast is shown. initData registers the screen with
 * CacheActivityUtil, and the toolbar home button hides the keyboard before closing.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.SendCodeModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CacheActivityUtil;
import com.dorvono.merchant.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

@Router("find_password_activity")
public class FindPasswordActivity extends ToolbarBaseActivity implements View.OnClickListener{

    @InjectView(R.id.find_password_name)
    private EditText etName;

    @InjectView(R.id.get_sms_code)
    private TextView tvGetCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("找回密码");
        toolbar.setTitleTextColor(mResource.getColor(R.color.white));
        tvGetCode.setOnClickListener(this);
        // Focuses the name field and opens the keyboard so the user can type right away.
        etName.requestFocus();
        CommonUtil.showKeyBoard(etName);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //点击菜单返回键关闭页面
        if (id == android.R.id.home) {
            CommonUtil.hideKeyBoard2(etName);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void initData() {
        //存储当前界面
        CacheActivityUtil.addActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.get_sms_code:
                String loginName = etName.getText().toString();
                // Only a zero-length name is rejected; any other text, including spaces, is sent
                // to the server.
                if(loginName.length() == 0){
                    CommonUtil.showT("用户名不能为空");
                }else{
                    sendCode(loginName);
                }
                break;
        }
    }

    //请求发送验证码
    private void sendCode(final String loginName){
        Map<String ,Object> map = new HashMap<String,Object>();
        map.put("loginName",loginName);
        VolleyOperater<SendCodeModel> operater = new VolleyOperater<SendCodeModel>(this);
        operater.doRequest(UrlMethod.RETRIEVE_PASSWORD_SEND_SMS, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if(isSucceed && obj != null){
                    SendCodeModel sendCodeModel = (SendCodeModel)obj;
                    // The next screen gets the login name and mobile number from the response, not
                    // the text typed into the field.
                    String name = sendCodeModel.getValue().getLoginName();
                    String mobile = sendCodeModel.getValue().getMobile();
                    CommonUtil.hideKeyBoard2(etName);
                    Routers.open(mActivity, "mgjmerchant://set_new_password?loginName=" + name + "&mobile=" + mobile);
                }else{
                    CommonUtil.showT("操作失败");
                }
            }
        }, SendCodeModel.class);
    }
}
