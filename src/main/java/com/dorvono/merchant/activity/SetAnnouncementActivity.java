/*
 * Loads the merchant's current announcement into an editor and shows a live character counter and
 * a clear button while the user edits it. Tapping the toolbar menu item posts the text back. The
 * loaded text is kept in broadcast, so a publish with unchanged text is refused. The activity is
 * its own TextWatcher: beforeTextChanged snapshots the text, and onTextChanged rolls an edit back
 * to that snapshot when the inserted text contains an emoji. resetText makes the watcher skip the
 * calls caused by the rollback itself.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.AnnouncementModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;

import java.util.HashMap;

import roboguice.inject.InjectView;

/**
 * 发布公告
 */
@Router(value = "setannouncement")
public class SetAnnouncementActivity extends ToolbarBaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Used only for the counter text, so 12 characters show as 12/300; nothing in this class stops
     * input beyond it.
     */
    private static final int MAX_LENGTH = 300;
    /**
     * Length of the editor text after the latest change, kept so the clear button can skip an
     * already empty field.
     */
    private int currentLength = 0;
    /**
     * Announcement as last loaded from the server; publishing is refused when the trimmed input
     * equals it.
     */
    private String broadcast = "";
    /**
     * True only while the rollback's own setText is running, so the nested watcher calls neither
     * snapshot nor re-check the restored text. The nested onTextChanged clears it again.
     */
    private boolean resetText;
    /**
     * Snapshot of the whole text before the current edit, restored when the edit brings in an
     * emoji.
     */
    private String inputAfterText = "";

    @InjectView(R.id.announcement_act_content)
    private EditText etContent;

    @InjectView(R.id.clear_announcement)
    private ImageView ivClear;

    @InjectView(R.id.announcement_act_surplus_count)
    private TextView tvCount;

    @InjectView(R.id.last_publish_time)
    private TextView tvTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_announcement);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("发布公告");
        toolbar.setMenuText("发布");
        toolbar.setMenuOnclickListener(this);
        etContent.addTextChangedListener(this);
        ivClear.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getAnnouncement();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_menu:
                String content = etContent.getText().toString().trim();
                if (content.length() == 0) {
                    CommonUtil.showT("公告内容不能为空");
                } else {
                    if (content.equals(broadcast)) {
                        CommonUtil.showT("您未做任何修改");
                    } else {
                        /** 隐藏键盘 */
                        CommonUtil.hideKeyBoard2(etContent);
                        mergeAnnouncement(content);
                    }
                }
                break;
            case R.id.clear_announcement:
                if (currentLength != 0) {
                    // Setting empty text fires the watcher, which drops the counter to 0/300 and
                    // hides this clear button.
                    etContent.setText("");
                }
                break;
        }
    }

    /**
     * Sends the new text. On success it shows a toast, hides the keyboard and closes the screen; a
     * failure keeps the editor open with the text intact.
     */
    private void mergeAnnouncement(String content) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("content", content);
        VolleyOperater<AnnouncementModel> operater = new VolleyOperater<AnnouncementModel>(mActivity);
        operater.doRequest(UrlMethod.UPDATE_MERCHANT_BROADCAST, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    CommonUtil.showT("修改成功");
                    /** 隐藏键盘 */
                    CommonUtil.hideKeyBoard2(etContent);
                    finish();
                }
            }
        }, AnnouncementModel.class);
    }

    private void getAnnouncement() {
        VolleyOperater<AnnouncementModel> operater = new VolleyOperater<AnnouncementModel>(mActivity);
        operater.doRequest(UrlMethod.FIND_MERCHANT_BROADCAST, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    AnnouncementModel model = (AnnouncementModel) obj;
                    // Kept for the unchanged-text check on publish. setText also runs the watcher,
                    // so the counter and clear button reflect the loaded text, and the cursor then
                    // moves to its end.
                    broadcast = model.getValue().getBroadcast();
                    etContent.setText(broadcast);
                    etContent.setSelection(broadcast.length());
                    tvTime.setText(model.getValue().getModifyBroadcastTime());
                    /** 显示键盘 */
                    CommonUtil.showKeyBoard(etContent);
                }
            }
        }, AnnouncementModel.class);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!resetText) {
            inputAfterText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (!resetText) {
            // Only checks edits that add at least two chars. The checked range covers all the
            // inserted text: replacing 1 char with 3 at index 5 checks indexes 5 to 7.
            if (count - before >= 2) {//表情符号的字符长度最小为2
                CharSequence input = charSequence.subSequence(start, start + count);
                if (CommonUtil.containsEmoji(input.toString())) {
                    // Set before setText because the rollback fires the watcher again; that nested
                    // onTextChanged only clears the flag and updates the counter.
                    resetText = true;
                    etContent.setText(inputAfterText);
                    CharSequence text = etContent.getText();
                    // Puts the cursor at the end of the restored text rather than where the
                    // rolled-back edit was.
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        } else {
            resetText = false;
        }

        // Read from the editor rather than charSequence, so after a rollback the counter shows the
        // restored text's length.
        currentLength = etContent.getText().toString().length();
        if (currentLength == 0) {
            ivClear.setVisibility(View.GONE);
        } else {
            ivClear.setVisibility(View.VISIBLE);
        }

        tvCount.setText(currentLength + "/" + MAX_LENGTH);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                /** 隐藏键盘 */
                CommonUtil.hideKeyBoard2(etContent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
