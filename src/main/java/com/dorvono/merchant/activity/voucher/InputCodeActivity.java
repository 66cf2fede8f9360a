/*
 * Screen for typing a voucher code by hand. The code goes back to the caller with its spaces
 * removed, under the "result" extra, with RESULT_OK. A TextWatcher regroups the input into blocks
 * of four separated by spaces and keeps the cursor near where the user typed. The toolbar menu
 * text and the keyboard search action confirm the code with the same steps. The scan link has two
 * paths: when the caller passed isFromGroup it opens CaptureActivity and forwards that result, and
 * otherwise it finishes with result code 100 so the caller does the scanning.
 */
package com.dorvono.merchant.activity.voucher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;

import roboguice.inject.InjectView;

import zxing.activity.CaptureActivity;

public class InputCodeActivity extends ToolbarBaseActivity implements View.OnClickListener,TextView.OnEditorActionListener{

	@InjectView(R.id.voucher_scan_code)
	private EditText etScan;
	@InjectView(R.id.to_scan)
	private TextView tvToScan;
	private boolean isFromGroup = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_group_code);
	}

	@Override
	public void onClick(View v) {
		String num = null;
		switch(v.getId()){
		case R.id.activity_menu:
			num = etScan.getText().toString().trim();
			if(num != null && !"".equals(num)){
				// Spaces added by the formatter are stripped so the caller gets only the code
				// characters, e.g. "1234 5678" becomes "12345678". An empty field returns nothing
				// and keeps the screen open.
				num = num.replaceAll(" ", "");//去掉空格
				Intent intent = new Intent();  
				Bundle data = new Bundle();  
				data.putString("result", num);
				intent.putExtras(data);  
				this.setResult(Activity.RESULT_OK, intent);  
				finish();
			}
			break;
		case R.id.to_scan:
			if(isFromGroup){
				Intent intent = new Intent(mActivity,CaptureActivity.class);
				intent.putExtra("isFromInput", true);
				startActivityForResult(intent, 1);
			}else{
				// Result code 100 tells the caller to start scanning itself; onActivityResult
				// reads the same code from the scanner as a request to stay on this screen.
				setResult(100);
				finish();
			}
			break;
		}
	}
	
	@Override
	protected void initView() {
		setTitle("");
		toolbar.setTilte("输入券码");
		tvToScan.setOnClickListener(this);
		toolbar.setMenuText("确定");
		toolbar.setMenuOnclickListener(this);
		etScan.setOnEditorActionListener(this);
		etScan.addTextChangedListener(new TextWatcher() {
			// Set in onTextChanged to tell afterTextChanged whether to reformat. Text of three
			// characters or fewer, and edits that keep the length, are left as typed.
			private boolean isChange = true;
			private int curLength = 0;
			private int oldLength = 0;
			private int emptyNumB = 0;//改变前字符串中空格数
			private int emptyNumA = 0;//格式化后字符串中空格数
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				curLength = s.length();
				if(curLength == oldLength || curLength <= 3){//长度未变或不超过3位时不格式化
					isChange = false;
				}else
					isChange = true;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				oldLength = s.length(); 
				emptyNumB = 0;
				for (int i = 0; i < s.toString().length(); i++) {
					if (s.charAt(i) == ' ') {
						emptyNumB++;
					}
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(isChange){
					int index = InputCodeActivity.this.etScan.getSelectionEnd();// 当前光标位置
					String inputContent = s.toString().replaceAll(" ", "");
					StringBuilder sb = new StringBuilder(inputContent);
					int j = 1;
					emptyNumA = 0;
					// A space goes after every fourth code character, with j counting the spaces
					// already inserted. For "12345678", spaces are inserted at offsets 4 and 9,
					// giving "1234 5678 " before the trailing space is cut.
					for (int i = 0; i < inputContent.length(); i++) {
						if ((i + 1) % 4 == 0) {
							sb.insert(i + j, " ");// 插入空格
							j++;
							emptyNumA++;
						}
					}
					String str = sb.toString();
					if(str.endsWith(" ")){//去掉最后一位的空格
						str = str.substring(0,str.length()-1);
					}
					InputCodeActivity.this.etScan.setText(str);
					// The cursor moves right by the number of spaces this pass added beyond those
					// present before the edit. Typing a fifth digit after "1234" gives "1234 5",
					// one new space, so the cursor goes from 5 to 6.
					if(emptyNumA >  emptyNumB){
						index = index + (emptyNumA -  emptyNumB);
					}
					// Keeps the cursor inside the new text; a cursor just before the last
					// character is moved to the end.
					if(index > str.length() || index + 1 == str.length()){
						index = str.length();
					}else if(index < 0){
						index = 0;
					}
					InputCodeActivity.this.etScan.setSelection(index);
					isChange = false;
				}
			}
		});
	}

	@Override
	protected void initData() {
		if(getIntent() != null){
			isFromGroup = getIntent().getBooleanExtra("isFromGroup", false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 from the scanner means go back to manual input, so this screen stays
		// open. Any other code closes it, and the scan result is passed on only for RESULT_OK on
		// request 1.
		if(resultCode != 100){
			if(resultCode == Activity.RESULT_OK && requestCode == 1){
				Intent intent = new Intent();  
				Bundle db = new Bundle(); 
				db.putString("result", data.getExtras().getString("result"));
				intent.putExtras(db);  
				this.setResult(Activity.RESULT_OK, intent);
			}
			this.finish();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String num = null;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			num = etScan.getText().toString().trim();
			if(num != null && !"".equals(num)){
				num = num.replaceAll(" ", "");//去掉空格
				Intent intent = new Intent();  
				Bundle data = new Bundle();  
				data.putString("result", num);
				intent.putExtras(data);  
				this.setResult(Activity.RESULT_OK, intent);  
				finish();
			}
			return true;
		}
		return false;
	}
}
