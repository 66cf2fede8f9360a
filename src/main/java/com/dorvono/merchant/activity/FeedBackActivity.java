/*
 * Collects free-text feedback and a contact number and posts them to the feedback endpoint. A text
 * watcher keeps the character counter under the content box in step with the text. The submit
 * button checks the content before handing both fields to submit, and the reply either closes the
 * screen or leaves it open.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.BaseModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;

import java.util.HashMap;

import roboguice.inject.InjectView;

/**
 * 意见反馈: sends the typed feedback and a phone number to reach the merchant on. Opened through
 * the "feed_back_activity" route.
 */
@Router("feed_back_activity")
public class FeedBackActivity extends ToolbarBaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Shown as the denominator of the counter, for instance "0/200" when the screen opens.
     */
    private static final int MAX_LENGTH = 200;

    @InjectView(R.id.feed_back_content)
    private EditText etContent;
    @InjectView(R.id.feed_back_count)
    private TextView tvCount;
    @InjectView(R.id.feed_back_grid)
    private GridView mGridView;
    @InjectView(R.id.feed_back_mobile)
    private EditText etMobile;
    @InjectView(R.id.feed_back_submit)
    private TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @InjectView fields name ids in this layout.
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("意见反馈");
        toolbar.setTitleTextColor(mResource.getColor(R.color.white));
        tvSubmit.setOnClickListener(this);
        // Registers this activity as the watcher, so every edit of the content reaches
        // afterTextChanged and refreshes the counter.
        etContent.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        // Starts the counter at zero, since afterTextChanged only runs once the text changes.
        tvCount.setText("0/" + MAX_LENGTH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_back_submit:
                // Trimmed, so content of only spaces counts as empty: "   " becomes "" and is
                // refused.
                String content = etContent.getText().toString().trim();
                if (content.length() == 0) {
                    CommonUtil.showT("请输入反馈内容");
                } else {
                    // The mobile is trimmed too but not checked, so an empty box sends an empty
                    // string.
                    submit(content, etMobile.getText().toString().trim());
                }
                break;
        }
    }

    private void submit(String content, String mobile) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("mobile", mobile);
        VolleyOperater<BaseModel> operater = new VolleyOperater<>(this);
        operater.doRequest(UrlMethod.URL_FEED_BACK, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // All three must hold: the request went through, a body was parsed, and that
                // BaseModel reports success. A parsed body whose isSuccess is false counts as
                // failure.
                if (isSucceed && obj != null && ((BaseModel) obj).isSuccess()) {
                    CommonUtil.showT("提交成功");
                    // Closes the form only on success; on failure the typed text stays so the
                    // merchant can send again.
                    finish();
                } else {
                    CommonUtil.showT("提交失败");
                }
            }
        }, BaseModel.class);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // s.length() counts the raw text, spaces included, before any trimming: typing "ok " shows
        // "3/200".
        tvCount.setText(s.length() + "/" + MAX_LENGTH);
    }
}
