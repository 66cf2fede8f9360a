/*
 * Lets a merchant fill in a voucher form (image, sale and consume prices, stacking and reservation
 * choices, an expiry date, a daily consume time window, and range and rule texts), either empty or
 * prefilled from a draft passed in the intent. On submit, canCreate validates the form.
 * getQiniuUploadToken then fetches an upload token and URL prefix, uploadPicture and startUpload
 * send the local image to Qiniu, and createVoucher posts the form with the resulting image URL.
 * Backing out of a changed form offers to save it as a draft in the JSON list kept under the
 * "voucher" preference key, replacing the edited draft found at draftSort. Two popups built in
 * initView, a calendar and hour/minute wheels, dim the window while shown and restore it when
 * dismissed.
 */
package com.dorvono.merchant.activity.voucher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.GroupPurchaseCoupon;
import com.dorvono.merchant.chooseimage.ChoosePhotoModel;
import com.dorvono.merchant.chooseimage.ImgFolderListUI;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.GroupPurchaseCouponModel;
import com.dorvono.merchant.model.QiNiuModel;
import com.dorvono.merchant.net.UploadConfig;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.BitmapUtil;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.FileUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.StringUtil;
import com.dorvono.merchant.util.ToastUtils;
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
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

import roboguice.inject.InjectView;

