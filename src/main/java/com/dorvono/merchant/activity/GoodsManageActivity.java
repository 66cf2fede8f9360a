/*
 * Hosts a goods tab and a classify tab in one container. Tabs switch by hiding every existing
 * fragment and then adding or showing the chosen one. A single isEditing flag drives the
 * edit/complete button. The first press enters edit mode and shows the current fragment's edit
 * layout. The second press asks for confirmation and calls that fragment's saveEdit. Edit mode
 * ends only through editSuccess, refreshClassify, refreshGoods or a tab switch. While editing, the
 * back button and back key ask before discarding. The activity registers with CacheActivityUtil on
 * create and is removed on destroy.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseActivity;
import com.dorvono.merchant.fragment.ClassifyEditFragment;
import com.dorvono.merchant.fragment.GoodsEditFragment;
import com.dorvono.merchant.util.CacheActivityUtil;
import com.dorvono.merchant.view.CustomDialog;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 商品分类管理界面
 */
@ContentView(R.layout.activity_goods_manage)
@Router("goods_manage")
public class GoodsManageActivity extends BaseActivity implements View.OnClickListener, CustomDialog.onBtnClickListener {


    @InjectView(R.id.goods_manage_act_back)
    private ImageView ivBack;
    @InjectView(R.id.title_goods)
    private TextView tvGoods;
    @InjectView(R.id.title_goods_indicator)
    private View vGoods;
    @InjectView(R.id.title_classify)
    private TextView tvClassify;
    @InjectView(R.id.title_classify_indicator)
    private View vClassify;
    @InjectView(R.id.edit_and_complete)
    private TextView tvEdit;

    /**
     * Values for currentTag and the argument of initFragment.
     */
    public static final int GOODS = 0;
    public static final int CLASSIFY = 1;
    private int currentTag = GOODS;
    /**
     * Inverted meaning: true when no edit is in progress, false while editing. The button reads 编辑
     * when true and 完成 when false.
     */
    private boolean isEditing = true;

    public boolean isEditing() {
        return isEditing;
    }

    /**
     * Created lazily by hasFragment the first time its tab is shown, so each stays null until
     * then.
     */
    private ClassifyEditFragment classifyFragment;
    private GoodsEditFragment goodsFragment;

