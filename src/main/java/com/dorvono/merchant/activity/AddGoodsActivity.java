/*
 * Runs the Android screen where a merchant creates or edits a goods entry and sends it to the
 * server. The "mode" extra picks the form: 0 is a new entry with the merchant's own images, 1
 * edits a GoodsListEntityModel, and 2 starts from a barcode scan result. Spec rows live as
 * GoodsSpecView children of llSpec. Images live in the list shared through ChoosePhotoModel, which
 * the picker screens also fill, and onResume redraws the image strip from that list. Saving runs
 * checkCanSave first. In the cases that use the merchant's own images it then fetches a Qiniu
 * token, uploads the local images one after another, and finally calls saveGoods, which posts
 * everything, refreshes GoodsManageActivity and closes this screen.
 */
package com.dorvono.merchant.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.AddGoodsRecyclerAdapter;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.TGoodsAttribute;
import com.dorvono.merchant.chooseimage.ChoosePhotoModel;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.AddImageModel;
import com.dorvono.merchant.model.ClassifyModel;
import com.dorvono.merchant.model.GoodsListEntityModel;
import com.dorvono.merchant.model.GoodsSpecListEntityModel;
import com.dorvono.merchant.model.QiNiuModel;
import com.dorvono.merchant.model.ScanResultModel;
import com.dorvono.merchant.net.UploadConfig;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CacheActivityUtil;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.FileUtil;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.AttributeShowView;
import com.dorvono.merchant.view.CustomDialog;
import com.dorvono.merchant.view.GoodsSpecView;
import com.dorvono.merchant.view.MLoadingDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * Registered with the router under "add_goods". The class is its own listener for three things:
 * clicks on form views and on both popup windows, item clicks in the image strip, and the buttons
 * of the discard-confirmation dialog.
 */
