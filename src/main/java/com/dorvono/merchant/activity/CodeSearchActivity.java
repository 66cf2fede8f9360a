/*
 * Lets the user look up a product by barcode, either typed into the text field or returned by the
 * scanner screen, and opens AddGoodsActivity with the match. initView wires every clickable view
 * and the text watcher to this activity, so onClick dispatches on view id and onTextChanged keeps
 * the clear icon in step with the field. The search button and onActivityResult both lead into
 * searchByCode. On a successful, non-null reply it starts AddGoodsActivity with the goods and mode
 * "2", then finishes this screen.
 */
package com.dorvono.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.ScanResultModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;

import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import zxing.activity.CaptureActivity;

@ContentView(R.layout.activity_code_search)
@Router("code_search")
public class CodeSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    @InjectView(R.id.code_search_act_back)
    private ImageView ivBack;
    @InjectView(R.id.clear_search_content)
    private ImageView ivClear;
    @InjectView(R.id.code_search_act_search)
    private TextView tvSearch;
    @InjectView(R.id.code_scan_layout)
    private RelativeLayout rlScan;
    @InjectView(R.id.search_act_search_content)
    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDecorViewTopPadding();
    }

    @Override
    protected void initView() {
        ivBack.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        rlScan.setOnClickListener(this);
        etCode.addTextChangedListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_search_act_back:
                finish();
                break;

            case R.id.code_search_act_search:
                // The text is trimmed, so input made only of spaces shows the "enter a barcode"
                // prompt and sends no request; the same trimmed value is what gets searched.
                if (etCode.getText().toString().trim().length() == 0) {
                    CommonUtil.showT("请输入条码");
                    return;
                }

                searchByCode(etCode.getText().toString().trim());
                break;

            case R.id.clear_search_content:
                // Setting the text to empty fires onTextChanged, which hides the clear icon again.
                if (etCode.getText().toString().trim().length() > 0) {
                    etCode.setText("");
                }
                break;

            case R.id.code_scan_layout:
                // Request code 0 is passed, but onActivityResult does not check it, so any
                // RESULT_OK result reaching this screen is treated as a scan.
                Intent openCameraIntent = new Intent(mActivity, CaptureActivity.class);
                startActivityForResult(openCameraIntent, 0);
                break;

            default:
                break;
        }
    }

    /**
     * Posts the barcode under the key "barcode" and parses the reply as ScanResultModel; on
     * failure or a null reply nothing happens here and the screen stays open.
     */
    private void searchByCode(String barCode) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("barcode", barCode);

        VolleyOperater<ScanResultModel> operater = new VolleyOperater<ScanResultModel>(mActivity);
        operater.doRequest(UrlMethod.SEARCH_BY_BAR_CODE, map, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    ScanResultModel scanResultModel = (ScanResultModel) obj;

                    Intent intent = new Intent(mActivity, AddGoodsActivity.class);
                    ScanResultModel.ValueEntity goods = scanResultModel.getValue();
                    // The goods entity travels as an extra alongside the mode string "2";
                    // AddGoodsActivity receives both.
                    intent.putExtra("goods", goods);
                    intent.putExtra("mode", "2");
                    startActivity(intent);

                    // Finishing here means going back from the add screen skips this search
                    // screen.
                    finish();
                }
            }
        }, ScanResultModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Scanned barcode returned from the capture screen
        if (resultCode == RESULT_OK) {
            // Expects the returned intent to carry extras with a "result" string; the scanned
            // value is searched as is, without the trimming applied to typed input.
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");

            searchByCode(scanResult);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The raw length is checked here, so whitespace-only text still shows the clear icon;
        // INVISIBLE keeps the icon's layout space when it is hidden.
        if (s.toString().length() > 0) {
            ivClear.setVisibility(View.VISIBLE);
        } else {
            ivClear.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