public class CreateVoucherActivity extends ToolbarBaseActivity implements View.OnClickListener,
        FullCutCalendarView.OnItemClickListener,
        CustomDialog.onBtnClickListener {

    /**
     * Request code for the camera capture; onActivityResult uses it to read the pre-created output
     * file.
     */
    public static final int MY_TAKE_PICTURE = 101;
    /**
     * Request code for the in-app image picker; its result is read from the ChoosePhotoModel
     * singleton rather than from the intent.
     */
    public static final int MY_PICK_PICTURE = 201;

    /**
     * Shows a 720-bounded compressed preview of whichever image imageUrl points at.
     */
    @InjectView(R.id.voucher_image)
    private ImageView ivImage;

    /**
     * Amount the user pays; createVoucher sends it as "price" and a draft stores it with setPrice.
     */
    @InjectView(R.id.voucher_sale_price)
    private EditText etSale;

    /**
     * Store value of the voucher; sent as "originPrice" and must be at least the sale price.
     */
    @InjectView(R.id.voucher_consume_price)
    private EditText eConsume;

    /**
     * 叠加
     */
    @InjectView(R.id.can_superpose)
    private LinearLayout llCanSuperpose;
    /**
     * Check icons of the stacking pair; onClick and setData always set one to checked and the
     * other to unchecked.
     */
    @InjectView(R.id.status_can_superpose)
    private ImageView ivCanSuperpose;
    @InjectView(R.id.can_not_superpose)
    private LinearLayout llCantSuperpose;
    @InjectView(R.id.status_can_not_superpose)
    private ImageView ivCantSuperpose;
    /**
     * Defaults to false; onBackPressed treats false as the untouched state, and it is sent as
     * isCumulate 1 or 0.
     */
    private boolean canSuperpose = false;


    @InjectView(R.id.need_reserve)
    private LinearLayout llNeedReserve;
    /**
     * Check icons of the reservation pair, kept opposite to each other like the stacking pair.
     */
    @InjectView(R.id.status_need_reserve)
    private ImageView ivNeedReserve;
    @InjectView(R.id.not_need_reserve)
    private LinearLayout llNeedtReserve;
    @InjectView(R.id.status_not_need_reserve)
    private ImageView ivNeedtReserve;
    /**
     * Defaults to true; onBackPressed treats true as the untouched state, and it is sent as
     * isBespeak 1 or 0.
     */
    private boolean needReserve = true;


    /**
     * Holds the expiry date as "yyyy-MM-dd" text; its emptiness is what validation and the back
     * check test.
     */
    @InjectView(R.id.voucher_invalid_date)
    private TextView tvInvalid;

    /**
     * Date last picked in the calendar or parsed from a draft's end time; it only preselects the
     * calendar when it reopens.
     */
    private Date startDate;

    /**
     * Shows the start time as "H:mm" after confirmation; empty until then.
     */
    @InjectView(R.id.voucher_start_time)
    private TextView tvStart;

    /**
     * Shows the end time as "H:mm" after confirmation; empty until then.
     */
    @InjectView(R.id.voucher_end_time)
    private TextView tvEnd;

    /**
     * Applicable range text; it must have at least 5 characters to pass canCreate.
     */
    @InjectView(R.id.voucher_use_area)
    private EditText etArea;


    /**
     * Usage rule text; same 5-character minimum as the range.
     */
    @InjectView(R.id.voucher_use_rule)
    private EditText etRule;

    /**
     * 创建
     */
    @InjectView(R.id.apply_create_voucher)
    private TextView tvCreate;


    /**
     * Calendar popup; it closes on an outside touch, and its dismiss listener restores the window
     * alpha.
     */
    private PopupWindow dateWindow;
    private FullCutCalendarView cvDate;

    /**
     * Wheel indexes equal the hour and minute values because the items are 0..23 and 00..59 in
     * order.
     */
    private WheelView wvHour;
    private WheelView wvMin;

    private TextView tvSureSet;
    private TextView tvCancelSet;
    private TextView tvSetPrompt;
    /**
     * Records whether the shared time picker is editing the start or the end; the start and end
     * clicks set it and the confirm button reads it.
     */
    private boolean isSetStart = false;

    /**
     * Confirmed start as {hour, minute} strings. The default 0:0 is used to seed the wheels even
     * while tvStart is still empty.
     */
    private String[] startSection = {"0", "0"};
    /**
     * Confirmed end, defaulting to 23:59; the start must stay strictly before it.
     */
    private String[] endSection = {"23", "59"};

    //--------------图片编辑相关----------

    @InjectView(R.id.voucher_image_add_image)
    private FrameLayout flAddImage;
    /**
     * Local path of the chosen image, from the camera file, the picker or a draft; empty means no
     * image, and canCreate rejects that.
     */
    private String imageUrl = "";
    /**
     * Take/select/cancel sheet, created lazily on the first tap of the add-image area.
     */
    private PopupWindow mPopupWindow;
    /**
     * Selection list read from the ChoosePhotoModel singleton; only its last entry is used.
     */
    private ArrayList<String> mSelectFiles;
    /**
     * Camera output file, created before the camera starts and read back in onActivityResult.
     */
    private File file;
    /**
     * URL prefix returned with the upload token; the uploaded key is appended to it.
     */
    private String mPath;
    /**
     * Full remote image URL (mPath + key), sent as "images" by createVoucher.
     */
    private String uploadUrl = "";
    private UploadManager uploadManager;
    private UploadOptions mUploadOptions;
    /**
     * Loading dialog shown for the length of the image upload.
     */
    private MLoadingDialog loadingWindow;

    /**
     * Set from the intent; when true, both a successful submit and a new draft save first remove
     * the entry at draftSort.
     */
    private boolean isDraft;
    /**
     * Index of the edited draft in the stored list, taken from coupon.getSort().
     */
    private int draftSort;

    /**
     * "Save draft?" dialog whose confirm and exit buttons call back into onSure and onExit.
     */
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_voucher);

    }

    /**
     * One dispatcher for every click, including the buttons inside the three popups, told apart by
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voucher_image_add_image:
                // The sheet is built on first use; later taps only reshow it when it is hidden, so
                // it is never shown twice.
                if (mPopupWindow == null) {
                    initPopupWindow();
                    mPopupWindow.showAtLocation(getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);
                } else if (!mPopupWindow.isShowing()) {
                    mPopupWindow.showAtLocation(getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.take_photo:
                Intent openCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The directory must exist before the file is created. The camera then writes the
                // full image to that file through EXTRA_OUTPUT.
                FileUtil.createDirFile(UrlMethod.IMG_PATH);
                String path = UrlMethod.IMG_PATH + generateUUID() + ".jpg";
                file = FileUtil.createNewFile(path);
                // If the file could not be created, the camera is not started and the sheet stays
                // open.
                if (file != null) {
                    Uri cameraUri = Uri.fromFile(file);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(openCameraIntent, MY_TAKE_PICTURE);
                    dismissPopupWindow();
                }
                break;
            case R.id.select_photo:
                Intent selectIntent = new Intent(mActivity, ImgFolderListUI.class);
                // Asks the picker for one image; the limit is passed as the string "1".
                selectIntent.putExtra("max", "1");
                startActivityForResult(selectIntent, MY_PICK_PICTURE);
                dismissPopupWindow();
                break;
            case R.id.feed_back_cancel:
                dismissPopupWindow();
                break;
            // The two stacking options act as a radio pair, and state and icons change only when
            // the choice actually flips.
            case R.id.can_superpose:
                if (!canSuperpose) {
                    canSuperpose = true;
                    ivCanSuperpose.setImageResource(R.mipmap.status_checked);
                    ivCantSuperpose.setImageResource(R.mipmap.status_unchecked);
                }
                break;
            case R.id.can_not_superpose:
                if (canSuperpose) {
                    canSuperpose = false;
                    ivCanSuperpose.setImageResource(R.mipmap.status_unchecked);
                    ivCantSuperpose.setImageResource(R.mipmap.status_checked);
                }
                break;
            // Same radio-pair handling for the reservation choice.
            case R.id.need_reserve:
                if (!needReserve) {
                    needReserve = true;
                    ivNeedReserve.setImageResource(R.mipmap.status_checked);
                    ivNeedtReserve.setImageResource(R.mipmap.status_unchecked);
                }
                break;
            case R.id.not_need_reserve:
                if (needReserve) {
                    needReserve = false;
                    ivNeedReserve.setImageResource(R.mipmap.status_unchecked);
                    ivNeedtReserve.setImageResource(R.mipmap.status_checked);
                }
                break;
            // Reopens the calendar on the previously chosen date. The keyboard is hidden first so
            // it does not cover the popup.
            case R.id.voucher_invalid_date:
                if (startDate != null) {
                    cvDate.setSelectDate(startDate);
                }
                CommonUtil.hideKeyBoard2(v);
                showDateWindow();
                break;
            // Start and end share one picker. The wheels are moved to the stored values, so
            // confirming without scrolling keeps them; parseInt turns a padded "05" into 5.
            case R.id.voucher_start_time:
                isSetStart = true;
                wvHour.setSeletion(Integer.parseInt(startSection[0]));
                wvMin.setSeletion(Integer.parseInt(startSection[1]));
                tvSetPrompt.setText("设置开始时间");
                showTimePicker();
                break;
            case R.id.voucher_end_time:
                isSetStart = false;
                wvHour.setSeletion(Integer.parseInt(endSection[0]));
                wvMin.setSeletion(Integer.parseInt(endSection[1]));
                tvSetPrompt.setText("设置结束时间");
                showTimePicker();
                break;
            // Confirm requires start strictly before end. With end 23:59, a start of 23:59 is
            // rejected because the minute is not less than 59, while 23:58 passes. The early
            // returns keep the picker open.
            case R.id.set_worktime_sure:
                if (isSetStart) {
                    if (wvHour.getSeletedIndex() > Integer.parseInt(endSection[0])) {
                        CommonUtil.showT("结束时间不能早于开始时间");
                        return;
                    } else if (wvHour.getSeletedIndex() == Integer.parseInt(endSection[0]) && wvMin.getSeletedIndex() >= Integer.parseInt(endSection[1])) {
                        CommonUtil.showT("结束时间不能早于开始时间");
                        return;
                    } else {
                        startSection[0] = wvHour.getSeletedIndex() + "";
                        startSection[1] = wvMin.getSeletedIndex() + "";

                        // Only the minute is padded: hour 9 and minute 5 give "9:05".
                        if (startSection[1].length() < 2) {
                            startSection[1] = "0" + startSection[1];
                        }

                        tvStart.setText(startSection[0] + ":" + startSection[1]);
                    }
                } else {
                    // Mirror check for the end. With start 8:30, an end of 8:30 is rejected and
                    // 8:31 passes.
                    if (wvHour.getSeletedIndex() < Integer.parseInt(startSection[0])) {
                        CommonUtil.showT("结束时间不能早于开始时间");
                        return;
                    } else if (wvHour.getSeletedIndex() == Integer.parseInt(startSection[0]) && wvMin.getSeletedIndex() <= Integer.parseInt(startSection[1])) {
                        CommonUtil.showT("结束时间不能早于开始时间");
                        return;
                    } else {
                        endSection[0] = wvHour.getSeletedIndex() + "";
                        endSection[1] = wvMin.getSeletedIndex() + "";

                        if (endSection[1].length() < 2) {
                            endSection[1] = "0" + endSection[1];
                        }

                        tvEnd.setText(endSection[0] + ":" + endSection[1]);
                    }
                }
                // Dismissing fires the picker's dismiss listener, which restores the window alpha.
                popWindow.dismiss();
                break;
            case R.id.set_worktime_cancel:
                popWindow.dismiss();
                break;
            // Submission runs only after validation passes and continues through the token, upload
            // and create callbacks.
            case R.id.apply_create_voucher:
                if (canCreate()) {
                    getQiniuUploadToken();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Checks the fields in a fixed order, shows a message for the first failing field only, and
     * returns true only when all of them pass.
     */
    private boolean canCreate() {

        boolean canCreate = false;

        if (CommonUtil.isEmptyStr(imageUrl)) {
            CommonUtil.showT("请选择一张图片");
        } else if (CommonUtil.isEmptyStr(etSale.getText().toString()) || ".".equals(etSale.getText().toString())) {
            CommonUtil.showT("请填写售卖价格");
        } else {
            BigDecimal sale = new BigDecimal(etSale.getText().toString());
            // Both prices must lie within 0.01 to 99999.99; the comparison is done on double
            // values.
            if (sale.doubleValue() < 0.01 || sale.doubleValue() > 99999.99) {
                CommonUtil.showT("售卖价格范围0.01-99999.99");
            } else {
                if (CommonUtil.isEmptyStr(eConsume.getText().toString()) || ".".equals(eConsume.getText().toString())) {
                    CommonUtil.showT("请填写折扣价格");
                } else {
                    BigDecimal consume = new BigDecimal(eConsume.getText().toString());
                    if (consume.doubleValue() < 0.01 || consume.doubleValue() > 99999.99) {
                        CommonUtil.showT("折扣价格范围0.01-99999.99");
                    } else if (sale.compareTo(consume) > 0) {
                        CommonUtil.showT("抵扣价格应大于售卖价格");
                    } else {
                        if (CommonUtil.isEmptyStr(tvInvalid.getText().toString())) {
                            CommonUtil.showT("请选择失效日期");
                        } else if (CommonUtil.isEmptyStr(tvStart.getText().toString())) {
                            CommonUtil.showT("请选择消费开始时间");
                        } else if (CommonUtil.isEmptyStr(tvEnd.getText().toString())) {
                            CommonUtil.showT("请选择消费结束时间");
                        } else if (CommonUtil.isEmptyStr(etArea.getText().toString())
                                || etArea.getText().length() < 5) {
                            CommonUtil.showT("适用范围不能少于5个字");
                        } else if (CommonUtil.isEmptyStr(etRule.getText().toString())
                                || etRule.getText().length() < 5) {
                            CommonUtil.showT("使用规则不能少于5个字");
                        } else {
                            canCreate = true;
                        }
                    }
                }
            }
        }
        return canCreate;
    }

    /**
     * Builds both pickers, the upload manager, the loading dialog and the draft dialog, then
     * prefills the form from the intent.
     */
    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("创建代金券");
        initDatePicker();
        initTimePicker();

        uploadManager = new UploadManager(UploadConfig.get());
        loadingWindow = new MLoadingDialog();

        dialog = new CustomDialog(mActivity, this, "确认", "取消", "", "保存草稿？");

        // The toolbar's back arrow goes through onBackPressed so that the draft prompt applies
        // there too.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (getIntent() != null) {

            // The coupon extra may be absent; setData does nothing with null, which leaves the
            // defaults in place.
            GroupPurchaseCoupon coupon = (GroupPurchaseCoupon) getIntent().getSerializableExtra("coupon");

            isDraft = getIntent().getBooleanExtra("isDraft", false);

            setData(coupon);

        }

    }

    /**
     * Copies a draft into the views and into the state fields that mirror them (flags, sections,
     * startDate, draftSort).
     */
    private void setData(GroupPurchaseCoupon coupon) {

        if (coupon != null) {

            if (CommonUtil.isNoEmptyStr(coupon.getImages())) {

                // The image is restored only if the stored path still decodes. Otherwise imageUrl
                // stays empty and validation asks for an image again.
                Bitmap mBitmap = BitmapUtil.compressBitmap(coupon.getImages(), 720);
                if (mBitmap != null) {
                    imageUrl = coupon.getImages();
                    ivImage.setImageBitmap(mBitmap);
                }
            }

            // A zero price counts as unset and leaves the field blank; for example, 0.00 compares
            // equal to ZERO.
            if (coupon.getPrice() != null && BigDecimal.ZERO.compareTo(coupon.getPrice()) != 0) {
                etSale.setText(StringUtil.BigDecimal2Str(coupon.getPrice()));
                etSale.setSelection(etSale.getText().length());
            }

            if (coupon.getOriginPrice() != null && BigDecimal.ZERO.compareTo(coupon.getOriginPrice()) != 0) {
                eConsume.setText(StringUtil.BigDecimal2Str(coupon.getOriginPrice()));
                eConsume.setSelection(eConsume.getText().length());
            }

            // Any value other than 1 maps to "not stackable".
            if (coupon.getIsCumulate() == 1) {
                canSuperpose = true;
                ivCanSuperpose.setImageResource(R.mipmap.status_checked);
                ivCantSuperpose.setImageResource(R.mipmap.status_unchecked);
            } else {
                canSuperpose = false;
                ivCanSuperpose.setImageResource(R.mipmap.status_unchecked);
                ivCantSuperpose.setImageResource(R.mipmap.status_checked);
            }

            if (coupon.getIsBespeak() == 1) {
                needReserve = true;
                ivNeedReserve.setImageResource(R.mipmap.status_checked);
                ivNeedtReserve.setImageResource(R.mipmap.status_unchecked);
            } else {
                needReserve = false;
                ivNeedReserve.setImageResource(R.mipmap.status_unchecked);
                ivNeedtReserve.setImageResource(R.mipmap.status_checked);
            }


            if (CommonUtil.isNoEmptyStr(coupon.getEndTime())) {
                tvInvalid.setText(coupon.getEndTime());
                // Parsed with the same pattern that OnItemClick formats with, so the calendar can
                // preselect this date.
                startDate = DateUtil.getDate(coupon.getEndTime(), "yyyy-MM-dd");
            }

            if (CommonUtil.isNoEmptyStr(coupon.getStart())) {
                // Expects "hour:minute" text. The two parts seed the wheels the next time the
                // picker opens.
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

            // Kept so that a later submit or save removes this entry from the stored draft list.
            draftSort = coupon.getSort();


        }
    }

    /**
     * Registers click listeners on the form views and input filters on both price fields.
     */
    @Override
    protected void initData() {

        flAddImage.setOnClickListener(this);

        // Sale input is normalized in onTextChanged. Each setText call re-enters this watcher with
        // the corrected text.
        etSale.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (s.toString().length() != 0) {
                    /** 以0开头且第二位不是小数点时，重置为 "0" */
                    if (s.length() > 1 && s.toString().startsWith("0")
                            && s.toString().indexOf(".") != 1) {
                        etSale.setText("0");
                        etSale.setSelection(etSale.getText().length());
                    }


                    // Keeps at most two decimals: for "1.234", dot index 1 plus 3 is 4, which is
                    // below length 5, so the text becomes "1.23".
                    if (s.toString().indexOf(".") != -1 && s.toString().indexOf(".") + 3
                            < s.length()) {

                        etSale.setText(s.toString().substring(0, s.toString()
                                .indexOf(".") + 3));
                        etSale.setSelection(etSale.getText().length());
                    }

                    // A lone "." counts as zero here, since new BigDecimal(".") would throw.
                    BigDecimal a = ".".equals(s.toString()) ? BigDecimal.ZERO : new BigDecimal(s.toString());

                    // Values of 100000 or more lose their last character, so "100000" becomes
                    // "10000".
                    if (a.compareTo(new BigDecimal(100000)) >= 0) {

                        etSale.setText(s.toString()
                                .substring(0, s.length() - 1));
                        etSale.setSelection(etSale.getText().length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Applies the same leading-zero, two-decimal and upper-bound rules to the consume price.
        eConsume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().length() != 0) {
                    /** 以0开头且第二位不是小数点时，重置为 "0" */
                    if (s.length() > 1 && s.toString().startsWith("0")
                            && s.toString().indexOf(".") != 1) {
                        eConsume.setText("0");
                        eConsume.setSelection(eConsume.getText().length());

                    }

                    if (s.toString().indexOf(".") != -1 && s.toString().indexOf(".") + 3
                            < s.length()) {

                        eConsume.setText(s.toString().substring(0, s.toString()
                                .indexOf(".") + 3));
                        eConsume.setSelection(eConsume.getText().length());

                    }

                    BigDecimal a = ".".equals(s.toString()) ? BigDecimal.ZERO : new BigDecimal(s.toString());

                    if (a.compareTo(new BigDecimal(100000)) >= 0) {

                        eConsume.setText(s.toString()
                                .substring(0, s.length() - 1));
                        eConsume.setSelection(eConsume.getText().length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The popup buttons are wired in their own init methods; these are the remaining form
        // views.
        llCanSuperpose.setOnClickListener(this);
        llCantSuperpose.setOnClickListener(this);

        llNeedtReserve.setOnClickListener(this);
        llNeedReserve.setOnClickListener(this);

        tvInvalid.setOnClickListener(this);

        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);

        tvCreate.setOnClickListener(this);
    }

    /**
     * Applies the camera or picker result to imageUrl and to the preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MY_TAKE_PICTURE:
                // Uses the file field set before the camera started; the camera wrote the image
                // there instead of returning it in data.
                if (resultCode == Activity.RESULT_OK) {
                    Bitmap mBitmap = BitmapUtil.compressBitmap(file.getAbsolutePath(), 720);
                    imageUrl = file.getAbsolutePath();
                    ivImage.setImageBitmap(mBitmap);
                }
                break;
            case MY_PICK_PICTURE:
                // The picker's selection is read from the singleton whatever the resultCode, and
                // the last entry wins.
                mSelectFiles = ChoosePhotoModel.getInstance().getmCurrentPhotoList();
                if (!CommonUtil.isEmptyList(mSelectFiles)) {
                    imageUrl = mSelectFiles.get(mSelectFiles.size() - 1);
                    Bitmap mBitmap = BitmapUtil.compressBitmap(mSelectFiles.get(mSelectFiles.size() - 1), 720);
                    ivImage.setImageBitmap(mBitmap);
                }
                // These checks only show messages; any image from the singleton has already been
                // applied above.
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (!Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            ToastUtils.displayMsg("SD不可用", mActivity);
                            return;
                        }
                    } else {
                        ToastUtils.displayMsg("照片获取失败", mActivity);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds the calendar popup once. This activity receives its date clicks through OnItemClick.
     */
    private void initDatePicker() {

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_full_cut_date, null);

        cvDate = (FullCutCalendarView) contentView.findViewById(R.id.full_cut_date_picker);

        cvDate.setOnItemClickListener(this);

        dateWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        ColorDrawable cd = new ColorDrawable(0x0);
        dateWindow.setBackgroundDrawable(cd);

        // 设置点击窗口外边窗口消失
        dateWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        dateWindow.setFocusable(true);
        // Runs however the window closes (date pick, outside touch or back) and undoes the dimming
        // that showDateWindow applied.
        dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Dims the activity to half alpha before showing the calendar at the bottom; the dismiss
     * listener resets only the alpha.
     */
    private void showDateWindow() {

        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);

        dateWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Calendar callback: stores the date, shows it as "yyyy-MM-dd" (the same pattern setData
     * parses) and closes the popup.
     */
    @Override
    public void OnItemClick(Date date) {
        this.startDate = date;
        tvInvalid.setText(DateUtil.formatTime(startDate, "yyyy-MM-dd"));
        dateWindow.dismiss();
    }

    /**
     * Time picker window; outside touches do not close it, so it closes through confirm, cancel or
     * back.
     */
    private PopupWindow popWindow;

    /**
     * Builds the hour and minute wheels once and routes the confirm and cancel buttons to onClick.
     */
    private void initTimePicker() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_worktime_picker, null);

        wvHour = (WheelView) contentView.findViewById(R.id.worktime_picker_hour);
        wvMin = (WheelView) contentView.findViewById(R.id.worktime_picker_min);


        tvSureSet = (TextView) contentView.findViewById(R.id.set_worktime_sure);
        tvCancelSet = (TextView) contentView.findViewById(R.id.set_worktime_cancel);
        tvSureSet.setOnClickListener(this);
        tvCancelSet.setOnClickListener(this);
        tvSetPrompt = (TextView) contentView.findViewById(R.id.set_worktime_prompt_msg);


        ArrayList<String> hourList = new ArrayList<>();

        // Hour labels are unpadded 0..23, so each wheel index equals the hour.
        for (int i = 0; i < 24; i++) {
            hourList.add(i + "");
        }

        ArrayList<String> minList = new ArrayList<>();

        for (int i = 0; i < 60; i++) {
            // Minute labels are padded "00".."59", and each index still equals the minute.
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

        popWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        ColorDrawable cd = new ColorDrawable(0x0);
        popWindow.setBackgroundDrawable(cd);

        // 设置点击窗口外边窗口不消失
        popWindow.setOutsideTouchable(false);
        // 设置此参数获得焦点，否则无法点击
        popWindow.setFocusable(true);

        // Restores full alpha whenever the time picker closes.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1;
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Applies the same dimming as the calendar before showing the wheels at the bottom.
     */
    private void showTimePicker() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Inflates the take/select/cancel sheet; all three buttons go to onClick.
     */
    private void initPopupWindow() {
        LinearLayout linearLayout = (LinearLayout) mInflater
                .inflate(R.layout.layout_select_photo, null);

        TextView tvTakePhoto = (TextView) linearLayout
                .findViewById(R.id.take_photo);
        TextView tvSelectPhoto = (TextView) linearLayout
                .findViewById(R.id.select_photo);
        TextView tvCancel = (TextView) linearLayout
                .findViewById(R.id.feed_back_cancel);
        tvTakePhoto.setOnClickListener(this);
        tvSelectPhoto.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        mPopupWindow = new PopupWindow(linearLayout,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(false);
    }

    /**
     * Guards against null and hidden states so that any branch can call it.
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * A random UUID without dashes gives 32 hex characters, which are used as the camera file
     * name.
     */
    public static String generateUUID() {
        String uuidStr = UUID.randomUUID().toString();
        // 去掉“-”符号
        return uuidStr.replace("-", "");
    }


    /**
     * Clears the picker singleton so that its selection does not carry over to the next screen
     * that uses it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChoosePhotoModel.getInstance().clear();
    }


    /**
     * 获取七牛的上传图片的token
     */
    protected void getQiniuUploadToken() {
        // Keeps the path prefix for later, then starts the upload. A failed or unsuccessful
        // response ends the chain with no message.
        VolleyOperater<QiNiuModel> mVolleyOperater = new VolleyOperater<>(this);
        mVolleyOperater.doRequest(UrlMethod.GET_QINIU_TOKEN, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed) {
                    if (obj != null) {
                        QiNiuModel mQiNiuModel = (QiNiuModel) obj;
                        if (mQiNiuModel.isSuccess()) {
                            mPath = mQiNiuModel.getValue().getPath();
                            uploadPicture(mQiNiuModel.getValue().getToken());
                        }
                    }
                }
            }
        }, QiNiuModel.class);
    }

    /**
     * 七牛上传图片
     *
     * @param token
     */
    protected void uploadPicture(String token) {
        // Builds upload options with an empty progress handler and uploads the image at imageUrl.
        mUploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                    }
                }, null);
        startUpload(token, imageUrl, mUploadOptions);
    }

    /**
     * 七牛上传文件
     *
     * @param uploadToken
     * @param picturePath
     * @param opt
     */
    protected void startUpload(String uploadToken, String picturePath,
                               UploadOptions opt) {
        // Shows the loading dialog, then uploads under a key from getImgUUID; the completion
        // handler continues the chain.
        loadingWindow.show(mActivity.getFragmentManager(), "");
        uploadManager.put(picturePath, getImgUUID(picturePath), uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject res) {
                        // createVoucher is called only from here, so the voucher is posted only
                        // after the image upload succeeds.
                        if (info.isOK()) {
                            try {
                                if (loadingWindow.getDialog() != null
                                        && loadingWindow.getDialog()
                                        .isShowing())
                                    loadingWindow.dismiss();
                                // Appends the stored key to the prefix: mPath "p/" and key "x.jpg"
                                // give "p/x.jpg".
                                uploadUrl = mPath
                                        + res.getString("key");

                                createVoucher();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.displayMsg("上传失败", mActivity);
                            loadingWindow.dismiss();
                        }
                    }
                }, opt);

    }


    /**
     * Builds the request from the current form. It parses the prices directly, so it relies on
     * canCreate having passed before the upload.
     */
    private void createVoucher() {

        Map<String, Object> map = new HashMap<>();

        map.put("type", 1);// type = 1代金券

        map.put("images", uploadUrl);

        // 用户实付金额
        BigDecimal sale = new BigDecimal(etSale.getText().toString());
        map.put("price", sale);

        // 门店原价
        BigDecimal consume = new BigDecimal(eConsume.getText().toString());
        map.put("originPrice", consume);

        if (canSuperpose) {// 是否可累加 1是 可累加 0否 不可累加
            map.put("isCumulate", 1);
        } else {
            map.put("isCumulate", 0);
        }

        if (needReserve) {// 是否需要预约? 1是 需要预约 0否 免预约
            map.put("isBespeak", 1);
        } else {
            map.put("isBespeak", 0);
        }

        map.put("endTime", tvInvalid.getText().toString());//失效时间

        // Joins the two times with a dash, for example "9:05-23:59".
        map.put("consumeTime", tvStart.getText().toString() + '-' + tvEnd.getText().toString());

        map.put("applyRange", etArea.getText().toString());

        map.put("useRule", etRule.getText().toString());


        VolleyOperater<GroupPurchaseCouponModel> mVolleyOperater = new VolleyOperater<>(this);
        mVolleyOperater.doRequest(UrlMethod.CREATE_MERCHANT_PROMOTION, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed) {
                    if (obj != null) {

                        ToastUtils.displayMsg("提交成功", mActivity);

                        // After a draft is submitted, its entry is removed from the stored list.
                        // The remaining entries get the merchant id currently held in preferences,
                        // and the list is saved back.
                        if (isDraft) {

                            String draft = SPUtils.getString("voucher");

                            if (CommonUtil.isNoEmptyStr(draft)) {

                                List<GroupPurchaseCoupon> list = JSONArray.parseArray(draft, GroupPurchaseCoupon.class);
                                list.remove(draftSort);
                                if (list != null) {

                                    for (GroupPurchaseCoupon groupPurchaseCoupon : list) {
                                        groupPurchaseCoupon.setMerchantId(Long.parseLong(SPUtils.getString("merchant_id")));
                                    }
                                    SPUtils.saveString("voucher", JSON.toJSONString(list));
                                }
                            }
                        }

                        // RESULT_OK tells the caller that a voucher was created.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            }
        }, GroupPurchaseCouponModel.class);
    }


    /**
     * The key is generateImgID plus the extension starting at the last dot; "/sd/a.png" gives the
     * id followed by ".png".
     */
    private String getImgUUID(String picturePath) {
        String dig = picturePath.substring(picturePath.lastIndexOf("."));
        if (TextUtils.isEmpty(dig)) {
            dig = ".jpg";
        }
        return generateImgID() + dig;
    }

    /**
     * 14 timestamp characters followed by 3 random digits. The hh field is the 12-hour hour.
     */
    public static String generateImgID() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
        return simpleDateFormat.format(new Date()) + generateThreeRandomNum() + "";
    }

    /**
     * nextDouble is in [0,1), so scaling by 900 and adding 100 gives [100,1000), and the cast
     * yields 100..999, always three digits.
     */
    public static int generateThreeRandomNum() {
        Random r = new Random();
        return (int) (r.nextDouble() * 900.0 + 100.0);
    }


    /**
     * Closes at once only when every field is still at its default, including canSuperpose false
     * and needReserve true; any change shows the save-draft dialog.
     */
    @Override
    public void onBackPressed() {

        if (CommonUtil.isEmptyStr(imageUrl) &&
                CommonUtil.isEmptyStr(etSale.getText().toString()) &&
                CommonUtil.isEmptyStr(eConsume.getText().toString()) &&
                canSuperpose == false &&
                needReserve == true &&
                CommonUtil.isEmptyStr(tvInvalid.getText().toString()) &&
                CommonUtil.isEmptyStr(tvStart.getText().toString()) &&
                CommonUtil.isEmptyStr(tvEnd.getText().toString()) &&
                CommonUtil.isEmptyStr(etArea.getText().toString()) &&
                CommonUtil.isEmptyStr(etRule.getText().toString())) {

            finish();
        } else {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Confirm on the draft dialog saves and closes; onExit closes without saving.
     */
    @Override
    public void onSure() {
        saveDraft();
    }

    /**
     * Reads the stored list, removes the draft being edited, appends a fresh snapshot of the form
     * and saves the list as JSON.
     */
    private void saveDraft() {
        String voucher = SPUtils.getString("voucher");

        List<GroupPurchaseCoupon> list;

        // An empty preference starts a new list.
        if (CommonUtil.isEmptyStr(voucher)) {
            list = new ArrayList<>();
        } else {
            list = JSONArray.parseArray(voucher, GroupPurchaseCoupon.class);
        }

        // draftSort is an int, so this removes by index.
        if (isDraft) {
            list.remove(draftSort);
        }

        GroupPurchaseCoupon coupon = new GroupPurchaseCoupon();

        coupon.setImages(imageUrl);

        // Prices are stored only when they parse; empty text or a lone "." leaves them null.
        if (CommonUtil.isNoEmptyStr(etSale.getText().toString()) && !".".equals(etSale.getText().toString()))
            coupon.setPrice(new BigDecimal(etSale.getText().toString()));

        if (CommonUtil.isNoEmptyStr(eConsume.getText().toString()) && !".".equals(eConsume.getText().toString()))
            coupon.setOriginPrice(new BigDecimal(eConsume.getText().toString()));

        if (canSuperpose)
            coupon.setIsCumulate(1);
        else coupon.setIsCumulate(0);

        if (needReserve)
            coupon.setIsBespeak(1);
        else coupon.setIsBespeak(0);

        if (CommonUtil.isNoEmptyStr(tvInvalid.getText().toString()))
            coupon.setEndTime(tvInvalid.getText().toString());

        if (CommonUtil.isNoEmptyStr(tvStart.getText().toString()))
            coupon.setStart(tvStart.getText().toString());

        if (CommonUtil.isNoEmptyStr(tvEnd.getText().toString()))
            coupon.setEnd(tvEnd.getText().toString());

        if (CommonUtil.isNoEmptyStr(etArea.getText().toString()))
            coupon.setApplyRange(etArea.getText().toString());

        if (CommonUtil.isNoEmptyStr(etRule.getText().toString()))
            coupon.setUseRule(etRule.getText().toString());

        // The merchant id is read from preferences as a string and parsed to a long.
        coupon.setMerchantId(Long.parseLong(SPUtils.getString("merchant_id")));

        coupon.setUpdateDate(new Date());

        // The new entry goes at the end, so a re-saved draft moves to the last position.
        list.add(coupon);

        SPUtils.saveString("voucher", JSON.toJSONString(list));

        dialog.dismiss();
        finish();
    }

    /**
     * Dialog exit button: closes the dialog and finishes without saving.
     */
    @Override
    public void onExit() {
        dialog.dismiss();
        finish();
    }
}
