/*
 * Shows the installed version name and, when the check text is tapped, asks the server for the
 * latest app version. If the returned version code is higher than the installed one, it builds a
 * download manager for the APK and shows an update dialog. That dialog is inflated once in
 * initData, so a check can only show it after initData has run. Confirm starts the download and
 * switches the dialog to its progress layout. The progress listener drives the bar and, on
 * completion, dismisses the dialog and opens the APK. onDestroy stops any running download and
 * closes the dialog.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.AppVersion;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.download.FileDownloadManager;
import com.dorvono.merchant.h5base.utils.CommonUtils;
import com.dorvono.merchant.model.UpdateModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.DeviceUtil;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.CommonDialog;

import java.io.File;

import roboguice.inject.InjectView;

@Router("about_activity")
public class AboutActivity extends ToolbarBaseActivity implements View.OnClickListener {

    @InjectView(R.id.tv_version_code)
    private TextView tvVersion;
    @InjectView(R.id.tv_check)
    private TextView tvCheck;

    /**
     * Child views of the update dialog, looked up in initUpdateDialog; they stay null until
     * initData has run.
     */
    private ProgressBar mProgressBar;
    private TextView mTvStart;
    private TextView mTvCancel;
    private TextView mTvTip;
    private TextView mTvTip1;
    private ImageView mImgDelete;
    private LinearLayout mLlUpdatingLabel;
    private LinearLayout mLlButtonLabel;

    private CommonDialog mUpdateDialog;

    /**
     * Created anew by each check that finds a newer version; onDestroy stops it only if one was
     * ever created.
     */
    private FileDownloadManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("关于");
        toolbar.setTitleTextColor(mResource.getColor(R.color.white));
    }

    @Override
    protected void initData() {
        tvVersion.setText("版本号：" + DeviceUtil.getAppVersionName());
        tvCheck.setOnClickListener(this);
        initUpdateDialog();
    }

    /**
     * Inflates the dialog layout once and routes its cancel, confirm and delete clicks to this
     * activity's onClick, which tells them apart by view id.
     */
    private void initUpdateDialog() {
        View updateView = mInflater.inflate(R.layout.layout_update_dialog, null);
        mProgressBar = (ProgressBar) updateView.findViewById(R.id.progressBar);
        mTvCancel = (TextView) updateView.findViewById(R.id.update_cancel);
        mTvCancel.setOnClickListener(this);
        mTvStart = (TextView) updateView.findViewById(R.id.update_confirm);
        mTvStart.setOnClickListener(this);
        mTvTip = (TextView) updateView.findViewById(R.id.update_tip);
        mTvTip1 = (TextView) updateView.findViewById(R.id.update_tip1);
        mLlButtonLabel = (LinearLayout) updateView.findViewById(R.id.button_label);
        mImgDelete = (ImageView) updateView.findViewById(R.id.update_delete);
        mImgDelete.setOnClickListener(this);
        mLlUpdatingLabel = (LinearLayout) updateView.findViewById(R.id.updating_label);
        mUpdateDialog = new CommonDialog(mActivity, updateView, this);
        mUpdateDialog.setCancelable(false);
    }

    /**
     * The guard lets both click handlers and onDestroy call this whether or not the dialog was
     * ever built or is currently showing.
     */
    private void hiddenUpdateDialog() {
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        VolleyOperater<UpdateModel> mVolleyOperater = new VolleyOperater<>(this);
        mVolleyOperater.doRequest(UrlMethod.URL_UPDATE_APP, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // Only a successful, non-null response with code 0 is acted on; failures and other
                // codes end here with no message to the user.
                if (isSucceed && obj != null) {
                    UpdateModel updateModel = (UpdateModel) obj;
                    if (updateModel.getCode() == 0) {
                        AppVersion mData = updateModel.getValue();
                        // A null value in a code-0 response is treated the same as "already up to
                        // date".
                        if (mData == null) {
                            ToastUtils.displayMsg("已经是最新版本了", mActivity);
                        } else {
                            // The server's version string is parsed as an integer version code.
                            // For example, "12" against an installed 11 shows the dialog, while
                            // "11" or lower shows the up-to-date toast.
                            int newVersionCode = Integer.parseInt(mData.getClientVersion());
                            int currVersion = DeviceUtil.getCurrentVersionCode();
                            if (newVersionCode > currVersion) {
                                if (mData.getIsCoerceUpdate() == 1) {
                                    //强制更新，更新弹框不能取消
                                    mTvCancel.setEnabled(false);
                                    mImgDelete.setEnabled(false);
                                    mImgDelete.setVisibility(View.GONE);
                                    mTvCancel.setText("强制更新");
                                }
                                // The download is named after the app_name string plus ".apk", the
                                // same name the completion handler uses to locate the file.
                                mManager = new FileDownloadManager(mData.getDownloadUrl(), getResources().getString(R.string.app_name) + ".apk");
                                mManager.setListener(mListener);
                                mUpdateDialog.show();
                            } else {
                                ToastUtils.displayMsg("已经是最新版本了", mActivity);
                            }
                        }
                    }
                }
            }
        }, UpdateModel.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                checkUpdate();
                break;
            case R.id.update_cancel:
                hiddenUpdateDialog();
                break;
            case R.id.update_confirm:
                // The dialog stays open while the download runs: the tips and buttons are hidden
                // and the progress label is shown in their place.
                mManager.start();
                mTvTip.setVisibility(View.INVISIBLE);
                mTvTip1.setVisibility(View.INVISIBLE);
                mLlButtonLabel.setVisibility(View.INVISIBLE);
                mLlUpdatingLabel.setVisibility(View.VISIBLE);
                // Only INVISIBLE is restored. After a forced update the icon is GONE, which fails
                // this check, so it stays hidden.
                if (mImgDelete.getVisibility() == View.INVISIBLE) {
                    mImgDelete.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.update_delete:
                // The download is stopped before the dialog is dismissed.
                mManager.stop();
                hiddenUpdateDialog();
                break;
        }
    }

    private FileDownloadManager.IDownloadProgressChangedListener mListener = new FileDownloadManager.IDownloadProgressChangedListener() {
        @Override
        public void onProgressChanged(long size, long total) {
            Log.d("HOME", "----size---->" + size + ";" + "----total---->" + total);
            // Both values are cast from long to int, and the maximum is reset on every callback
            // because the total arrives with each update.
            mProgressBar.setMax((int) total);
            mProgressBar.setProgress((int) size);
        }

        @Override
        public void onStateChanged(int state) {
            Log.d("STATE", "---->" + state);
            // 5: download finished
            if (state == 5) {
                mUpdateDialog.dismiss();
                //下载完毕后，自动打开安装包
                String fileName = getResources().getString(R.string.app_name);
                // The APK is looked for at the external storage root, under the same name given to
                // the download manager.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getResources().getString(R.string.app_name) + ".apk");
                CommonUtils.openFile(mActivity, file);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // mManager is null when no newer version was found, hence the check before stopping it.
        if (mManager != null) {
            mManager.stop();
        }
        hiddenUpdateDialog();
        super.onDestroy();
    }
}