    private CustomDialog dialog;
    private CustomDialog saveDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDecorViewTopPadding();
        // Registers the activity so CacheActivityUtil can find it; onDestroy removes it again.
        CacheActivityUtil.addActivity(this);
    }

    @Override
    protected void initView() {
        ivBack.setOnClickListener(this);
        tvGoods.setOnClickListener(this);
        tvGoods.setTextColor(mResource.getColor(R.color.main_blue));
        vGoods.setVisibility(View.VISIBLE);
        tvClassify.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Opens on the goods tab, which creates the goods fragment.
        initFragment(GoodsManageActivity.GOODS);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goods_manage_act_back:
                // Outside edit mode back closes at once. In edit mode it asks for confirmation
                // with a message for the current tab.
                if (isEditing) {
                    finish();
                } else {
                    switch (currentTag) {
                        case GOODS:
                            dialog = new CustomDialog(mActivity, this, "确认", "取消", "",
                                    "是否放弃编辑商品？");
                            break;
                        case CLASSIFY:
                            dialog = new CustomDialog(mActivity, this, "确认", "取消", "",
                                    "是否放弃编辑分类？");
                            break;
                    }
                    dialog.show();
                }
                break;
            case R.id.title_goods:
                // Switching tabs drops edit mode without asking: the flag resets and the other
                // fragment's edit layout is hidden.
                if (currentTag != GoodsManageActivity.GOODS) {
                    tvGoods.setTextColor(mResource.getColor(R.color.main_blue));
                    tvClassify.setTextColor(mResource.getColor(R.color.white));
                    vGoods.setVisibility(View.VISIBLE);
                    vClassify.setVisibility(View.INVISIBLE);
                    initFragment(GoodsManageActivity.GOODS);
                    currentTag = GoodsManageActivity.GOODS;
                    isEditing = true;
                    // currentTag only becomes CLASSIFY after initFragment has created the classify
                    // fragment, so it is non-null here.
                    classifyFragment.hideEditLayout();
                    tvEdit.setTextColor(mResource.getColor(R.color.white));
                    tvEdit.setText("编辑");
                }
                break;
            case R.id.title_classify:
                if (currentTag != GoodsManageActivity.CLASSIFY) {
                    tvGoods.setTextColor(mResource.getColor(R.color.white));
                    tvClassify.setTextColor(mResource.getColor(R.color.main_blue));
                    vGoods.setVisibility(View.INVISIBLE);
                    vClassify.setVisibility(View.VISIBLE);
                    initFragment(GoodsManageActivity.CLASSIFY);
                    currentTag = GoodsManageActivity.CLASSIFY;
                    isEditing = true;
                    // The goods fragment was created by initData, so it exists whenever the goods
                    // tab was the one left.
                    goodsFragment.hideEditLayout();
                    tvEdit.setTextColor(mResource.getColor(R.color.white));
                    tvEdit.setText("编辑");
                }
                break;
            case R.id.edit_and_complete:
                switch (currentTag) {
                    case GOODS:
                        // First press enters edit mode. A second press asks to save.
                        if (isEditing) {
                            isEditing = false;
                            tvEdit.setTextColor(mResource.getColor(R.color.main_blue));
                            tvEdit.setText("完成");
                            if (goodsFragment != null) {
                                goodsFragment.showEditLayout();
                            }
                        } else {
                            // A separate dialog with its own listener, so confirming saves instead
                            // of closing the activity. Saving leaves isEditing false until one of
                            // the public reset methods runs.
                            saveDialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
                                @Override
                                public void onSure() {
                                    goodsFragment.saveEdit();
                                    saveDialog.dismiss();
                                }

                                @Override
                                public void onExit() {
                                    saveDialog.dismiss();
                                }
                            }, "确认", "取消", "", "确定保存当前商品编辑？");
                            saveDialog.show();
                        }
                        break;
                    case CLASSIFY:
                        if (isEditing) {
                            isEditing = false;
                            tvEdit.setTextColor(mResource.getColor(R.color.main_blue));
                            tvEdit.setText("完成");
                            if (classifyFragment != null) {
                                classifyFragment.showEditLayout();
                            }
                        } else {
                            saveDialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
                                @Override
                                public void onSure() {
                                    classifyFragment.saveEdit();
                                    saveDialog.dismiss();
                                }

                                @Override
                                public void onExit() {
                                    saveDialog.dismiss();
                                }
                            }, "确认", "取消", "", "确定保存当前分类编辑？");
                            saveDialog.show();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Leaves edit mode and hides both fragments' edit layouts, whichever tab is active.
     */
    public void editSuccess() {
        isEditing = true;
        tvEdit.setTextColor(mResource.getColor(R.color.white));
        tvEdit.setText("编辑");
        if (classifyFragment != null) {
            classifyFragment.hideEditLayout();
        }
        if (goodsFragment != null) {
            goodsFragment.hideEditLayout();
        }
    }

    /**
     * Hides both fragments and shows or adds the requested one in one transaction.
     * commitAllowingStateLoss commits even after state was saved, at the cost of losing the change
     * if the activity is later restored.
     */
    private void initFragment(int TAG) {
        FragmentManager mManager = getSupportFragmentManager();
        FragmentTransaction ft = mManager.beginTransaction();
        if (goodsFragment != null) {
            ft.hide(goodsFragment);
        }
        if (classifyFragment != null) {
            ft.hide(classifyFragment);
        }

        hasFragment(ft, TAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * Each fragment is added to the container once and only shown afterwards, so it keeps its
     * state across tab switches.
     */
    private void hasFragment(FragmentTransaction ft, int tag) {
        switch (tag) {
            case GoodsManageActivity.GOODS:
                if (goodsFragment == null) {
                    goodsFragment = new GoodsEditFragment();
                    ft.add(R.id.goods_classify_layout, goodsFragment);
                } else {
                    ft.show(goodsFragment);
                }
                break;
            case GoodsManageActivity.CLASSIFY:
                if (classifyFragment == null) {
                    classifyFragment = new ClassifyEditFragment();
                    ft.add(R.id.goods_classify_layout, classifyFragment);
                } else {
                    ft.show(classifyFragment);
                }
                break;
        }
    }

    /**
     * Ends edit mode and reloads the classify fragment if it exists.
     */
    public void refreshClassify() {
        isEditing = true;
        tvEdit.setTextColor(mResource.getColor(R.color.white));
        tvEdit.setText("编辑");
        if (classifyFragment != null) {
            classifyFragment.refresh();
        }
    }

    /**
     * Ends edit mode and reloads the goods fragment if it exists.
     */
    public void refreshGoods() {
        isEditing = true;
        tvEdit.setTextColor(mResource.getColor(R.color.white));
        tvEdit.setText("编辑");
        if (goodsFragment != null) {
            goodsFragment.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheActivityUtil.finishSingleActivity(this);
    }

    @Override
    public void onSure() {
        // Confirming a discard dialog closes the activity. The save dialogs use their own
        // listeners, so only discard dialogs reach this method.
        finish();
    }

    @Override
    public void onExit() {
        // dialog is whichever discard dialog was created last.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode the key shows the discard dialog and skips super.onKeyDown, so the default
        // back handling doesn't close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isEditing) {
            switch (currentTag) {
                case GOODS:
                    dialog = new CustomDialog(mActivity, this, "确认", "取消", "",
                            "是否放弃编辑商品？");
                    break;
                case CLASSIFY:
                    dialog = new CustomDialog(mActivity, this, "确认", "取消", "",
                            "是否放弃编辑分类？");
                    break;
            }
            dialog.show();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
