/*
 * Builds the merchant settings screen: it shows the merchant's code image, opens the other
 * settings screens through router URIs, offers a sheet to save that image or share it, and handles
 * sign-out. The stored flags "isTakeaway" and "isGroupPurchase" decide which server requests run:
 * takeaway merchants load the invitation-code image, red-bag status and share info, while
 * group-purchase merchants load their logo. State is shared through fields: getShareInfo fills
 * title, summary, tagUrl, imgUrl and bm for the share methods, and getRedBagStatus sets hasRedBag,
 * which initCodeDealWindow reads. initData builds the share window and registers the broadcast
 * receiver, and onDestroy unregisters it.
 */
package com.dorvono.merchant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.LoginActivity;
import com.dorvono.merchant.activity.ModifyPasswordActivity;
import com.dorvono.merchant.base.BaseFragment;
import com.dorvono.merchant.base.MyApplication;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.GroupMerchantModel;
import com.dorvono.merchant.model.LoginResponseModel;
import com.dorvono.merchant.model.MerchantModel;
import com.dorvono.merchant.model.RedBagModel;
import com.dorvono.merchant.model.ShareInfoModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.service.VoiceService;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DeviceUtil;
import com.dorvono.merchant.util.ImageUtil;
import com.dorvono.merchant.util.NetUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.util.UIUtils;
import com.dorvono.merchant.view.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * One click listener serves the fragment's own rows and the buttons of both popups, so onClick
 * tells them apart only by view id.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.setting_logo_iv)
    private ImageView ivMerchantLogo;

    @InjectView(R.id.merchant_print_setting_layout)
    private LinearLayout llPrintSetting;

    @InjectView(R.id.setting_order_message_notice_layout)
    private LinearLayout layoutOrderNotice;

    @InjectView(R.id.setting_order_message_notice_open_status_tv)
    private TextView tvOrderNoticeOpenStatus;

    @InjectView(R.id.setting_print_receipt_tv)
    private TextView tvPrintReceipt;

    @InjectView(R.id.setting_instruction_tv)
    private TextView tvInstruction;

    @InjectView(R.id.setting_feedback_tv)
    private TextView tvFeedback;

    @InjectView(R.id.setting_modify_password_tv)
    private TextView tvModifyPassword;

    @InjectView(R.id.setting_about_us_tv)
    private TextView tvAboutUs;

    @InjectView(R.id.setting_app_version_tv)
    private TextView tvAppVersion;

    @InjectView(R.id.setting_logout_tv)
    private TextView tvLogout;

    /**
     * Null until initCodeDealWindow first runs, and each run replaces it with a new window.
     */
    private PopupWindow mWindow;// 二维码
    private PopupWindow mShareWindow;// 分享
    public static final String ACTION_SHARE_COMPLETE = "com.dorvono.merchant.share.complete";// 分享完成
    /**
     * Each successful getShareInfo response overwrites this, which happens on every resume for
     * takeaway merchants.
     */
    private String title = "";
    private String summary = "";
    private String tagUrl = "";
    private String imgUrl = "";
    /**
     * Thumbnail loaded on a background thread from imgUrl. The WeChat share uses it only when
     * imgUrl is non-empty, and falls back to a bundled drawable while it is still null.
     */
    private Bitmap bm = null;
    /**
     * Created in registerReceiver and unregistered from the same activity in onDestroy.
     */
    private Receiver receiver;
    /**
     * Self reference set in onCreateView, used by Receiver and BaseUiListener to reach
     * hideShareWindow.
     */
    private SettingFragment fragment;

    /**
     * Read only when initCodeDealWindow builds the code sheet, where it decides whether the share
     * entry and its divider are shown.
     */
    private boolean hasRedBag=false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before the view exists, so it is ready before any listener can fire.
        fragment=this;
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    protected void initView() {
        ivMerchantLogo.setOnClickListener(this);
        layoutOrderNotice.setOnClickListener(this);
        tvPrintReceipt.setOnClickListener(this);
        tvInstruction.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvModifyPassword.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The instructions row is shown when either flag is true. With both flags false, for
        // example, it is GONE.
        if(SPUtils.getBoolean("isTakeaway", false) || SPUtils.getBoolean("isGroupPurchase", false)) {
            tvInstruction.setVisibility(View.VISIBLE);
        } else {
            tvInstruction.setVisibility(View.GONE);
        }

        tvAppVersion.setText(String.format(getString(R.string.setting_app_version), DeviceUtil.getAppVersionName()));
        // Runs on every initData so the notice status shown matches the stored switch.
        showOrderNoticeSwitchStatus();
        // Built once here so mShareWindow exists before the code sheet's share entry can call
        // showSharePop.
        initShareWindow();
        //注册接收分享完成通知的广播
        registerReceiver();
    }

    //获取推广分享的优惠券状态
    private void getRedBagStatus() {
        // Any non-empty red-bag list sets hasRedBag. A failed or null response leaves both the
        // flag and the current mWindow untouched.
        VolleyOperater<RedBagModel> operater=new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.FIND_REDBAG_LIST, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean succeed, Object rsp) {
                if(succeed){
                    if(rsp!=null){
                        RedBagModel redBagModel= (RedBagModel)rsp;
                        List<RedBagModel.ValueEntity> list=redBagModel.getValue();
                        // A null or empty list hides the share entry. One or more entries show it.
                        if(list==null||list.size()==0){
                            hasRedBag=false;
                        }else{
                            hasRedBag=true;
                        }
                        // Rebuilding after each answer makes the share entry match the latest
                        // list. For takeaway merchants this is the only place the code sheet is
                        // built.
                        initCodeDealWindow();
                    }
                }
            }
        },RedBagModel.class);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On being shown again, only the takeaway image and the notice status refresh. Red-bag
        // status, share info and the group logo refresh only in onResume.
        if(hidden) {
            return;
        } else {
            if(SPUtils.getBoolean("isTakeaway", false)) {
                getMerchantData();
            }
            showOrderNoticeSwitchStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // These three requests are independent, and their answers may arrive in any order.
        if(SPUtils.getBoolean("isTakeaway", false)) {
            getMerchantData();
            getRedBagStatus();
            getShareInfo();
        }

        // If both flags are set, getMerchantData and getGroupMerchant both write ivMerchantLogo,
        // so the image depends on which answer comes last.
        if(SPUtils.getBoolean("isGroupPurchase", false)) {
            getGroupMerchant();
        }

        showOrderNoticeSwitchStatus();
    }

    private void getGroupMerchant() {
        // Shows the group merchant's logo, or the bundled drawable when the logo string is empty.
        // A null value leaves the current image unchanged.
        VolleyOperater<GroupMerchantModel> operater=new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.FIND_GROUP_MERCHANT_INFO, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean succeed, Object rsp) {
                if(succeed){
                    if(rsp!=null){
                        GroupMerchantModel merchant= (GroupMerchantModel)rsp;
                        if(merchant.getValue() == null) {
                            return;
                        }
                        if(CommonUtil.isNoEmptyStr(merchant.getValue().getLogo())) {
                            ImageUtil.displayImage(merchant.getValue().getLogo(), ivMerchantLogo,R.drawable.maguanjia_code);
                        } else {
                            ivMerchantLogo.setImageResource(R.drawable.maguanjia_code);
                        }
                    }
                }
            }
        }, GroupMerchantModel.class);
    }

    private void getMerchantData() {
        // Shows the invitation-code image rather than a logo, with the same bundled-drawable
        // fallback.
        VolleyOperater<MerchantModel> operater=new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.FIND_MERCHANT_INFO, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean succeed, Object rsp) {
                if(succeed){
                    if(rsp!=null){
                        MerchantModel merchant= (MerchantModel)rsp;
                        if(merchant.getValue() != null) {
                            if(CommonUtil.isNoEmptyStr(merchant.getValue().getInvitationCodeImg())) {
                                ImageUtil.displayImage(merchant.getValue().getInvitationCodeImg(), ivMerchantLogo,R.drawable.maguanjia_code);
                            } else {
                                ivMerchantLogo.setImageResource(R.drawable.maguanjia_code);
                            }
                        }
                    }
                }
            }
        }, MerchantModel.class);
    }

    private void getShareInfo() {
        VolleyOperater<ShareInfoModel> operater=new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.SHARE_INFO, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean succeed, Object rsp) {
                if(succeed){
                    if(rsp!=null){
                        final ShareInfoModel merchant= (ShareInfoModel)rsp;
                        // title, summary, tagUrl and imgUrl stay "" until this response arrives
                        // with a value. Sharing before then sends empty strings.
                        if(merchant.getValue() == null) {
                            return;
                        }
                        title = merchant.getValue().getTitle();
                        summary = merchant.getValue().getDescription();
                        tagUrl = merchant.getValue().getUrl();
                        imgUrl = merchant.getValue().getImg();

                        // loadImageSync blocks until the image is loaded, so it runs off the main
                        // thread. Until it finishes, bm keeps its previous value, possibly null.
                        new Thread() {
                            @Override
                            public void run() {
                                bm = ImageLoader.getInstance().loadImageSync(imgUrl);
                            }
                        }.start();
                    }
                }
            }
        }, ShareInfoModel.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_logo_iv:
                if (NetUtil.isAvailable()) {
                    // For takeaway merchants the code window is not rebuilt here. It is only built
                    // from the red-bag response of getRedBagStatus, asked on resume; until it answers,
                    // mWindow is null and showCodePop shows nothing. For other merchants it is rebuilt
                    // on every tap from the last hasRedBag value, which starts as false, so the
                    // share entry stays hidden.
                    if (!SPUtils.getBoolean("isTakeaway",false)){
                        initCodeDealWindow();
                    }
                    showCodePop();
                }
                break;

            case R.id.setting_order_message_notice_layout:
                Routers.open(mActivity, "mgjmerchant://" + "new_message_notice_activity");
                break;

            case R.id.setting_print_receipt_tv:
                Routers.open(mActivity, "mgjmerchant://" + "print_setting_activity");
                break;

            case R.id.setting_instruction_tv:
                // The rules page depends on the flags: both set picks the all-users page, takeaway
                // alone picks the merchant page, and anything else, such as group purchase alone,
                // picks the purchase page.
                if(SPUtils.getBoolean("isTakeaway", false) && SPUtils.getBoolean("isGroupPurchase", false)) {
                    Routers.open(mActivity,"mgjmerchant://web?url=http://203.0.113.10/dorvono/dist/html/rules/allUserRules.html");
                } else if(SPUtils.getBoolean("isTakeaway", false)){
                    Routers.open(mActivity,"mgjmerchant://web?url=http://203.0.113.10/dorvono/dist/html/rules/merchantUseRules.html");
                } else{
                    Routers.open(mActivity,"mgjmerchant://web?url=http://203.0.113.10/dorvono/dist/html/rules/purchaseUserRules.html");
                }
                break;

            case R.id.setting_feedback_tv:
                Routers.open(mActivity, "mgjmerchant://" + "feed_back_activity");
                break;

            case R.id.setting_modify_password_tv:
                Routers.open(mActivity, "mgjmerchant://" + "modify_password_activity");
                break;

            case R.id.setting_about_us_tv:
                Routers.open(mActivity, "mgjmerchant://" + "about_activity");
                break;

            case R.id.setting_logout_tv:
                showLogoutDialog();
                break;

            case R.id.tv_cancel:
                hideShareWindow();
                break;

            case R.id.share_to_wechat:// 分享到微信
                // The int becomes req.scene in onClickShareToWechat: 0 here for a chat and 1 below
                // for moments.
                onClickShareToWechat(0, title, summary, tagUrl, imgUrl);
                mShareWindow.dismiss();
                break;

            case R.id.share_to_wx_circle:// 分享到微信朋友圈
                onClickShareToWechat(1, title, summary, tagUrl, imgUrl);
                mShareWindow.dismiss();
                break;

            case R.id.share_to_qq:// 分享到QQ好友
                // QQ shares close the sheet before calling the SDK, while WeChat shares close it
                // after sending.
                mShareWindow.dismiss();
                onClickShareToQQ(title, summary, tagUrl, imgUrl);
                break;

            case R.id.share_to_qzone:// 分享到QQ空间
                mShareWindow.dismiss();
                onClickShareToQzone(title, summary, tagUrl, imgUrl);
                break;

            case R.id.is_sale:
                /***生成二维码图片保存到本地***/
                ivMerchantLogo.buildDrawingCache();
                Bitmap bitmap = ivMerchantLogo.getDrawingCache();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bb = baos.toByteArray();
                // The path is fixed, so each save overwrites the same qrcode.png.
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/maguanjia";
                File file = new File(filePath);
                if (!file.isFile()) {
                    // mkdir returns false without error when the directory already exists.
                    file.mkdir();
                }
                File files = new File(file, "qrcode.png");
                if (files.exists()) {
                    // Deleting the old file first means the new bytes replace it instead of mixing
                    // with it.
                    files.delete();
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(files);
                    out.write(bb, 0, bb.length);
                    out.flush();
                    // The media-scanner broadcast makes gallery apps list the new file.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//刷新相册
                    Uri uri = Uri.fromFile(files);
                    intent.setData(uri);
                    getActivity().sendBroadcast(intent);
                    // The confirmation appears only after the write succeeds. An IOException only
                    // prints a stack trace.
                    CommonUtil.showT("已保存到本地相册");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The code sheet closes whether or not the write succeeded.
                    if (mWindow != null && mWindow.isShowing()) {
                        mWindow.dismiss();
                    }
                }
                /***生成二维码图片保存到本地** */
                break;
            case R.id.sale_hide:
                // Closing the code sheet first lets its dismiss listener restore full alpha before
                // showSharePop dims the screen again.
                if (mWindow != null && mWindow.isShowing()) {
                    mWindow.dismiss();
                }
                showSharePop();
                break;

            case R.id.sale_cancel:
                if (mWindow != null && mWindow.isShowing()) {
                    mWindow.dismiss();
                }
                break;
        }
    }

    private void showOrderNoticeSwitchStatus() {
        // Defaults to true when nothing is stored, so a fresh install shows the opened text in
        // gray, and false shows the unopened text in red.
        boolean orderNoticeSwitch = SPUtils.getBoolean("order_message_notice_switch", true);

        if(orderNoticeSwitch) {
            tvOrderNoticeOpenStatus.setTextColor(getResources().getColor(R.color.gray_text));
            tvOrderNoticeOpenStatus.setText(getString(R.string.setting_order_message_notice_opened));
        } else {
            tvOrderNoticeOpenStatus.setTextColor(getResources().getColor(R.color.red));
            tvOrderNoticeOpenStatus.setText(getString(R.string.setting_order_message_notice_unopened));
        }
    }

    private void goToModifyPassword() {
        UIUtils.enterActivity(mActivity, ModifyPasswordActivity.class, false);
    }

    private void hideShareWindow() {
        // Does nothing when the sheet is missing or hidden, so the receiver and the QQ listener
        // can call it at any moment.
        if (mShareWindow != null && mShareWindow.isShowing()) {
            mShareWindow.dismiss();
        }
    }

    /**
     * 显示二维码popwindow
     */
    private void showCodePop() {
        // Dims the activity window to 70% alpha. The window's dismiss listener sets it back to 1.
        // Nothing shows while mWindow is still null.
        if (mWindow != null) {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mActivity.getWindow().setAttributes(lp);

            mWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 显示分享popwindow
     */
    private void showSharePop() {
        // Relies on initShareWindow having run in initData, since mShareWindow is not checked
        // here.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);

        mShareWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 初始化分享PopupWindow
     */
    private void initShareWindow() {
        RelativeLayout relativeLayout = (RelativeLayout) mInflater.inflate(R.layout.activity_share, null);
        LinearLayout shareToWechat = (LinearLayout) relativeLayout.findViewById(R.id.share_to_wechat);// 分享到微信
        LinearLayout shareToWXCircle = (LinearLayout) relativeLayout.findViewById(R.id.share_to_wx_circle);// 分享到微信朋友圈
        LinearLayout shareToQQ = (LinearLayout) relativeLayout.findViewById(R.id.share_to_qq);// 分享到QQ好友
        LinearLayout shareToQzone = (LinearLayout) relativeLayout.findViewById(R.id.share_to_qzone);// 分享到QQ空间
        TextView tvCancel = (TextView) relativeLayout.findViewById(R.id.tv_cancel);//取消
        shareToWechat.setOnClickListener(this);
        shareToWXCircle.setOnClickListener(this);
        shareToQQ.setOnClickListener(this);
        shareToQzone.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        mShareWindow = new PopupWindow(relativeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置透明背景
        ColorDrawable cd = new ColorDrawable(0x0000000);
        mShareWindow.setBackgroundDrawable(cd);
        mShareWindow.setOutsideTouchable(true);
        mShareWindow.setFocusable(true);
        // Any dismissal, including an outside tap or back, restores full alpha, undoing the dim
        // from showSharePop.
        mShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复界面透明度
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 初始化二维码处理popwindow
     */
    private void initCodeDealWindow() {
        // A goods-status layout is reused: its first item becomes save-image, the second item and
        // top divider are hidden, and the third becomes share.
        LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.layout_select_goods_status, null);// 显示商品状态如上架、下架等
        TextView tvIsSale = (TextView) linearLayout.findViewById(R.id.is_sale);
        TextView tvSaleOver = (TextView) linearLayout.findViewById(R.id.sale_over);
        TextView tvSaleHide = (TextView) linearLayout.findViewById(R.id.sale_hide);
        TextView tvCancel = (TextView) linearLayout.findViewById(R.id.sale_cancel);
        View viewTop = (View) linearLayout.findViewById(R.id.divider_1);
        View viewBottom = (View) linearLayout.findViewById(R.id.divider_2);
        tvIsSale.setOnClickListener(this);
        tvIsSale.setText("保存图片");
        tvSaleOver.setVisibility(View.GONE);
        viewTop.setVisibility(View.GONE);

        tvSaleHide.setOnClickListener(this);
        tvSaleHide.setText("分享");

        // The share entry and bottom divider appear only when the last red-bag answer had entries.
        if(hasRedBag){
            tvSaleHide.setVisibility(View.VISIBLE);
            viewBottom.setVisibility(View.VISIBLE);
        }else{
            tvSaleHide.setVisibility(View.GONE);
            viewBottom.setVisibility(View.GONE);
        }


        tvCancel.setOnClickListener(this);
        // A new window is created on each call, and listeners point back to this fragment's
        // onClick.
        mWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置透明背景
        ColorDrawable cd = new ColorDrawable(0x0000000);
        mWindow.setBackgroundDrawable(cd);
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复界面透明度
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    private void showLogoutDialog() {
        // On confirm, the logout request is only sent. Local cleanup, opening LoginActivity and
        // finishing all happen at once, without waiting for the reply.
        final MaterialDialog mMaterialDialog = new MaterialDialog(mActivity);
        mMaterialDialog.setMessage(getString(R.string.setting_logout_dialog_message));
        mMaterialDialog.setCanceledOnTouchOutside(true);
        mMaterialDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logout();

                // Clearing preferences also resets the isTakeaway and isGroupPurchase flags and
                // the notice switch.
                SPUtils.clear();

                // The shared player is released and then nulled so later code never finds a
                // released player.
                if(VoiceService.getmPlayer() != null) {
                    VoiceService.getmPlayer().release();
                    VoiceService.setmPlayer(null);
                }

                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
                mActivity.finish();
                mMaterialDialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }

    /**
     * When the server answers with code 0 and the screen has not already finished, the callback
     * repeats the same cleanup and opens LoginActivity. The sign-out dialog finishes it at once.
     */
    private void logout() {
        // Uses doRequest, whereas the other requests in this class use doRequest1.
        VolleyOperater<LoginResponseModel> operater=new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.METHOD_LOGOUT, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean succeed, Object rsp) {
                if(succeed){
                    if(rsp!=null){
                        LoginResponseModel response= (LoginResponseModel)rsp;
                        Integer code=response.getCode();
                        if(code==0 && !mActivity.isFinishing()){
                            SPUtils.clear();
                            if(VoiceService.getmPlayer() != null) {
                                VoiceService.getmPlayer().release();
                                VoiceService.setmPlayer(null);
                            }
                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            startActivity(intent);
                            mActivity.finish();
                        }
                    }
                }
            }
        }, LoginResponseModel.class);
    }

    private void onClickShareToWechat(int flag, String title, String summary, String tagUrl, String imgUrl) {
        //判断是否安装了微信 apk
        if (!MyApplication.getApi().isWXAppInstalled()) {
            ToastUtils.displayMsg("请先安装微信客户端", mActivity);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = tagUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = summary;

            Bitmap thumb = null;
            // bm is used only when imgUrl is non-empty. Otherwise, or while bm is still loading,
            // the bundled drawable is used.
            if (CommonUtil.isNoEmptyStr(imgUrl)) {
                thumb = bm;
            }
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(getResources(), R.drawable.maguanjia_code);
            }
            // 缩略图的大小最好小于 32 * 1024
            if(ImageUtil.getBmpSize(thumb) > 32*1024) {
                thumb = ImageUtil.compressImg(thumb, 32);
            }

            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds, as a string, labels this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag;

            MyApplication.getApi().sendReq(req);
        }
    }

    private void onClickShareToQQ(String title, String summary, String tagUrl, String imgUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);//必填
        params.putString("summary", summary);
        params.putString("targetUrl", tagUrl);//必填
        params.putString("imageUrl",
                CommonUtil.isNoEmptyStr(imgUrl) && imgUrl.contains(";") ? imgUrl.split(";")[0] : imgUrl);
        params.putString("appName", getString(R.string.app_name));
        MyApplication.getmTencent().shareToQQ(mActivity, params, listener);
    }

    /**
     * One instance serves both QQ share calls and onActivityResult, so SDK results reach the same
     * callbacks.
     */
    private BaseUiListener listener = new BaseUiListener();

    private void onClickShareToQzone(String title, String summary, String tagUrl, String imgUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);//必填
        params.putString("summary", summary);//选填
        params.putString("targetUrl", tagUrl);//必填
        // Applies the same first-URL rule as the QQ share, but Qzone takes a list: an empty imgUrl
        // gives an empty list rather than an empty string.
        if (CommonUtil.isNoEmptyStr(imgUrl) && imgUrl.contains(";")) {
            imgUrl = imgUrl.split(";")[0];
        }
        ArrayList<String> imgUrls = new ArrayList<>();
        if (CommonUtil.isNoEmptyStr(imgUrl)) {
            imgUrls.add(imgUrl);
        }
        params.putStringArrayList("imageUrl", imgUrls);

        MyApplication.getmTencent().shareToQzone(mActivity, params, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 分享与 QQ 空间分享的请求码
        if (requestCode == 10103 ||
                requestCode == 10104) {
            // Only these two request codes reach the Tencent SDK, which then reports the outcome
            // to listener. Other results are ignored here.
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }

    /**
     * Closes the share sheet whenever any component broadcasts ACTION_SHARE_COMPLETE.
     */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The null check on the intent comes first because getAction is called on it.
            if (intent != null && intent.getAction().equals(ACTION_SHARE_COMPLETE)) {
                fragment.hideShareWindow();
            }
        }
    }

    /**
     * Success shows a toast and closes the sheet, an error shows a toast but leaves the sheet
     * open, and a cancel closes it silently.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            ToastUtils.displayMsg("分享成功", mActivity);
            fragment.hideShareWindow();
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.displayMsg("分享失败", mActivity);
        }

        @Override
        public void onCancel() {
            fragment.hideShareWindow();
        }
    };

    private void registerReceiver() {
        // Registered on the activity rather than the fragment, so unregistering must use the same
        // activity.
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHARE_COMPLETE);
        mActivity.registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        // unregisterReceiver throws if the receiver is not registered, and that exception is
        // caught and printed here.
        try {
            if (mActivity != null && receiver != null) {
                mActivity.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering runs before super.onDestroy, while mActivity is still available.
        unregisterReceiver();
        super.onDestroy();
    }
}
