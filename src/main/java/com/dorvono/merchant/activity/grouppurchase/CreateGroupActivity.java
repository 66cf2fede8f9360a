/*
 * Runs the screen where a merchant fills in a group-purchase coupon (images, prices, reservation,
 * verification, stock, purchase limit, validity, scope and rules), then uploads the images and
 * hands the coupon to CreateGroupNextActivity. Selected images live in the shared ChoosePhotoModel
 * list: setData seeds it from a draft, refresh rebuilds the adapter from it on every resume, the
 * camera/crop result appends to it, and onDestroy clears it. Pressing next runs canCreate, then
 * getQiniuUploadToken, then uploadPicture and a chain of startUpload callbacks. When the last
 * image finishes, toNextStep calls createGroup to build the coupon. Leaving with content asks
 * whether to save, and saveDraft writes the form into a JSON list kept in SPUtils.
 */
package com.dorvono.merchant.activity.grouppurchase;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.AddGoodsRecyclerAdapter;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.CreateGroupMain;
import com.dorvono.merchant.bean.GroupPurchaseCoupon;
import com.dorvono.merchant.chooseimage.ChoosePhotoModel;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.AddImageModel;
import com.dorvono.merchant.model.QiNiuModel;
import com.dorvono.merchant.net.UploadConfig;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.FileUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.StringUtil;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.CommonDialog;
import com.dorvono.merchant.view.CustomDialog;
import com.dorvono.merchant.view.FullCutCalendarView;
import com.dorvono.merchant.view.MLoadingDialog;
import com.dorvono.merchant.view.WheelView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * Handles all view clicks itself, receives calendar picks, gets the save-draft dialog's confirm or
 * exit callbacks, and takes item taps from the image strip adapter.
 */