@Router("add_goods")
public class AddGoodsActivity extends ToolbarBaseActivity implements View.OnClickListener, BaseRecyclerAdapter
        .OnItemClickListener, CustomDialog.onBtnClickListener {
    @InjectView(R.id.add_goods_save)
    private TextView tvSave;
    @InjectView(R.id.add_goods_cancel)
    private TextView tvCancel;
    @InjectView(R.id.goods_classify)
    private TextView tvClassify;
    @InjectView(R.id.goods_name)
    private EditText etName;
    @InjectView(R.id.goods_describe)
    private EditText etDescribe;
    @InjectView(R.id.goods_unit)
    private EditText etUnit;
    @InjectView(R.id.add_forms)
    private TextView tvAddForm;
    @InjectView(R.id.goods_attribute_layout)
    private LinearLayout llAttribute;
    @InjectView(R.id.goods_attribute_show_layout)
    private LinearLayout llShowAttribute;
    @InjectView(R.id.bar_code)
    private TextView tvCode;
    @InjectView(R.id.new_goods_images)
    private RecyclerView rvImages;
    @InjectView(R.id.new_goods_status_layout)
    private RelativeLayout rlStatus;
    @InjectView(R.id.own_brand)
    private EditText etBrand;
    @InjectView(R.id.own_brand_layout)
    private LinearLayout llBrand;
    @InjectView(R.id.new_goods_status)
    private TextView tvStatus;
    @InjectView(R.id.goods_form_layout)
    private LinearLayout llSpec;
    @InjectView(R.id.own_brand_divide)
    private View vBrand;
    @InjectView(R.id.bar_code_layout)
    private RelativeLayout rlBarCode;

    /**
     * Request code sent with the camera intent and matched again in onActivityResult to pick up
     * the captured file.
     */
    public static final int MY_TAKE_PICTURE = 101;
    public static final int MY_PICK_PICTURE = 201;
    /**
     * attrs holds a JSON array of TGoodsAttribute. In mode 1 it starts from the edited goods, and
     * AddAttributeActivity replaces it; both strings are sent as they are by saveGoods.
     */
    private String attrs, delAttributes;
    private CustomDialog dialog;
    /**
     * Output file for the camera. It is created just before the capture intent and read back in
     * onActivityResult, so it must stay set until the camera returns.
     */
    private File file;
    private AddGoodsRecyclerAdapter mAdapter;
    private PopupWindow mPopupWindow, mStatusWindow;
    /**
     * Mode string from the intent. Several methods pass it to Integer.parseInt, so a null or
     * non-numeric value throws NumberFormatException.
     */
    private String mode;
    /**
     * Full URLs of the images uploaded during the current save, each built as path plus the key
     * the server returns. uploadPicture replaces it with a new list.
     */
    private List<String> imageUrls;

    /**
     * The value -1 means no category has been chosen, and checkCanSave refuses to save while it
     * stays -1. Mode 1 or setClassify replaces it.
     */
    private int categoryId = -1;
    /**
     * The value -1 marks a new entry. Any other value is sent as "id" so the server updates that
     * goods.
     */
    private int id = -1;
    /**
     * Sale status code sent to the server. Going by the labels, 0 is sold out, 1 is on sale and 2
     * is hidden; new entries default to on sale.
     */
    private int status = 1;
    private MLoadingDialog loadingWindow;
    /**
     * 0 marks the merchant's own goods, and any other value marks barcode goods. saveGoods sends
     * it only when it is nonzero.
     */
    private int isStandard;
    /**
     * Both values come from the upload-token response. path is the prefix put in front of every
     * uploaded key, and token authorises startUpload.
     */
    private String path, token;
    /**
     * Spec rows the user removed while editing in mode 1. They are marked with setHasDel(1) before
     * being kept here.
     */
    List<GoodsSpecView> deleteSpec = new ArrayList<>();
    private UploadOptions mUploadOptions;
    /**
     * Index into mSelectFiles of the image being uploaded. Each upload completion advances it, and
     * when it reaches the list size the chain ends.
     */
    private int mPosition = 0;
    /**
     * The list held by ChoosePhotoModel, which the picker and preview screens also use. When
     * editing own goods, remote entries come first and local picks are added after them; onDestroy
     * clears it.
     */
    private ArrayList<AddImageModel> mSelectFiles;
    private UploadManager uploadManager;
    private HashMap<String, String> imgs = new HashMap<>();
    /**
     * Semicolon-separated image string of barcode goods. It is sent back unchanged as "imgs"
     * instead of being rebuilt from uploads.
     */
    private String barCodeImgs;
    /**
     * Remote URLs already stored for the goods, in the same order as the remote entries at the
     * front of mSelectFiles. deleteNetUrl removes from it, and saveGoods appends uploads to it
     * only for the duration of one call.
     */
    private ArrayList<String> netUrls = new ArrayList<String>();
    /**
     * True when mode 1 edits barcode goods. checkCanSave then stops asking for pictures, since the
     * images come from barCodeImgs.
     */
    private boolean isScanGoods = false;
    /**
     * Only mode 2 changes it. It becomes false when the scan result has no images, which sends
     * that goods through the own-image path in onClick, onResume and saveGoods.
     */
    private boolean scanGoodsHasImage = true;
    /**
     * Comma-terminated ids of removed spec rows that had server ids. For example, removing ids 12
     * and 15 gives "12,15,", and saveGoods strips the trailing comma.
     */
    private StringBuffer delSpecs = new StringBuffer("");

    /**
     * Registering in CacheActivityUtil lets other screens look this one up; onDestroy removes it
     * again, and saveGoods uses the same registry to reach GoodsManageActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods);
        CacheActivityUtil.addActivity(this);
    }

    /**
     * Wires the form, loads the mode and builds the form through addData. Fields that depend on
     * the mode must be set up here, before onResume reads mode.
     */
    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("商品录入");
        tvClassify.setOnClickListener(this);
        tvAddForm.setOnClickListener(this);
        rlStatus.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        llShowAttribute.setOnClickListener(this);
        // The image strip scrolls horizontally in a single row.
        rvImages.setLayoutManager(new LinearLayoutManager(rvImages.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new AddGoodsRecyclerAdapter(mActivity, R.layout.item_add_goods);
        rvImages.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // mode is read before addData and before onResume's parse, so both see the value from this
        // intent.
        if (getIntent() != null) {
            mode = getIntent().getStringExtra("mode");
            addData(mode);
        } else {
            CommonUtil.showT("数据错误");
            finish();
        }
        // Confirmation asking whether to give up editing, with confirm and cancel buttons. onSure
        // and onExit receive the button clicks.
        dialog = new CustomDialog(mActivity, this, "确认", "取消", "", "是否放弃编辑商品？");
        // The toolbar's back arrow goes through onBackPressed, so it shows the same discard prompt
        // as the hardware back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadingWindow = new MLoadingDialog();
    }

    /**
     * Builds the form for the chosen mode: a blank own entry (0), the fields of an existing goods
     * (1), or a scanned product (2). Any other number leaves the form empty, and a non-numeric
     * mode throws before the switch.
     */
    private void addData(String mode) {
        int type = Integer.parseInt(mode);
        switch (type) {
            case 0:
                rlBarCode.setVisibility(View.GONE);
                llBrand.setVisibility(View.GONE);
                vBrand.setVisibility(View.GONE);
                tvClassify.setClickable(true);
                etName.setFocusable(true);
                etBrand.setFocusable(false);
                // The first spec row of a new entry cannot be deleted, hides its name, has
                // unlimited stock and is named "默认" (default). getSpecs also sends "默认" whenever
                // only one row exists.
                final GoodsSpecView view = new GoodsSpecView(mActivity);
                view.canDelete(false);
                view.hasSpec(false);
                view.setIsLimit(false);
                view.setSpec("默认");
                // Removing a row records its server id, if it has one, in delSpecs so the server
                // deletes it. If only one row is left, that row is turned back into the single
                // default-style row.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除记录
                        if (view.getId() != -1) {
                            delSpecs.append(view.getId() + ",");
                        }
                        llSpec.removeView(view);
                        // With one row left, getSpecs sends the name "默认", so the row hides its
                        // name field and can no longer be deleted, keeping at least one spec.
                        if (llSpec.getChildCount() == 1) {
                            GoodsSpecView spec = (GoodsSpecView) llSpec.getChildAt(0);
                            spec.canDelete(false);
                            spec.hasSpec(false);
                        }
                    }
                });
                llSpec.addView(view);
                break;
            case 1:
                // Mode 1 receives the goods object in the "goods" extra and its category name
                // separately in "name".
                GoodsListEntityModel goods = (GoodsListEntityModel) getIntent().getSerializableExtra("goods");
                String classifyName = getIntent().getStringExtra("name");
                boolean hasBrand = false;
                // The attribute list is kept as JSON so that AddAttributeActivity opens with the
                // current attributes and saveGoods can send them even if they are never edited.
                attrs = JSON.toJSONString(goods.getGoodsAttributeList());
                if (goods.getBrandName() != null && !"".equals(goods.getBrandName())) {
                    hasBrand = true;
                }
                if (hasBrand) {
                    llBrand.setVisibility(View.VISIBLE);
                    etBrand.setText(goods.getBrandName());
                } else {
                    llBrand.setVisibility(View.GONE);
                }
                tvClassify.setClickable(true);
                tvClassify.setText(classifyName);
                categoryId = goods.getCategoryId();
                id = goods.getId();
                etName.setText(goods.getName());
                // A goods with exactly one spec is shown as a single undeletable row that keeps
                // its server id. A row with a server id makes getSpecs send that id so the server
                // updates the spec rather than adding one.
                if (goods.getGoodsSpecList().size() == 1) {
                    final GoodsSpecView view1 = new GoodsSpecView(mActivity);
                    GoodsSpecListEntityModel entity = goods.getGoodsSpecList().get(0);
                    view1.setId(entity.getId());
                    view1.canDelete(false);
                    view1.setPrice("" + entity.getPrice());
                    view1.hasSpec(false);
                    // A new row has no spec name yet, so the single row gets the default name.
                    if (CommonUtil.isEmptyStr(view1.getSpec())) {
                        view1.setSpec("默认");
                    }
                    view1.setBoxPrice("" + entity.getBoxPrice());
                    // Stock type 0 means unlimited stock; any other type shows the stored stock
                    // count and turns the limit on.
                    if (entity.getStockType() == 0) {
                        view1.setIsLimit(false);
                    } else {
                        view1.setIsLimit(true);
                        view1.setStockCount(entity.getStock() + "");
                    }
                    // A null or zero minimum order or order limit leaves the field blank. getSpecs
                    // turns a blank field back into 0.
                    if (entity.getMinOrderNum() != null && entity.getMinOrderNum() != 0) {
                        view1.setMinStock("" + entity.getMinOrderNum());
                    }
                    if (entity.getOrderLimit() != null && entity.getOrderLimit() != 0) {
                        view1.setMaxStock("" + entity.getOrderLimit());
                    }
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is flagged as deleted before it is kept in deleteSpec, and
                            // its id is added to delSpecs for the server.
                            view1.setHasDel(1);
                            //删除记录
                            if (view1.getId() != -1) {
                                delSpecs.append(view1.getId() + ",");
                            }
                            llSpec.removeView(view1);
                            deleteSpec.add(view1);
                            if (llSpec.getChildCount() == 1) {
                                GoodsSpecView spec = (GoodsSpecView) llSpec.getChildAt(0);
                                spec.canDelete(false);
                                spec.hasSpec(false);
                            }
                        }
                    });
                    llSpec.addView(view1);
                } else {
                    // With two or more specs, every row can be deleted and shows its own name.
                    // Removing rows until one is left switches that row back to default style.
                    for (GoodsSpecListEntityModel entity : goods.getGoodsSpecList()
                            ) {
                        final GoodsSpecView view1 = new GoodsSpecView(mActivity);
                        view1.setId(entity.getId());
                        view1.canDelete(true);
                        view1.setPrice("" + entity.getPrice());
                        view1.hasSpec(true);
                        view1.setBoxPrice("" + entity.getBoxPrice());
                        view1.setSpec(entity.getSpec());
                        if (entity.getStockType() == 0) {
                            view1.setIsLimit(false);
                        } else {
                            view1.setIsLimit(true);
                            view1.setStockCount(entity.getStock() + "");
                        }
                        if (entity.getMinOrderNum() != null && entity.getMinOrderNum() != 0) {
                            view1.setMinStock("" + entity.getMinOrderNum());
                        }
                        if (entity.getOrderLimit() != null && entity.getOrderLimit() != 0) {
                            view1.setMaxStock("" + entity.getOrderLimit());
                        }
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                view1.setHasDel(1);
                                llSpec.removeView(view1);
                                //删除记录
                                if (view1.getId() != -1) {
                                    delSpecs.append(view1.getId() + ",");
                                }
                                deleteSpec.add(view1);
                                if (llSpec.getChildCount() == 1) {
                                    GoodsSpecView spec = (GoodsSpecView) llSpec.getChildAt(0);
                                    spec.canDelete(false);
                                    spec.hasSpec(false);
                                }
                            }
                        });
                        llSpec.addView(view1);
                    }
                }
                etUnit.setText(goods.getGoodsUnit());
                status = goods.getStatus();
                // Status labels are sold out (0), on sale (1) and hidden (2). Any other code keeps
                // the label from the layout but is still sent back as received.
                switch (status) {
                    case 0:
                        tvStatus.setText("售罄");
                        break;
                    case 1:
                        tvStatus.setText("在售");
                        break;
                    case 2:
                        tvStatus.setText("隐藏");
                        break;
                }
                // Attribute rows are rebuilt from the goods, one AttributeShowView per attribute.
                llAttribute.removeAllViews();
                if (!CommonUtil.isEmptyList(goods.getGoodsAttributeList())) {
                    for (TGoodsAttribute attribute : goods.getGoodsAttributeList()
                            ) {
                        AttributeShowView showView = new AttributeShowView(mActivity, attribute);
                        llAttribute.addView(showView);
                    }
                }
                etDescribe.setText(goods.getDescription());
                String imgs = goods.getImgs();
                isStandard = goods.getIsStandard();
                //自有商品
                if (goods.getIsStandard() == 0) {
                    rlBarCode.setVisibility(View.GONE);
                    llBrand.setVisibility(View.GONE);
                    vBrand.setVisibility(View.GONE);
                    // The strings "" and "[]" are both treated as having no images.
                    if (imgs != null && !"".equals(imgs) && !"[]".equals(imgs)) {
                        List<String> list = Arrays.asList(imgs.split(";"));
                        List<AddImageModel> oriList = new ArrayList<>();
                        mSelectFiles = ChoosePhotoModel.getInstance().getmGoodsList();
                        for (int i = 0; i < list.size(); i++) {
                            AddImageModel model = new AddImageModel();
                            if (i == 0) {
                                model.setIsMain(true);
                            }
                            model.setImageUrl(list.get(i));
                            mSelectFiles.add(model);
                        }
                        // The adapter gets a copy of the list. onResume later redraws from
                        // mSelectFiles itself, adding the "add" slot.
                        oriList.addAll(mSelectFiles);
                        netUrls.addAll(list);
                        mAdapter.setData(oriList);

                    }
                } else {
                    //非自有
                    rlBarCode.setVisibility(View.VISIBLE);
                    // Barcode goods: the barcode is shown, and name and brand are not focusable.
                    // The image string is kept as it is in barCodeImgs to be sent back unchanged.
                    tvCode.setText(goods.getBarcode());
                    etName.setFocusable(false);
                    rvImages.setFocusable(false);
                    etBrand.setFocusable(false);
                    barCodeImgs = imgs;
                    isScanGoods = true;
                    if (imgs != null && !"".equals(imgs) && !"[]".equals(imgs)) {
                        List<String> list = Arrays.asList(imgs.split(";"));
                        List<AddImageModel> oriList = new ArrayList<>();

                        for (int i = 0; i < list.size(); i++) {
                            AddImageModel model = new AddImageModel();
                            if (i == 0) {
                                model.setIsMain(true);
                            }
                            model.setImageUrl(list.get(i));
                            oriList.add(model);
                        }
                        mAdapter.setData(oriList);
                        // Clearing the item listener means tapping these images neither opens the
                        // preview nor the photo popup, so barcode images stay fixed.
                        mAdapter.setOnItemClickListener(null);
                    }
                }
                break;
            case 2:
                // Mode 2 receives a scan result entity in the "goods" extra rather than a
                // GoodsListEntityModel.
                ScanResultModel.ValueEntity good = (ScanResultModel.ValueEntity) getIntent().getSerializableExtra("goods");
                etName.setFocusable(false);
                rvImages.setFocusable(false);
                etBrand.setFocusable(false);
                rlBarCode.setVisibility(View.VISIBLE);
                tvCode.setText(good.getBarcode());
                etName.setText(good.getName());
                // A scanned product is saved as barcode goods, so saveGoods sends isStandard 1.
                isStandard = 1;
                if (CommonUtil.isEmptyStr(good.getBrandName())) {
                    llBrand.setVisibility(View.GONE);
                } else {
                    llBrand.setVisibility(View.VISIBLE);
                    etBrand.setText(good.getBrandName());
                }
                barCodeImgs = good.getImgs();
                // Scanned images are shown read-only and sent back as barCodeImgs. Without them,
                // scanGoodsHasImage turns false and the merchant must add and upload images like a
                // new own entry.
                if (barCodeImgs != null && !"".equals(barCodeImgs) && !"[]".equals(barCodeImgs)) {
                    List<String> list = Arrays.asList(barCodeImgs.split(";"));
                    List<AddImageModel> oriList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AddImageModel model = new AddImageModel();
                        if (i == 0) {
                            model.setIsMain(true);
                        }
                        model.setImageUrl(list.get(i));
                        oriList.add(model);
                    }
                    mAdapter.setData(oriList);
                    mAdapter.setOnItemClickListener(null);
                    scanGoodsHasImage = true;
                } else {
                    scanGoodsHasImage = false;
                }
                // Same single default spec row as mode 0, because a scan result carries no spec
                // data.
                final GoodsSpecView view2 = new GoodsSpecView(mActivity);
                view2.canDelete(false);
                view2.hasSpec(false);
                view2.setIsLimit(false);
                view2.setSpec("默认");
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llSpec.removeView(view2);
                        //删除记录
                        if (view2.getId() != -1) {
                            delSpecs.append(view2.getId() + ",");
                        }
                        if (llSpec.getChildCount() == 1) {
                            GoodsSpecView spec = (GoodsSpecView) llSpec.getChildAt(0);
                            spec.canDelete(false);
                            spec.hasSpec(false);
                        }
                    }
                });
                llSpec.addView(view2);
                break;
        }
    }

    /**
     * Builds both popups, whose views send their clicks to onClick, and the Qiniu UploadManager
     * that startUpload needs.
     */
    @Override
    protected void initData() {
        initPopupWindow();
        initGoodsStatusWindow();
        uploadManager = new UploadManager(UploadConfig.get());
    }

    /**
     * Single click dispatcher, keyed by view id, for the form views and for the options inside the
     * photo and status popups.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_photo:
                // Opens the image folder picker limited to 6 images, the same cap refreshImages
                // enforces by dropping the add slot at six.
                Routers.open(mActivity, "mgjmerchant://img_folder_list_ui/?max=6");
                dismissPopupWindow();
                break;
            case R.id.take_photo:
                // Camera capture: the image directory is created and a new file named by
                // generateUUID is passed as EXTRA_OUTPUT so the camera writes there. If
                // createNewFile returns null, nothing starts and the popup stays open.
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                FileUtil.createDirFile(UrlMethod.IMG_PATH);
                String path = UrlMethod.IMG_PATH + generateUUID() + ".jpg";
                file = FileUtil.createNewFile(path);
                if (file != null) {
                    Uri cameraUri = Uri.fromFile(file);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(openCameraIntent, MY_TAKE_PICTURE);
                    dismissPopupWindow();
                }
                break;
            case R.id.feed_back_cancel:
                dismissPopupWindow();
                break;
            case R.id.new_goods_status_layout:
                showStatusPop();
                break;
            // Each status option sets both the label and the code saveGoods sends, then closes the
            // status popup.
            case R.id.is_sale:
                tvStatus.setText("在售");
                status = 1;
                dismissStatusWindow();
                break;
            case R.id.sale_over:
                tvStatus.setText("售罄");
                status = 0;
                dismissStatusWindow();
                break;
            case R.id.sale_hide:
                tvStatus.setText("隐藏");
                status = 2;
                dismissStatusWindow();
                break;
            case R.id.sale_cancel:
                dismissStatusWindow();
                break;
            case R.id.add_forms:
                // At most 5 spec rows: a fifth click shows a limit message. Otherwise every
                // existing row is made deletable and named before a new named row is added. With
                // no rows at all, the click does nothing.
                if (llSpec.getChildCount() >= 5) {
                    CommonUtil.showT("每个商品规格数不能超过5个");
                } else if (llSpec.getChildCount() >= 1) {
                    for (int i = 0; i < llSpec.getChildCount(); i++) {
                        GoodsSpecView goodsSpecView = (GoodsSpecView) llSpec.getChildAt(i);
                        goodsSpecView.canDelete(true);
                        goodsSpecView.hasSpec(true);
                    }
                    final GoodsSpecView view = new GoodsSpecView(mActivity);
                    view.canDelete(true);
                    view.hasSpec(true);
                    view.setIsLimit(false);
                    // A newly added row has no server id, so removing it records nothing in
                    // delSpecs.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llSpec.removeView(view);
                            if (llSpec.getChildCount() == 1) {
                                GoodsSpecView spec = (GoodsSpecView) llSpec.getChildAt(0);
                                spec.canDelete(false);
                                spec.hasSpec(false);
                            }
                        }
                    });
                    llSpec.addView(view);
                }
                break;
            case R.id.goods_classify:
                // Opens the category picker. setClassify is the public method that fills the
                // category afterwards.
                Routers.open(mActivity, "mgjmerchant://select_classify");
                break;
            case R.id.goods_attribute_show_layout:
                // Request code 1000 opens the attribute editor, passing the current attributes
                // when there are any. onActivityResult reads the result back.
                Intent attrsIntent = new Intent(mActivity, AddAttributeActivity.class);
                if (!CommonUtil.isEmptyStr(attrs)) {
                    attrsIntent.putExtra("attrs", attrs);
                }
                startActivityForResult(attrsIntent, 1000);
                break;
            case R.id.add_goods_save:
                // After validation, the own-image cases fetch an upload token, and the upload
                // chain then calls saveGoods. These cases are: not mode 2 with an empty barcode,
                // or mode 2 without scanned images. Barcode goods save at once with barCodeImgs;
                // for example, editing barcode goods in mode 1 goes straight to saveGoods.
                if (checkCanSave()) {
                    int type = Integer.parseInt(mode);
                    if (type != 2 && CommonUtil.isEmptyStr(tvCode.getText().toString().trim())) {
                        getQiniuUploadToken();
                    } else if (type == 2 && !scanGoodsHasImage) {
                        getQiniuUploadToken();
                    } else {
                        saveGoods();
                    }
                }
                break;
            case R.id.add_goods_cancel:
                finish();
                break;
        }
    }

    /**
     * Removes a remote URL so saveGoods stops resubmitting it. The index must follow netUrls
     * order, and an index out of range throws IndexOutOfBoundsException.
     */
    public void deleteNetUrl(int index) {
        netUrls.remove(index);
    }

    /**
     * Collects the form into one request map and posts it to the create-or-merge endpoint. On
     * success it refreshes the goods list screen found in CacheActivityUtil and closes this
     * screen.
     */
    private void saveGoods() {
        HashMap<String, Object> map = new HashMap<>();
        // Leaving out "id" for new entries makes the request a creation.
        if (id != -1) {
            map.put("id", id);
        }
        map.put("categoryId", categoryId);
        map.put("name", etName.getText().toString().trim());
        map.put("description", etDescribe.getText().toString().trim());
        map.put("goodsUnit", etUnit.getText().toString().trim());
        map.put("status", status);
        map.put("brandName", etBrand.getText().toString().trim());
        // The barcode is sent only when it is not empty, which is exactly the barcode-goods case.
        String barcode = tvCode.getText().toString().trim();
        if (barcode != null && !"".equals(barcode)) {
            map.put("barcode", barcode);
        }
        map.put("specs", getSpecs());
        // Attributes that are missing or "[]" are sent as an empty string instead.
        if (CommonUtil.isNoEmptyStr(attrs) && !"[]".equals(attrs)) {
            map.put("goodsAttributes", attrs);
        } else {
            map.put("goodsAttributes", "");
        }
        if (CommonUtil.isNoEmptyStr(delAttributes)) {
            map.put("delAttributes", delAttributes);
        }
        // A length over 1 means at least one id plus its comma; the last character is cut off, so
        // "12,15," becomes "12,15".
        if (delSpecs.toString().length() > 1) {
            String spe = delSpecs.toString().substring(0, delSpecs.toString().length() - 1);
            map.put("delSpecs", spe);
        }
        if (isStandard != 0) {
            map.put("isStandard", isStandard);
        }
        int type = Integer.parseInt(mode);
        // netUrls is copied before uploaded URLs are appended for "imgs" and restored afterwards,
        // so a failed request followed by another save does not list uploads twice. For example,
        // netUrls [r1] and imageUrls [u1,u2] give "r1;u1;u2", and netUrls returns to [r1].
        ArrayList<String> storedUrls = new ArrayList<String>(netUrls);
        // imageUrls is created by uploadPicture, which the same two branches in onClick reach
        // before saveGoods.
        if (type != 2 && CommonUtil.isEmptyStr(tvCode.getText().toString().trim())) {
            netUrls.addAll(imageUrls);
            uploadImgsDeal();
            map.put("imgs", appendImage());
        } else if (type == 2 && !scanGoodsHasImage) {
            netUrls.addAll(imageUrls);
            uploadImgsDeal();
            map.put("imgs", appendImage());
        } else {
            map.put("imgs", barCodeImgs);
        }
        netUrls = storedUrls;
        VolleyOperater<ClassifyModel> operater = new VolleyOperater<ClassifyModel>(mActivity);
        // The response is parsed as ClassifyModel. Only a successful response with a body
        // refreshes the list screen and closes; anything else leaves the form open.
        operater.doRequest(UrlMethod.CREATE_OR_MERGE_GOODS, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    GoodsManageActivity activity = (GoodsManageActivity) CacheActivityUtil.getActivity
                            (GoodsManageActivity.class);
                    activity.refreshGoods();
                    finish();
                }
            }
        }, ClassifyModel.class);
    }

    /**
     * Fetches the upload token and path prefix, stores them in fields, and starts uploadPicture.
     * If the request fails or returns unsuccessful, nothing is uploaded or saved.
     */
    protected void getQiniuUploadToken() {
        VolleyOperater<QiNiuModel> operater = new VolleyOperater<QiNiuModel>(this);
        operater.doRequest(UrlMethod.GET_QINIU_TOKEN, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    QiNiuModel qiNiuModel = (QiNiuModel) obj;
                    if (qiNiuModel.isSuccess()) {
                        path = qiNiuModel.getValue().getPath();
                        token = qiNiuModel.getValue().getToken();
                        uploadPicture(token);
                    }
                }
            }
        }, QiNiuModel.class);
    }

    /**
     * In the own-image cases, returning from the picker, camera or preview redraws the strip from
     * the shared list, so added or removed images appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int type = Integer.parseInt(mode);
        if (type != 2 && CommonUtil.isEmptyStr(tvCode.getText().toString().trim())) {
            refreshImages();
        } else if (type == 2 && !scanGoodsHasImage) {
            refreshImages();
        }
    }


    /**
     * Local picks are appended after the remote images, so a local last entry means something new
     * needs uploading. Uploading starts at the first local entry. When the last entry is remote,
     * or there is none (scanned goods saved without pictures), nothing is uploaded and the goods
     * are saved straight away with an empty imageUrls list.
     */
    protected void uploadPicture(String token) {
        // Upload options with no custom parameters or mime type, no checksum check, and a progress
        // callback that does nothing.
        mUploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            public void progress(String key, double percent) {

            }
        }, null);
        // Resetting the position and URL list stops URLs from an earlier attempt from getting into
        // this save.
        mPosition = 0;
        imageUrls = new ArrayList<String>();
        // For example, with [remote, remote, local, local] the loop stops at index 2 and two
        // uploads follow. The loading dialog stays up until startUpload finishes or fails.
        if (!mSelectFiles.isEmpty() && mSelectFiles.get(mSelectFiles.size() - 1).isLocal()) {
            for (int i = 0; i < mSelectFiles.size(); i++) {
                if (mSelectFiles.get(i).isLocal()) {
                    mPosition = i;
                    break;
                }
            }
            loadingWindow.show(getFragmentManager(), "");
            startUpload(token, mSelectFiles.get(mPosition).getImageUrl(), mUploadOptions);
        } else {
            saveGoods();
        }
    }

    /**
     * Moves the URL of the main image to the front of netUrls so it comes first in "imgs",
     * matching addData, which treats index 0 as main. The main index from mSelectFiles is swapped
     * into netUrls: for example, main at 2 turns [a,b,c] into [c,b,a]. With no main entry the
     * order is unchanged.
     */
    private void uploadImgsDeal() {
        int i = 0;
        while (i < mSelectFiles.size()) {
            if (mSelectFiles.get(i).isMain()) {
                if (i != 0) {
                    Collections.swap(netUrls, 0, i);
                }
                break;
            } else {
                i++;
            }
        }
    }

    /**
     * Joins URLs with ";" and no trailing separator, the format addData splits. For example, [a,b]
     * gives "a;b", and an empty list gives "".
     */
    private String appendImage() {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < netUrls.size(); i++) {
            if (i == netUrls.size() - 1) {
                sb.append(netUrls.get(i));
            } else {
                sb.append(netUrls.get(i) + ";");
            }
        }
        return sb.toString();
    }

    /**
     * Uploads one file under a generated key and chains the next on completion. Every file after
     * the first local one is uploaded in turn, which relies on local picks following remote ones.
     */
    protected void startUpload(final String token, final String picturePath, final UploadOptions uploadOptions) {

        uploadManager.put(picturePath, getImgUUID(picturePath), token,
                new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // The position is advanced before checking the outcome. When it equals the
                        // list size, this was the last file: the loading dialog is closed and
                        // saveGoods runs. For example, with 3 entries starting at 1: upload index
                        // 1 gives position 2, upload index 2 gives position 3, then save.
                        mPosition++;
                        // A failed upload shows a failure message, closes the loading dialog and
                        // ends the chain. URLs gathered so far stay unsaved until the next save
                        // attempt.
                        if (!info.isOK()) {
                            ToastUtils.displayMsg("上传失败", mActivity);
                            if (loadingWindow.getDialog() != null && loadingWindow.getDialog().isShowing()) {
                                loadingWindow.dismiss();
                            }
                        } else {
                            try {
                                if (mPosition == mSelectFiles.size()) {
                                    if (loadingWindow.getDialog() != null && loadingWindow.getDialog().isShowing()) {
                                        loadingWindow.dismiss();
                                    }
                                    imageUrls.add(path + response.getString("key"));
                                    saveGoods();
                                    return;
                                } else {
                                    imageUrls.add(path + response.getString("key"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mPosition < mSelectFiles.size()) {
                                startUpload(token, mSelectFiles.get(mPosition).getImageUrl(), mUploadOptions);
                            }
                        }
                    }

                }, uploadOptions);
    }

    /**
     * 生成上传图片的文件名
     *
     * @param picturePath
     */
    private String getImgUUID(String picturePath) {
        // Keeps the file's extension from the last "." onward, falling back to ".jpg". For
        // example, "/x/IMG.png" becomes generateImgID() followed by ".png".
        int dotIndex = picturePath.lastIndexOf(".");
        String picType = dotIndex != -1 ? picturePath.substring(dotIndex) : "";
        if (!TextUtils.isEmpty(picType)) {
        } else {
            picType = ".jpg";
        }
        return generateImgID() + picType;
    }

    public static String generateUUID() {
        // A random UUID with the dashes removed, giving 32 hex characters, used to name camera
        // files.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateImgID() {
        // Builds a 14-digit timestamp followed by a three-digit random number, 17 characters in
        // all. Two images in the same second differ only by that random number.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
        String date = format.format(new Date());
        int num = generateThreeRandomNum();
        StringBuffer sb = new StringBuffer();
        sb.append(date);
        sb.append(num);
        return sb.toString();
    }

    public static int generateThreeRandomNum() {
        int num = 0;
        Random random = new Random();
        // nextDouble is in [0,1), and multiplying by 900 then adding 100 gives 100 to 999. For
        // example, 0.5 gives 450 + 100 = 550.
        num = (int) (random.nextDouble() * (999 - 100 + 1)) + 100;
        return num;
    }

    /**
     * Builds one map per visible spec row, in screen order, and serialises the list to a JSON
     * string. Blank box price, minimum order and order limit become 0, and unlimited stock is sent
     * as stockType 0 with stock 0.
     */
    private String getSpecs() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < llSpec.getChildCount(); i++) {
            GoodsSpecView view = (GoodsSpecView) llSpec.getChildAt(i);
            Map<String, Object> map = new HashMap<String, Object>();
            // Rows with a server id send it so the server updates that spec; rows without one are
            // created.
            if (view.getId() != -1) {
                map.put("id", view.getId());
            }
            // A single row is always named "默认" whatever its text field holds, matching the hidden
            // name field of single rows.
            if (llSpec.getChildCount() > 1) {
                map.put("spec", view.getSpec());
            } else {
                map.put("spec", "默认");
            }
            map.put("price", view.getPrice());
            if (view.getBoxPrice() == null || view.getBoxPrice().length() == 0) {
                map.put("boxPrice", new BigDecimal(BigInteger.ZERO));
            } else {
                map.put("boxPrice", view.getBoxPrice().trim());
            }
            if (view.isLimit()) {
                map.put("stockType", 1);
                map.put("stock", view.getStockCount());
            } else {
                map.put("stockType", 0);
                map.put("stock", 0);
            }
            if (view.getMinStock().length() == 0) {
                map.put("minOrderNum", 0);
            } else {
                map.put("minOrderNum", view.getMinStock());
            }
            if (view.getMaxStock().length() == 0) {
                map.put("orderLimit", 0);
            } else {
                map.put("orderLimit", view.getMaxStock());
            }
            list.add(map);
        }
        for (GoodsSpecView spec : deleteSpec
                ) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", spec.getId());
            map.put("spec", spec.getSpec());
            map.put("price", spec.getPrice());
            map.put("boxPrice", spec.getBoxPrice());
        }
        return JSON.toJSONString(list);
    }

    /**
     * Checks in this order: category, name, spec rows, then images. It shows the message for the
     * first failure and returns true only when every check passes.
     */
    private boolean checkCanSave() {
        if (categoryId == -1) {
            CommonUtil.showT("请选择商品分类");
        } else if (etName.getText().toString().trim().length() == 0) {
            CommonUtil.showT("请输入商品名称");
        } else {
            // The single-row check validates price and, when stock is limited, the stock count;
            // box price is checked only when there are several rows.
            if (llSpec.getChildCount() == 1) {
                GoodsSpecView view = (GoodsSpecView) llSpec.getChildAt(0);
                if (view.getPrice() == null || view.getPrice().length() == 0) {
                    CommonUtil.showT("请填写商品价格");
                    return false;
                } else {
                    if (!isTrueMoney(view.getPrice())) {
                        return false;
                    }
                }
                if (view.isLimit()) {
                    // A stock count that is blank or starts with "0" (such as "0" or "05") counts
                    // as missing.
                    if (view.getStockCount().length() == 0 || view.getStockCount().startsWith("0")) {
                        CommonUtil.showT("请填写库存数量");
                        return false;
                    }
                }
            } else {
                for (int i = 0; i < llSpec.getChildCount(); i++) {
                    GoodsSpecView view = (GoodsSpecView) llSpec.getChildAt(i);
                    // With several rows, each must have a name. A box price, when filled in, must
                    // pass the same money check as the price.
                    if (view.getSpec().length() == 0) {
                        CommonUtil.showT("请输入商品规格");
                        return false;
                    }
                    if (view.getPrice() == null || view.getPrice().length() == 0) {
                        CommonUtil.showT("请填写商品价格");
                        return false;
                    } else {
                        if (!isTrueMoney(view.getPrice())) {
                            return false;
                        }
                    }
                    if(view.getBoxPrice().length() != 0){
                        if (!isTrueMoney(view.getBoxPrice())) {
                            return false;
                        }
                    }

                    if (view.isLimit()) {
                        if (view.getStockCount().length() == 0 || view.getStockCount().startsWith("0")) {
                            CommonUtil.showT("请填写库存数量");
                            return false;
                        }
                    }
                }
            }
            // Pictures are required except in mode 2 and for barcode goods edited in mode 1.
            if (!"2".equals(mode) && !isScanGoods && mSelectFiles.size() == 0) {
                CommonUtil.showT("请上传商品图片");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Price format check: shows a message and returns false on failure. For example, "00.5" and
     * ".5" fail the prefix test, while "05" and "0.5" pass it.
     */
    private boolean isTrueMoney(String count) {
        if (count.startsWith("00") || count.startsWith(".")) {
            CommonUtil.showT("请输入正确格式的价格");
            return false;
        }
        // The last "." may be followed by at most two digits: "1.234" has the dot at 1 and 4 < 5,
        // so it fails; "1.23" gives 4 < 4, so it passes. A value that is not a number makes the
        // BigDecimal constructor throw NumberFormatException.
        if (count.lastIndexOf(".") != -1 && count.lastIndexOf(".") + 3 < count.length()) {
            CommonUtil.showT("请输入正确格式的价格");
            return false;
        } else {
            BigDecimal current = new BigDecimal(count);
            // Anything above 99999.99 is rejected with a "five-digit price at most" message; for
            // example, "100000" fails.
            if (current.compareTo(new BigDecimal(99999.99)) > 0) {
                CommonUtil.showT("最多可设置为5位数价格");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Public way to fill the category: sets the label, switches it to the normal text colour, and
     * sets categoryId so checkCanSave passes that step.
     */
    public void setClassify(String name, int id) {
        tvClassify.setText(name);
        tvClassify.setTextColor(mResource.getColor(R.color.black_text));
        categoryId = id;
    }

    /**
     * Clearing the shared photo model gives the next goods screen an empty image list instead of
     * this one's picks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheActivityUtil.finishSingleActivity(this);
        ChoosePhotoModel.getInstance().clear();
    }

    /**
     * An entry with an image opens the preview screen at its position. Otherwise the photo popup
     * opens; refreshImages adds a blank AddImageModel as the add slot.
     */
    @Override
    public void onItemClick(View view, int position) {
        List<AddImageModel> list = mAdapter.getData();
        if (list.get(position).isHasImage()) {
            Routers.open(mActivity, "mgjmerchant://goods_image/?position=" + position);
        } else {
            showPop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //照相返回
            case MY_TAKE_PICTURE:
                // On success, the camera file is added to the shared list as a local entry, main
                // when the list was empty. onResume then redraws the strip with the add slot.
                if (resultCode == RESULT_OK) {
                    mSelectFiles = ChoosePhotoModel.getInstance().getmGoodsList();
                    AddImageModel model = new AddImageModel();
                    model.setImageUrl(file.getAbsolutePath());
                    if (mSelectFiles.size() == 0) {
                        model.setIsMain(true);
                    }
                    model.setIsLocal(true);
                    mSelectFiles.add(model);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case MY_PICK_PICTURE:
                // Returns early without uploading when external storage is not mounted. Otherwise
                // it goes to uploadPicture with the token already stored.
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        if (!Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            ToastUtils.displayMsg("SD不可用", mActivity);
                            return;
                        }
                        Uri photoUri = data.getData();
                    } else {
                        ToastUtils.displayMsg("照片获取失败", mActivity);
                    }
                    uploadPicture(token);
                }
                break;
            // Result from the attribute editor: attributes and deleted attributes are replaced and
            // the rows rebuilt. A null intent clears the attributes, and a cancelled result
            // changes nothing.
            case 1000:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        attrs = data.getStringExtra("attrs");
                        delAttributes = data.getStringExtra("delAttributes");
                    } else {
                        attrs = "";
                    }
                    llAttribute.removeAllViews();
                    if (CommonUtil.isNoEmptyStr(attrs) && !"[]".equals(attrs)) {
                        List<TGoodsAttribute> list = JSON.parseArray(attrs, TGoodsAttribute.class);
                        if (!CommonUtil.isEmptyList(list)) {
                            for (TGoodsAttribute attribute : list
                                    ) {
                                AttributeShowView showView = new AttributeShowView(mActivity, attribute);
                                llAttribute.addView(showView);
                            }
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the strip from the shared list. An empty or null list shows only the add slot in
     * modes 0 to 2. Otherwise the images are shown plus an add slot while there are fewer than 6;
     * for example, 4 images give 5 items and 6 images give 6.
     */
    private void refreshImages() {
        mSelectFiles = ChoosePhotoModel.getInstance().getmGoodsList();
        if (mSelectFiles == null || mSelectFiles.size() == 0) {
            int type = Integer.parseInt(mode);
            switch (type) {
                case 0:
                    List<AddImageModel> list = new ArrayList<>();
                    list.add(new AddImageModel());
                    mAdapter.setData(list);
                    break;
                case 1:
                    List<AddImageModel> list1 = new ArrayList<>();
                    list1.add(new AddImageModel());
                    mAdapter.setData(list1);
                    break;
                case 2:
                    List<AddImageModel> list2 = new ArrayList<>();
                    list2.add(new AddImageModel());
                    mAdapter.setData(list2);
                    break;
            }
        } else {
            List<AddImageModel> data = new ArrayList<>();
            for (AddImageModel image : mSelectFiles) {
                data.add(image);
            }
            if (data.size() < 6) {
                data.add(new AddImageModel());
            }
            mAdapter.setData(data);
        }
    }

    /**
     * Closes only a window that exists and is showing, so repeated clicks are harmless.
     */
    private void dismissStatusWindow() {
        if (mStatusWindow != null && mStatusWindow.isShowing()) {
            mStatusWindow.dismiss();
        }
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Dims the screen to 40% opacity and shows the status popup at the bottom; its dismiss
     * listener restores full opacity. The popup must have been built by initData first.
     */
    private void showStatusPop() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        mStatusWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 弹出窗口
     */
    private void showPop() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0,
                0);
    }

    /**
     * Inflates the three status options and a cancel option, all sent to onClick. A background
     * drawable together with outside touch and focus lets taps outside close the popup, and
     * closing it restores the screen's opacity.
     */
    private void initGoodsStatusWindow() {
        LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.layout_select_goods_status, null);
        TextView tvIsSale = (TextView) linearLayout.findViewById(R.id.is_sale);
        TextView tvSaleOver = (TextView) linearLayout.findViewById(R.id.sale_over);
        TextView tvSaleHide = (TextView) linearLayout.findViewById(R.id.sale_hide);
        TextView tvCancel = (TextView) linearLayout.findViewById(R.id.sale_cancel);
        tvIsSale.setOnClickListener(this);
        tvSaleOver.setOnClickListener(this);
        tvSaleHide.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        mStatusWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(0x0000000);
        mStatusWindow.setBackgroundDrawable(cd);
        mStatusWindow.setOutsideTouchable(true);
        mStatusWindow.setFocusable(true);
        mStatusWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Builds the photo-source popup in the same way as the status popup: camera, picker and cancel
     * go to onClick, and closing it restores opacity.
     */
    private void initPopupWindow() {
        LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.layout_select_photo, null);
        TextView tvTakePhoto = (TextView) linearLayout.findViewById(R.id.take_photo);
        TextView tvSelectPhoto = (TextView) linearLayout.findViewById(R.id.select_photo);
        TextView tvCancel = (TextView) linearLayout.findViewById(R.id.feed_back_cancel);
        tvTakePhoto.setOnClickListener(this);
        tvSelectPhoto.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        mPopupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(0x0000000);
        mPopupWindow.setBackgroundDrawable(cd);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Never calls super, so back only shows the discard prompt. The screen is left through onSure
     * or the cancel button, and a prompt already showing is not shown again.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Confirm in the discard dialog closes the screen without saving.
     */
    @Override
    public void onSure() {
        finish();
    }

    /**
     * Cancel in the discard dialog only closes the dialog and keeps the form.
     */
    @Override
    public void onExit() {
        dialog.dismiss();
    }
}