public class CreateGroupActivity extends ToolbarBaseActivity implements OnClickListener, FullCutCalendarView.OnItemClickListener, CustomDialog.onBtnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Request code for the camera capture; onActivityResult matches it through the literal 101.
     */
    public static final int MY_TAKE_PICTURE = 101;
    /**
     * Request code whose result starts an upload with the last fetched token.
     */
    public static final int MY_PICK_PICTURE = 201;
    /**
     * Request code for the crop step that follows a camera capture; onActivityResult matches it
     * through the literal 1003.
     */
    private static final int MY_CROP_PICTURE = 1003;
    @InjectView(R.id.group_image_add_image)
    private FrameLayout flAddImage;
    @InjectView(R.id.group_images_recylerview)
    private RecyclerView groupImagesRecylerview;
    /**
     * Upload token from the token response, reused by every startUpload call in one upload chain.
     */
    private String token;
    /**
     * Prefix from the token response; each uploaded key is appended to it to form an image URL.
     */
    private String mPath;
    private PopupWindow popWindow;
    private FullCutCalendarView cvDate;
    private PopupWindow dateWindow;
    private UploadManager uploadManager;
    private UploadOptions mUploadOptions;
    /**
     * URLs collected in upload order; appendImage joins them into the coupon's images string.
     */
    private List<String> imageUrls;
    /**
     * Index of the image being uploaded; startUpload's callback advances it and compares it with
     * the list size to detect the end.
     */
    private int mPosition = 0;
    /**
     * Camera output file; it is also the crop destination and the file decoded after cropping.
     */
    private File file;

    @InjectView(R.id.group_purchase_name)
    private EditText etName;
    @InjectView(R.id.group_image)
    private ImageView ivImage;
    private PopupWindow mPopupWindow;
    @InjectView(R.id.group_origin_price)
    private EditText etOriginPrice;
    @InjectView(R.id.group_price)
    private EditText etPrice;
    @InjectView(R.id.before_day_pay_edittext)
    private EditText etBeforeDayPay;
    @InjectView(R.id.group_start_time)
    private TextView tvStart;
    @InjectView(R.id.group_end_time)
    private TextView tvEnd;
    @InjectView(R.id.group_invalid_date)
    private TextView tvInvalid;
    @InjectView(R.id.auto_canale_date)
    private TextView autoCancleTextView;
    @InjectView(R.id.group_use_area)
    private EditText etArea;
    @InjectView(R.id.group_use_rule)
    private EditText etRule;
    @InjectView(R.id.user_limit_textview)
    private TextView userLimitTextView;

    private TextView tvSetPrompt;
    private TextView tvSureSet;
    private TextView tvCancelSet;
    private WheelView wvHour;
    private WheelView wvMin;
    /**
     * Hour and minute strings that preselect the wheels; indexes match values because the hour
     * list is 0..23 and the minute list is 00..59.
     */
    private String[] startSection = {"0", "0"};
    private String[] endSection = {"23", "59"};
    /**
     * Set when the start or end time label is tapped; the confirm handler does not read it.
     */
    private boolean isSetStart = false;
    @InjectView(R.id.create_group_next)
    private TextView tvNext;
    /**
     * Date to preselect in the calendar, taken from the draft's end time or the last calendar
     * pick.
     */
    private Date startDate;

    private CustomDialog dialog;

    /**
     * True when editing a stored draft; createGroup then mutates that draft object, and saveDraft
     * updates the matching stored entry instead of adding one.
     */
    private boolean isDraft;
    private GroupPurchaseCoupon coupon;
    @InjectView(R.id.reserve_radiogroup)
    private RadioGroup reserveGroup;
    @InjectView(R.id.need_reserve_radiobutton)
    private RadioButton resrveButton;
    @InjectView(R.id.not_need_reserve_radiobutton)
    private RadioButton notResrveButton;
    @InjectView(R.id.cancle_radiobutton)
    private RadioButton cancleButton;
    @InjectView(R.id.nocancle_radiobutton)
    private RadioButton noCancleButton;
    @InjectView(R.id.stock_radiogroup)
    private RadioGroup stockGroup;
    @InjectView(R.id.stocknum_limit_radiobutton)
    private RadioButton stockLimitButton;
    @InjectView(R.id.stocknum_nolimit_radiobutton)
    private RadioButton stockNoLimitButton;
    @InjectView(R.id.buynum_radiogroup)
    private RadioGroup buyNumGroup;

    @InjectView(R.id.limit_buynum_radiobutton)
    private RadioButton buyNumLimitButton;
    @InjectView(R.id.nolimit_buynum_radiobutton)
    private RadioButton buyNumNoLimitButton;

    @InjectView(R.id.total_stock_layout)
    private LinearLayout totalStockLayout;
    @InjectView(R.id.total_buynum_layout)
    private LinearLayout totalBuyNumLayout;
    @InjectView(R.id.total_stock_edittext)
    private EditText totalStockEdittext;
    @InjectView(R.id.total_buynum_edittext)
    private EditText totalBuyNumEdittext;

    @InjectView(R.id.auto_cancel_layout)
    private LinearLayout llAutoCancelLayout;
    @InjectView(R.id.cancle_time_layout)
    private LinearLayout llCancelTimeLayout;
    @InjectView(R.id.before_day_pay_layout)
    private LinearLayout llBeforeDaysPay;
    @InjectView(R.id.invalid_date_layout)
    private LinearLayout llInvalidDateLayout;
    @InjectView(R.id.explain_imageview1)
    private ImageView explain1;
    @InjectView(R.id.explain_imageview2)
    private ImageView explain2;
    @InjectView(R.id.explain_imageview3)
    private ImageView explain3;
    @InjectView(R.id.explain_imageview4)
    private ImageView explain4;
    @InjectView(R.id.explain_imageview5)
    private ImageView explain5;

    /**
     * Dialog that shows one help text at a time; showExplain swaps its message.
     */
    private CommonDialog explain;
    private TextView contentText;
    private MLoadingDialog loadingWindow;
    private CommonDialog userSelectTypeDialog;
    private RadioGroup userTypeGroup;
    private RadioButton userButton;
    private RadioButton newUserButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.explain_imageview1:
                showExplain("团购券可在规定可预约天数内使用");
                break;
            case R.id.explain_imageview2:
                showExplain("核销时间：自动核销的时间点");
                break;
            case R.id.explain_imageview3:
                showExplain("总库存：团购券的总数量");
                break;
            case R.id.explain_imageview4:
                showExplain("限购：最小可填写1,最大可填写9999");
                break;
            case R.id.explain_imageview5:
                showExplain("有效期：指团购券、代金券有效使用期限");
                break;

            case R.id.group_start_time:
                // Loads the saved start hour and minute into the wheels before showing the picker;
                // e.g. startSection {"9","05"} selects hour index 9 and minute index 5.
                isSetStart = true;
                wvHour.setSeletion(Integer.parseInt(startSection[0]));
                wvMin.setSeletion(Integer.parseInt(startSection[1]));
                tvSetPrompt.setText("设置开始时间");
                showTimePicker();
                break;
            case R.id.group_end_time:
                isSetStart = false;
                wvHour.setSeletion(Integer.parseInt(endSection[0]));
                wvMin.setSeletion(Integer.parseInt(endSection[1]));
                tvSetPrompt.setText("设置结束时间");
                showTimePicker();
                break;
            case R.id.group_invalid_date:
                // Preselects the calendar only when a date is known; otherwise the calendar keeps
                // its own current selection.
                if (startDate != null) {
                    cvDate.setSelectDate(startDate);
                }
                CommonUtil.hideKeyBoard2(v);
                showDateWindow();
                break;


            case R.id.select_photo:
                // Opens the image folder screen with a cap of 8; on return, onResume runs refresh,
                // which reloads the list from ChoosePhotoModel.
                Routers.open(mActivity, "mgjmerchant://img_folder_list_ui/?max=8");
                dismissPopupWindow();
                break;
            case R.id.take_photo:
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Makes sure the image directory exists, then names the capture with a hyphen-free
                // UUID so captures never overwrite each other.
                FileUtil.createDirFile(UrlMethod.IMG_PATH);
                String path = UrlMethod.IMG_PATH + generateUUID() + ".jpg";
                file = FileUtil.createNewFile(path);
                // If the file could not be created, the camera is not launched and the photo menu
                // stays open.
                if (file != null) {
                    Uri uri = Uri.fromFile(file);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(openCameraIntent, MY_TAKE_PICTURE);
                    dismissPopupWindow();
                }
                break;
            case R.id.feed_back_cancel:
                dismissPopupWindow();
                break;
            // Always writes into startSection and the auto-verification time label, whichever
            // label opened the picker; only the minute is zero-padded, so hour 9 and minute 5 give
            // "9:05".
            case R.id.set_worktime_sure:
                startSection[0] = wvHour.getSeletedIndex() + "";
                startSection[1] = wvMin.getSeletedIndex() + "";
                if (startSection[1].length() < 2) {
                    startSection[1] = "0" + startSection[1];
                }
                autoCancleTextView.setText(startSection[0] + ":" + startSection[1]);
                popWindow.dismiss();
                break;
            case R.id.set_worktime_cancel:
                popWindow.dismiss();
                break;

            case R.id.auto_canale_date:
                CommonUtil.hideKeyBoard2(v);
                showTimePicker();
                break;

            case R.id.create_group_next:
                // Fetching the token starts the upload chain, so nothing is uploaded until every
                // form rule passes.
                if (canCreate()) {
                    getQiniuUploadToken();
                }
                break;
            // Shows the user-type dialog each time the limit option is tapped; its choice is kept
            // only as the label text.
            case R.id.limit_buynum_radiobutton:
                showSelectUserTypeDialog();
                break;

            case R.id.group_image_add_image:
                // initView already creates the menu, so this branch only creates it if it is still
                // missing; an open menu is not shown twice.
                if (mPopupWindow == null) {
                    initPopupWindow();
                    mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    if (!mPopupWindow.isShowing()) {
                        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
        }
    }

    private void showExplain(String s) {
        // Ignores the tap while a help dialog is already open, so one message is not replaced by
        // another mid-view.
        if (explain != null && explain.isShowing()) {
            return;
        }
        if (contentText != null) {
            contentText.setText(s);
        }
        explain.show();
    }

    /**
     * Builds the dialog that picks between the per-user and the new-user purchase limit. Choosing
     * an option rewrites userLimitTextView and the limit hint, then closes the dialog.
     * createGroup, saveDraft and setData tell the two types apart only by comparing that label
     * with the new-user text, so the label is the real state here.
     */
    private void initSelectUserTypeDialog() {
        View view = mInflater.inflate(R.layout.dialog_select_user_type_layout, null);
        userSelectTypeDialog = new CommonDialog(mActivity, view);
        userTypeGroup = (RadioGroup) view.findViewById(R.id.user_type_radio_group);
        userButton = (RadioButton) view.findViewById(R.id.user_radio_button);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("请选择团购限购类型");
        newUserButton = (RadioButton) view.findViewById(R.id.new_user_radio_button);
        userTypeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (userButton.isChecked()) {
                    userLimitTextView.setText("用户限购");
                    totalBuyNumEdittext.setHint("请填写用户每天最多购买数量");
                } else {
                    userLimitTextView.setText("新用户限购");
                    totalBuyNumEdittext.setHint("请填写新用户每天最多购买数量");
                }
                dismissSelectUserTypeDialog();
            }
        });

    }

    private void showSelectUserTypeDialog() {
        if (userSelectTypeDialog != null) {
            userSelectTypeDialog.show();
        }
    }

    private void dismissSelectUserTypeDialog() {
        if (userSelectTypeDialog != null && userSelectTypeDialog.isShowing()) {
            userSelectTypeDialog.dismiss();
        }
    }

    /**
     * Builds the single help dialog once; contentText is its message view, which showExplain
     * updates before showing.
     */
    private void initExplainDialog() {
        View view = mInflater.inflate(R.layout.dialog_message_layout, null);
        contentText = (TextView) view.findViewById(R.id.tips);
        TextView sureText = (TextView) view.findViewById(R.id.sure);
        sureText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                explain.dismiss();
            }
        });

        explain = new CommonDialog(mActivity, view, this);
    }

    /**
     * Checks the form top-down and stops at the first failing rule, which shows a toast and
     * returns false. Images, name, and price are required, and a lone "." counts as empty because
     * new BigDecimal(".") would throw. Both prices must lie in 0.01–99999.99, and the group price
     * may not exceed the store price; e.g. price 50 with store price 40 gives compareTo > 0 and
     * fails. Day, stock and limit fields go through Integer.parseInt, so they must hold digits.
     */
    private boolean canCreate() {
        boolean flag = false;
        if (CommonUtil.isEmptyList(mSelectImages)) {
            CommonUtil.showT("请至少选择一张图片");
        } else if (CommonUtil.isEmptyStr(etName.getText().toString())) {
            CommonUtil.showT("请填写团购名称");
        } else if (CommonUtil.isEmptyStr(etPrice.getText().toString()) || ".".equals(etPrice.getText().toString())) {
            CommonUtil.showT("请填写团购价格");
        } else {
            BigDecimal price = new BigDecimal(etPrice.getText().toString());
            if (price.doubleValue() < 0.01 || price.doubleValue() > 99999.99) {
                CommonUtil.showT("团购价格范围0.01-99999.99");
            } else if (CommonUtil.isEmptyStr(etOriginPrice.getText().toString()) || ".".equals(etOriginPrice.getText().toString())) {
                CommonUtil.showT("请填写门市价格");
            } else {
                BigDecimal originPrice = new BigDecimal(etOriginPrice.getText().toString());
                if (originPrice.doubleValue() < 0.01 || originPrice.doubleValue() > 99999.99) {
                    CommonUtil.showT("门市价格范围0.01-99999.99");
                } else if (price.compareTo(originPrice) > 0) {
                    CommonUtil.showT("团购价格不能超过门市价格");
                } else {
                    // With reservation on, days must be at least 1, and either a verification time
                    // (auto-verify on) or an expiry date (auto-verify off) is needed; without
                    // reservation, only the expiry date is needed.
                    if (resrveButton.isChecked()) {
                        if (CommonUtil.isEmptyStr(etBeforeDayPay.getText().toString())) {
                            CommonUtil.showT("请填写可预约天数");
                            return flag;
                        } else if (Integer.parseInt(etBeforeDayPay.getText().toString()) <= 0) {
                            CommonUtil.showT("可预约天数最小为1天");
                            return flag;
                        } else if (cancleButton.isChecked() && CommonUtil.isEmptyStr(autoCancleTextView.getText().toString())) {
                            CommonUtil.showT("请选择核销时间");
                            return flag;
                        } else if (!cancleButton.isChecked() && CommonUtil.isEmptyStr(tvInvalid.getText().toString())) {
                            CommonUtil.showT("请选择失效日期");
                            return flag;
                        }
                    } else {
                        if (CommonUtil.isEmptyStr(tvInvalid.getText().toString())) {
                            CommonUtil.showT("请选择失效日期");
                            return flag;
                        }

                    }
                    // Stock and purchase limit are checked only when their limit option is
                    // selected; both accept 1–9999, so 0 or 10000 fails.
                    if (stockLimitButton.isChecked()) {
                        if (CommonUtil.isEmptyStr(totalStockEdittext.getText().toString())) {
                            CommonUtil.showT("请填写库存数量");
                            return flag;
                        } else if (Integer.parseInt(totalStockEdittext.getText().toString()) < 1 || Integer.parseInt(totalStockEdittext.getText().toString()) > 9999) {
                            CommonUtil.showT("库存数量范围1-9999");
                            return flag;
                        }
                    }
                    if (buyNumLimitButton.isChecked()) {
                        if (CommonUtil.isEmptyStr(totalBuyNumEdittext.getText().toString())) {
                            CommonUtil.showT("请填写限购数量");
                            return flag;
                        } else if (Integer.parseInt(totalBuyNumEdittext.getText().toString()) < 1 || Integer.parseInt(totalBuyNumEdittext.getText().toString()) > 9999) {
                            CommonUtil.showT("限购数量范围1-9999");
                            return flag;
                        }
                    }
                    // Scope and rules each need at least 5 characters; only when both pass does
                    // the method return true.
                    if (CommonUtil.isEmptyStr(etArea.getText().toString()) || etArea.getText().length() < 5) {
                        CommonUtil.showT("适用范围不能少于5个字");
                    } else if (CommonUtil.isEmptyStr(etRule.getText().toString()) || etRule.getText().length() < 5) {
                        CommonUtil.showT("使用规则不能少于5个字");
                    } else {
                        flag = true;
                    }

                }
            }
        }


        return flag;
    }

    /**
     * Sets up the pickers, uploader, loading dialog and save-draft dialog, then the horizontal
     * image strip. setData runs before the radio listeners are attached, so its setChecked calls
     * trigger no listener. The stock and limit layouts are therefore set explicitly right after,
     * and showResrve is applied once before its listeners exist.
     */
    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("创建团购券");
        initDatePicker();
        initTimePicker();
        uploadManager = new UploadManager(UploadConfig.get());
        loadingWindow = new MLoadingDialog();
        dialog = new CustomDialog(mActivity, this, "确认", "取消", "", "保存草稿？");
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Horizontal strip of image tiles; this activity handles taps through onItemClick.
        groupImagesRecylerview.setLayoutManager(new LinearLayoutManager(groupImagesRecylerview.getContext(), LinearLayoutManager.HORIZONTAL, false));
        addGoodsRecyclerAdapter = new AddGoodsRecyclerAdapter(this, R.layout.item_add_goods);
        groupImagesRecylerview.setAdapter(addGoodsRecyclerAdapter);
        addGoodsRecyclerAdapter.setOnItemClickListener(this);
        if (getIntent() != null) {
            // A null coupon leaves the form empty; setData ignores null.
            coupon = (GroupPurchaseCoupon) getIntent().getSerializableExtra("coupon");
            isDraft = getIntent().getBooleanExtra("isDraft", false);
            setData(coupon);
        }
        initPopupWindow();
        totalStockLayout.setVisibility(stockLimitButton.isChecked() ? View.VISIBLE : View.GONE);
        totalBuyNumLayout.setVisibility(buyNumLimitButton.isChecked() ? View.VISIBLE : View.GONE);
        showResrve();
        // Reservation and auto-verify choices both change which rows show, so each group simply
        // reruns showResrve.
        reserveGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                showResrve();
            }
        });
        cancleGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                showResrve();
            }
        });
        stockGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                totalStockLayout.setVisibility(stockLimitButton.isChecked() ? View.VISIBLE : View.GONE);
            }
        });
        buyNumGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                totalBuyNumLayout.setVisibility(buyNumLimitButton.isChecked() ? View.VISIBLE : View.GONE);
            }
        });

        buyNumLimitButton.setOnClickListener(this);

        initExplainDialog();
        initSelectUserTypeDialog();

    }


    /**
     * Launches the system crop action on uri with a 1:1 aspect, writing a JPEG of outputX by
     * outputY into file; if file is null nothing starts and no crop result arrives.
     */
    private void startImageAction(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (file != null) {
            Uri destinationUri = Uri.fromFile(file);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
            intent.putExtra("return-data", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, requestCode);
        }
    }

    @InjectView(R.id.cancle_radiogroup)
    private RadioGroup cancleGroup;

    /**
     * Shows rows by choice: reservation on shows the days and auto-verify rows, then either the
     * verification time (auto-verify on) or the expiry date (off); reservation off shows only the
     * expiry date.
     */
    private void showResrve() {
        if (resrveButton.isChecked()) {
            llBeforeDaysPay.setVisibility(View.VISIBLE);
            llAutoCancelLayout.setVisibility(View.VISIBLE);
            if (cancleButton.isChecked()) {
                llInvalidDateLayout.setVisibility(View.GONE);
                llCancelTimeLayout.setVisibility(View.VISIBLE);
            } else {
                llInvalidDateLayout.setVisibility(View.VISIBLE);
                llCancelTimeLayout.setVisibility(View.GONE);
            }
        } else {
            llInvalidDateLayout.setVisibility(View.VISIBLE);
            llBeforeDaysPay.setVisibility(View.GONE);
            llCancelTimeLayout.setVisibility(View.GONE);
            llAutoCancelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies a stored coupon into the form. Its images are pushed into ChoosePhotoModel, so the
     * following onResume refresh shows them. Time strings must contain ":"; e.g. "9:05" splits
     * into {"9","05"} for the wheels. Prices equal to zero are left blank, so the field shows its
     * hint instead of "0".
     */
    private void setData(GroupPurchaseCoupon coupon) {
        if (coupon != null) {
            if (CommonUtil.isNoEmptyStr(coupon.getImages())) {
            }
            if (!CommonUtil.isEmptyList(coupon.getmSelectImages())) {
                mSelectImages = coupon.getmSelectImages();
                if (mSelectImages != null) {
                    ChoosePhotoModel.getInstance().setmGoodsList(mSelectImages);
                }
            }
            if (coupon.getIsBespeak() == 1) {
                resrveButton.setChecked(true);
                if (CommonUtil.isNoEmptyStr(coupon.getBespeakDays())) {
                    etBeforeDayPay.setText(coupon.getBespeakDays());
                }
                if (coupon.getIsAutomaticallyCancelAfterVerification() == 1) {
                    cancleButton.setChecked(true);
                } else {
                    cancleButton.setChecked(false);
                }
            } else {
                resrveButton.setChecked(false);
            }
            if (CommonUtil.isNoEmptyStr(coupon.getEndTime())) {
                tvInvalid.setText(coupon.getEndTime());
            }
            if (CommonUtil.isNoEmptyStr(coupon.getCancelAfterVerificationTime())) {
                autoCancleTextView.setText(coupon.getCancelAfterVerificationTime());
            }
            if (CommonUtil.isNoEmptyStr(coupon.getStock())) {
                totalStockEdittext.setText(coupon.getStock());
            }
            if (CommonUtil.isNoEmptyStr(coupon.getOrderLimit())) {
                // Reads the label as it stands now, before the restriction branch below rewrites
                // it, so this picks from the layout's initial label text.
                if ("新用户限购".equals(userLimitTextView.getText().toString().trim())) {
                    totalBuyNumEdittext.setText(coupon.getFirstOrderLimit());
                } else {
                    totalBuyNumEdittext.setText(coupon.getOrderLimit());
                }
            }
            // Stock type "0" means unlimited; any other value, including empty, selects the
            // limited option.
            if (CommonUtil.isNoEmptyStr(coupon.getStockType()) && "0".equals(coupon.getStockType())) {
                stockLimitButton.setChecked(false);
            } else {
                stockLimitButton.setChecked(true);
            }
            // "1" and "3" uncheck the limit option and set the per-user or new-user label and
            // hint; any other value or an empty one checks it.
            if (CommonUtil.isNoEmptyStr(coupon.getIsPurchaseRestriction())) {
                if ("1".equals(coupon.getIsPurchaseRestriction())) {
                    buyNumLimitButton.setChecked(false);
                    userLimitTextView.setText("用户限购");
                    totalBuyNumEdittext.setHint("请填写用户每天最多购买数量");
                } else if ("3".equals(coupon.getIsPurchaseRestriction())) {
                    buyNumLimitButton.setChecked(false);
                    userLimitTextView.setText("新用户限购");
                    totalBuyNumEdittext.setHint("请填写新用户每天最多购买数量");
                } else {
                    buyNumLimitButton.setChecked(true);
                }
            } else {
                buyNumLimitButton.setChecked(true);
            }
            showResrve();
            if (CommonUtil.isNoEmptyStr(coupon.getGroupPurchaseName())) {
                etName.setText(coupon.getGroupPurchaseName());
                etName.setSelection(etName.getText().length());
            }
            if (coupon.getPrice() != null && BigDecimal.ZERO.compareTo(coupon.getPrice()) != 0) {
                etPrice.setText(StringUtil.BigDecimal2Str(coupon.getPrice()));
                etPrice.setSelection(etPrice.getText().length());
            }
            if (coupon.getPackageOriginalPrice() != null && BigDecimal.ZERO.compareTo(coupon.getPackageOriginalPrice()) != 0) {
                etOriginPrice.setText(StringUtil.BigDecimal2Str(coupon.getPackageOriginalPrice()));
                etOriginPrice.setSelection(etOriginPrice.getText().length());
            }
            if (coupon.getIsBespeak() == 1) {
                llBeforeDaysPay.setVisibility(View.VISIBLE);
            } else {
                llBeforeDaysPay.setVisibility(View.GONE);
            }
            if (CommonUtil.isNoEmptyStr(coupon.getEndTime())) {
                tvInvalid.setText(coupon.getEndTime());
                // The end time is also parsed as yyyy-MM-dd, so the calendar opens on the stored
                // expiry date.
                startDate = DateUtil.getDate(coupon.getEndTime(), "yyyy-MM-dd");
            }
            if (CommonUtil.isNoEmptyStr(coupon.getStart())) {
                startSection[0] = coupon.getStart().split(":")[0];
                startSection[1] = coupon.getStart().split(":")[1];
                tvStart.setText(coupon.getStart());
            }
            if (CommonUtil.isNoEmptyStr(coupon.getEnd())) {
                endSection[0] = coupon.getEnd().split(":")[0];
                endSection[1] = coupon.getEnd().split(":")[1];
                tvEnd.setText(coupon.getEnd());
            }
            if (CommonUtil.isNoEmptyStr(coupon.getApplyRange())) {
                etArea.setText(coupon.getApplyRange());
                etArea.setSelection(etArea.getText().length());
            }
            if (CommonUtil.isNoEmptyStr(coupon.getUseRule())) {
                etRule.setText(coupon.getUseRule());
                etRule.setSelection(etRule.getText().length());
            }

            draftSort = coupon.getSort();
        }

    }

    private int draftSort;

    @Override
    protected void initData() {
        flAddImage.setOnClickListener(this);
        explain1.setOnClickListener(this);
        explain2.setOnClickListener(this);
        explain3.setOnClickListener(this);
        explain4.setOnClickListener(this);
        explain5.setOnClickListener(this);
        // Keeps the price text a valid amount while typing. Each setText here re-enters this
        // callback with the corrected text. "05" (leading zero, no dot at index 1) is reset to
        // "0". "123.456" is cut to "123.45", since the dot at 3 plus 3 is 6, which is less than 7.
        // "100000" reaches 100000, so its last character is dropped, giving "10000".
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text and a lone "." return early because new BigDecimal would throw on
                // them below.
                if (s.toString().length() == 0 || s.toString().equals(".")) {
                    return;
                }
                if (s.length() > 1) {
                    if (s.toString().startsWith("0") && s.toString().indexOf(".") != 1) {
                        etPrice.setText("0");
                        etPrice.setSelection(etPrice.getText().length());
                    }
                }
                if (s.toString().indexOf(".") != -1) {
                    if (s.toString().indexOf(".") + 3 < s.length()) {
                        etPrice.setText(s.toString().substring(0, s.toString().indexOf(".") + 3));
                        etPrice.setSelection(etPrice.getText().length());
                    }
                }

                if (new BigDecimal(s.toString()).compareTo(new BigDecimal(100000)) >= 0) {

                    etPrice.setText(s.toString().substring(0, s.length() - 1));
                    etPrice.setSelection(etPrice.getText().length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvInvalid.setOnClickListener(this);
        autoCancleTextView.setOnClickListener(this);
    }


    private ArrayList<AddImageModel> mSelectImages;
    private AddGoodsRecyclerAdapter addGoodsRecyclerAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Rebuilds the strip from the shared list and marks every image as local, which uploadPicture
     * then treats as needing upload. A new empty AddImageModel is appended while there are fewer
     * than 8 items; e.g. 3 images give 4 tiles and 8 give 8 tiles with no extra one.
     */
    private void refresh() {
        mSelectImages = ChoosePhotoModel.getInstance().getmGoodsList();
        List<AddImageModel> data = new ArrayList<>();
        if (!CommonUtil.isEmptyList(mSelectImages)) {
            for (AddImageModel str : mSelectImages) {
                str.setIsLocal(true);
                data.add(str);
            }
        }
        if (data.size() < 8) {
            data.add(new AddImageModel());
        }
        addGoodsRecyclerAdapter.setData(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After a successful capture, crops the captured file to 120 by 120 into the same
            // file.
            case 101:
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.fromFile(file);
                    startImageAction(uri, 120, 120, MY_CROP_PICTURE);
                }
                break;
            case 1003:
                // Decodes the cropped file for the preview and appends it to the shared list as a
                // local image; a missing file only prints a stack trace.
                if (data != null) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream
                                (Uri.fromFile(file)));
                        ivImage.setImageBitmap(bitmap);
                        mSelectImages = ChoosePhotoModel.getInstance().getmGoodsList();
                        AddImageModel model = new AddImageModel();
                        model.setImageUrl(file.getAbsolutePath());
                        model.setIsLocal(true);
                        mSelectImages.add(model);
                        addGoodsRecyclerAdapter.notifyDataSetChanged();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MY_PICK_PICTURE:
                // Only when data is present: a successful result still stops with a toast if
                // external storage is not mounted, a failed result shows a toast, and otherwise an
                // upload starts with the current token.
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            ToastUtils.displayMsg("SD不可用", mActivity);
                            return;
                        }
                    } else {
                        ToastUtils.displayMsg("照片获取失败", mActivity);
                    }
                    uploadPicture(token);
                }
                break;
            // Result from the next step: RESULT_OK closes this screen too, while 99 hands back the
            // next step's draft JSON and original price for saveDraft to store.
            case 100:
                if (resultCode == RESULT_OK) {
                    finish();
                } else if (resultCode == 99) {
                    groupDraft = data.getStringExtra("groupDraft");
                    originPrice = data.getStringExtra("originPrice");
                }
                break;
        }
    }

    /**
     * Builds the expiry-date popup once; dismissing it restores full window opacity that
     * showDateWindow dimmed.
     */
    private void initDatePicker() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_full_cut_date, null);
        cvDate = (FullCutCalendarView) contentView.findViewById(R.id.full_cut_date_picker);
        cvDate.setOnItemClickListener(this);
        dateWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                true);
        ColorDrawable cd = new ColorDrawable(0x000000);
        dateWindow.setBackgroundDrawable(cd);
        dateWindow.setOutsideTouchable(true);
        dateWindow.setFocusable(true);//设置可获取焦点
        dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Dims the activity to half opacity behind the popup; the dismiss listener from initDatePicker
     * resets the alpha to 1.
     */
    private void showDateWindow() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        dateWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void OnItemClick(Date date) {
        startDate = date;
        tvInvalid.setText(DateUtil.formatTime(startDate, "yyyy-MM-dd"));
        dateWindow.dismiss();
    }

    /**
     * Builds the hour and minute wheel popup once. Hours are "0".."23" and minutes are zero-padded
     * "00".."59", so a wheel index equals its numeric value. Outside taps do not close it, so it
     * closes through the confirm or cancel handlers in onClick.
     */
    private void initTimePicker() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_worktime_picker, null);
        wvHour = (WheelView) contentView.findViewById(R.id.worktime_picker_hour);
        wvMin = (WheelView) contentView.findViewById(R.id.worktime_picker_min);
        tvSureSet = (TextView) contentView.findViewById(R.id.set_worktime_sure);
        tvCancelSet = (TextView) contentView.findViewById(R.id.set_worktime_cancel);
        tvSetPrompt = (TextView) contentView.findViewById(R.id.set_worktime_prompt_msg);
        tvSetPrompt.setText("请设置核销时间");
        tvSureSet.setOnClickListener(this);
        tvCancelSet.setOnClickListener(this);
        ArrayList<String> hourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourList.add(i + "");
        }
        ArrayList<String> minList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minList.add("0" + i);
            } else {
                minList.add(i + "");
            }
        }
        wvHour.setItems(hourList);
        wvMin.setItems(minList);
        wvHour.setOffset(1);
        wvMin.setOffset(1);


        popWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                true);
        ColorDrawable cd = new ColorDrawable(0x000000);
        popWindow.setBackgroundDrawable(cd);
        popWindow.setOutsideTouchable(false);//设置在外点击不消失
        popWindow.setFocusable(true);//设置可获取焦点
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Dims the window like showDateWindow and shows the wheel popup at the bottom; the popup's
     * dismiss listener restores opacity.
     */
    private void showTimePicker() {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds the take-photo / pick-photo / cancel menu; its three buttons route back into onClick.
     */
    private void initPopupWindow() {
        LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.layout_select_photo, null);
        TextView tvTakePhoto = (TextView) linearLayout.findViewById(R.id.take_photo);
        TextView tvSelectPhoto = (TextView) linearLayout.findViewById(R.id.select_photo);
        TextView tvCancel = (TextView) linearLayout.findViewById(R.id.feed_back_cancel);
        tvTakePhoto.setOnClickListener(this);
        tvSelectPhoto.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        mPopupWindow = new PopupWindow(linearLayout, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(false);
    }

    /**
     * 弹出拍照/选择照片菜单
     */
    private void showPop() {
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Safe to call when the menu was never created or is already hidden.
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /***
     * 生成去掉横线的UUID作为照片的名称
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared image selection so the next screen to use ChoosePhotoModel starts
        // empty.
        ChoosePhotoModel.getInstance().clear();
    }

    /**
     * 获取七牛tokent
     */
    protected void getQiniuUploadToken() {
        // Requests an upload token; on success, stores the URL prefix and token and starts
        // uploading at once, while a failed request or unsuccessful model leaves the screen
        // unchanged.
        VolleyOperater<QiNiuModel> operater = new VolleyOperater<>(this);
        operater.doRequest(UrlMethod.GET_QINIU_TOKEN, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    QiNiuModel qiNiuModel = (QiNiuModel) obj;
                    if (qiNiuModel.isSuccess()) {
                        mPath = qiNiuModel.getValue().getPath();
                        token = qiNiuModel.getValue().getToken();
                        uploadPicture(token);
                    }
                }
            }
        }, QiNiuModel.class);
    }

    /**
     * 上传图片到七牛
     *
     * @param token
     */
    protected void uploadPicture(String token) {
        mUploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);
        mPosition = 0;
        imageUrls = new ArrayList<>();
        if (mSelectImages.get(mSelectImages.size() - 1).isLocal()) {
            for (int i = 0; i < mSelectImages.size(); i++) {
                if (mSelectImages.get(i).isLocal()) {
                    mPosition = i;
                    break;
                }
            }
        }
        loadingWindow.show(getFragmentManager(), "");
        startUpload(token, mSelectImages.get(mPosition).getImageUrl(), mUploadOptions);
    }

    /**
     * 上传照片到七牛
     *
     * @param token
     * @param picturePath
     * @param uploadOptions
     */
    protected void startUpload(final String token, String picturePath, UploadOptions uploadOptions) {
        uploadManager.put(picturePath, getImgUUID(picturePath), token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Increments first, so mPosition now names the next image and equals the list size
                // after the last one.
                mPosition++;
                // A failed upload ends the chain and the loading dialog; already collected URLs
                // stay in imageUrls until the next uploadPicture resets it.
                if (!info.isOK()) {
                    ToastUtils.displayMsg("上传失败", mActivity);
                    loadingWindow.dismiss();
                } else {
                    try {
                        // After the last image, e.g. mPosition 3 with 3 images, its URL is added
                        // and the flow moves on; earlier images add their URL and upload the next.
                        if (mPosition == mSelectImages.size()) {
                            if(loadingWindow.getDialog()!=null&&loadingWindow.getDialog().isShowing()) {
                                loadingWindow.dismiss();
                            }
                            imageUrls.add(mPath + response.getString("key"));
                            toNextStep();
                            return;
                        }
                        imageUrls.add(mPath + response.getString("key"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mPosition < mSelectImages.size()) {
                        startUpload(token, mSelectImages.get(mPosition).getImageUrl(), mUploadOptions);
                    }
                }
            }
        }, uploadOptions);
    }

    /**
     * 拼接图片
     */
    private String appendImage() {
        // Joins the URLs with ";" and no trailing separator; ["a","b","c"] gives "a;b;c", and an
        // empty list gives "".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < imageUrls.size(); i++) {
            if (i == imageUrls.size() - 1) {
                sb.append(imageUrls.get(i));
            } else {
                sb.append(imageUrls.get(i) + ";");
            }
        }
        return sb.toString();
    }

    /**
     * 图片上传成功跳转到下一步
     */
    private void toNextStep() {
        Intent nextIntent = new Intent(mActivity, CreateGroupNextActivity.class);
        nextIntent.putExtra("GroupPurchaseCoupon", createGroup());
        nextIntent.putExtra("isDraft", isDraft);
        // Request code 100 brings the next step's outcome back to onActivityResult.
        startActivityForResult(nextIntent, 100);
    }

    /**
     * Builds the coupon for the next step from the current form, reusing the loaded draft object
     * when editing so its other fields carry over. Type is fixed at 2. Auto-verify maps to 1 when
     * on and 2 when off, and stock type to "1" limited or "0" unlimited. Restriction "2" means no
     * limit, "3" the new-user limit stored as firstOrderLimit, and "1" the per-user limit stored
     * as orderLimit.
     */
    private GroupPurchaseCoupon createGroup() {
        GroupPurchaseCoupon coupon;
        if (isDraft) {
            coupon = this.coupon;
        } else {
            coupon = new GroupPurchaseCoupon();
        }
        coupon.setGroupPurchaseName(etName.getText().toString());
        coupon.setType(2);
        coupon.setImages(appendImage());
        coupon.setPrice(new BigDecimal(etPrice.getText().toString()));
        coupon.setPackageOriginalPrice(new BigDecimal(etOriginPrice.getText().toString()));
        if (resrveButton.isChecked()) {
            coupon.setIsBespeak(1);
        } else {
            coupon.setIsBespeak(0);
        }
        coupon.setBespeakDays(etBeforeDayPay.getText().toString());
        coupon.setIsAutomaticallyCancelAfterVerification(cancleButton.isChecked() ? 1 : 2);
        coupon.setCancelAfterVerificationTime(autoCancleTextView.getText().toString());
        coupon.setStockType(stockLimitButton.isChecked() ? "1" : "0");
        coupon.setStock(totalStockEdittext.getText().toString());
        if (buyNumNoLimitButton.isChecked()) {
            coupon.setIsPurchaseRestriction("2");
        } else {
            if("新用户限购".equals(userLimitTextView.getText().toString().trim())) {
                coupon.setIsPurchaseRestriction("3");
                coupon.setFirstOrderLimit(totalBuyNumEdittext.getText().toString());
            }else {
                coupon.setIsPurchaseRestriction("1");
                coupon.setOrderLimit(totalBuyNumEdittext.getText().toString());
            }
        }

        coupon.setEndTime(tvInvalid.getText().toString());
        // Joins the start and end labels with "-", e.g. "9:00" and "18:30" give "9:00-18:30".
        coupon.setConsumeTime(tvStart.getText().toString() + "-" + tvEnd.getText().toString());
        coupon.setApplyRange(etArea.getText().toString());
        coupon.setUseRule(etRule.getText().toString());
        return coupon;

    }

    /**
     * Keeps the extension after the last dot of the path, or ".jpg" if there is none; e.g.
     * ".../a.png" yields the generated ID plus ".png".
     */
    private String getImgUUID(String picturePath) {
        int dotIndex = picturePath.lastIndexOf(".");
        String substring = dotIndex >= 0 ? picturePath.substring(dotIndex) : "";
        if (TextUtils.isEmpty(substring)) {
            substring = ".jpg";
        }
        return generateImgID() + substring;
    }

    /**
     * 以当前时间（精确到秒）加三位随机数生成图片ID
     */
    public static String generateImgID() {
        // The hh pattern gives a 12-hour hour (01–12) with no AM/PM marker, so the ID has 14
        // digits of time followed by 3 random digits.
        return new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()) + generateThreeRandomNum();
    }

    /**
     * 生成三位随机数
     */
    public static int generateThreeRandomNum() {
        Random random = new Random();
        // nextDouble is in [0,1), so the product is 0..899 after truncation and the result is
        // 100..999; e.g. 0.5 gives 450 + 100 = 550.
        int num = (int) (random.nextDouble() * (999 - 100 + 1)) + 100;
        return num;
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking only if name, price, dates, times, scope and rules are all empty
        // and the reservation option is checked; otherwise the save-draft dialog opens once.
        if (CommonUtil.isEmptyStr(etName.getText().toString()) &&
                CommonUtil.isEmptyStr(etPrice.getText().toString()) &&
                resrveButton.isChecked() &&
                CommonUtil.isEmptyStr(tvInvalid.getText().toString()) &&
                CommonUtil.isEmptyStr(tvStart.getText().toString()) &&
                CommonUtil.isEmptyStr(tvEnd.getText().toString()) &&
                CommonUtil.isEmptyStr(etArea.getText().toString()) &&
                CommonUtil.isEmptyStr(etRule.getText().toString())) {
            finish();
        } else if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    @Override
    public void onSure() {
        saveDraft();
    }

    /**
     * Loads the stored draft list, or starts a new one. It then finds the entry with this draft's
     * localId, or appends a new entry with a random UUID as its localId. Most fields are written
     * only when non-empty, so blank inputs keep what the entry already held. Finally it writes the
     * whole list back under "groupDraft" and closes the screen. The local list shadows the
     * groupDraft field, which is why the next-step JSON is read through this.groupDraft.
     */
    private void saveDraft() {

        String groupDraftString = SPUtils.getString("groupDraft");
        List<GroupPurchaseCoupon> groupDraft;
        GroupPurchaseCoupon groupPurchaseCoupon = null;
        if (CommonUtil.isEmptyStr(groupDraftString)) {
            groupDraft = new ArrayList<>();
        } else {
            groupDraft = JSONArray.parseArray(groupDraftString, GroupPurchaseCoupon.class);
        }

        if (isDraft) {
            String localId = coupon.getLocalId();
            for (GroupPurchaseCoupon temp : groupDraft) {
                if (localId.equals(temp.getLocalId())) {
                    groupPurchaseCoupon = temp;
                    break;
                }
            }
        } else {
            groupPurchaseCoupon = new GroupPurchaseCoupon();
            groupPurchaseCoupon.setLocalId(UUID.randomUUID().toString());
            groupDraft.add(groupPurchaseCoupon);
        }

        if (!CommonUtil.isEmptyList(mSelectImages)) {
            groupPurchaseCoupon.setmSelectImages(mSelectImages);
        }
        if (CommonUtil.isNoEmptyStr(etBeforeDayPay.getText().toString())) {
            groupPurchaseCoupon.setBespeakDays(etBeforeDayPay.getText().toString());
        }

        groupPurchaseCoupon.setIsAutomaticallyCancelAfterVerification(cancleButton.isChecked() ? 1 : 2);
        groupPurchaseCoupon.setCancelAfterVerificationTime(autoCancleTextView.getText().toString());
        groupPurchaseCoupon.setStockType(stockLimitButton.isChecked() ? "1" : "0");
        if (CommonUtil.isNoEmptyStr(totalStockEdittext.getText().toString())) {
            groupPurchaseCoupon.setStock(totalStockEdittext.getText().toString());
        }
        if (buyNumNoLimitButton.isChecked()) {
            groupPurchaseCoupon.setIsPurchaseRestriction("2");
        } else {
            if("新用户限购".equals(userLimitTextView.getText().toString().trim())) {
                groupPurchaseCoupon.setIsPurchaseRestriction("3");
                groupPurchaseCoupon.setFirstOrderLimit(totalBuyNumEdittext.getText().toString());
            }else {
                groupPurchaseCoupon.setIsPurchaseRestriction("1");
                groupPurchaseCoupon.setOrderLimit(totalBuyNumEdittext.getText().toString());
            }
        }

        // Runs after the branch above, so any non-empty limit text is also stored as orderLimit,
        // including for the new-user type.
        if (CommonUtil.isNoEmptyStr(totalBuyNumEdittext.getText().toString())) {
            groupPurchaseCoupon.setOrderLimit(totalBuyNumEdittext.getText().toString());
        }
        if (CommonUtil.isNoEmptyStr(etName.getText().toString())) {
            groupPurchaseCoupon.setGroupPurchaseName(etName.getText().toString());
        }

        if (CommonUtil.isNoEmptyStr(etPrice.getText().toString()) && !".".equals(etPrice.getText().toString())) {
            groupPurchaseCoupon.setPrice(new BigDecimal(etPrice.getText().toString()));
        }
        if (CommonUtil.isNoEmptyStr(etOriginPrice.getText().toString()) && !".".equals(etOriginPrice.getText().toString())) {
            groupPurchaseCoupon.setPackageOriginalPrice(new BigDecimal(etOriginPrice.getText().toString()));
        }
        if (resrveButton.isChecked()) {
            groupPurchaseCoupon.setIsBespeak(1);
        } else {
            groupPurchaseCoupon.setIsBespeak(0);
        }
        llInvalidDateLayout.setVisibility(resrveButton.isChecked() ? View.GONE : View.VISIBLE);
        if (CommonUtil.isNoEmptyStr(tvInvalid.getText().toString())) {
            groupPurchaseCoupon.setEndTime(tvInvalid.getText().toString());
        }
        if (CommonUtil.isNoEmptyStr(tvStart.getText().toString())) {
            groupPurchaseCoupon.setStart(tvStart.getText().toString());
        }
        if (CommonUtil.isNoEmptyStr(tvEnd.getText().toString())) {
            groupPurchaseCoupon.setEnd(tvEnd.getText().toString());
        }
        if (CommonUtil.isNoEmptyStr(etArea.getText().toString())) {
            groupPurchaseCoupon.setApplyRange(etArea.getText().toString());
        }
        if (CommonUtil.isNoEmptyStr(etRule.getText().toString())) {
            groupPurchaseCoupon.setUseRule(etRule.getText().toString());
        }
        // Next-step state returned with result 99, parsed into its own list; nothing is set when
        // no such result came back.
        List<CreateGroupMain> groups = JSONArray.parseArray(this.groupDraft, CreateGroupMain.class);
        if (!CommonUtil.isEmptyList(groups)) {
            groupPurchaseCoupon.setCreateGroupList(groups);
        }

        if (CommonUtil.isNoEmptyStr(originPrice) && BigDecimal.ZERO.compareTo(new BigDecimal(originPrice)) != 0) {
            groupPurchaseCoupon.setOriginPrice(new BigDecimal(originPrice));
        }
        // The merchant id is stored as a string preference and parsed with Long.parseLong, so it
        // must hold digits.
        groupPurchaseCoupon.setMerchantId(Long.parseLong(SPUtils.getString("merchant_id")));
        groupPurchaseCoupon.setUpdateDate(new Date());
        SPUtils.saveString("groupDraft", JSON.toJSONString(groupDraft));
        dialog.dismiss();
        finish();

    }

    private String groupDraft;
    private String originPrice;

    @Override
    public void onExit() {
        dialog.dismiss();
        finish();

    }

    @Override
    public void onItemClick(View view, int position) {
        List<AddImageModel> list = addGoodsRecyclerAdapter.getData();
        if (list.get(position).isHasImage()) {
            Routers.open(mActivity, "mgjmerchant://goods_image/?position=" + position + "&isGroup=1");
        } else {
            showPop();
        }
    }
}
