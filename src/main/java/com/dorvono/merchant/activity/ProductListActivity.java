/*
 * Shows a screen that hosts a product-choosing fragment and hands it the IDs of goods already
 * selected, read from the launching intent's "selGoodsList" extra. The fragment in the container
 * is reused if one exists; otherwise a new one is created with those IDs as arguments. Tapping
 * cancel closes the screen.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseActivity;
import com.dorvono.merchant.fragment.ChooseProductsFragment;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 商品列表
 *
 * @包名：com.dorvono.merchant.activity
 */
@ContentView(R.layout.activity_product_list)
public class ProductListActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.tv_cancel)
    private TextView tvCancel;

    private ChooseProductsFragment chooseProductsFragment;
    /**
     * Stays null when the intent lacks the extra; null is then passed on to the fragment
     * unchanged.
     */
    private ArrayList<Integer> goodsIdList;//已经选择的商品列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDecorViewTopPadding();
    }

    @Override
    protected void initView() {

        if (getIntent() != null){
            goodsIdList = getIntent().getIntegerArrayListExtra("selGoodsList");
        }

        tvCancel.setOnClickListener(this);

        FragmentManager mManager = getSupportFragmentManager();
        FragmentTransaction ft = mManager.beginTransaction();
        // Reuses a fragment already in the container, as after the activity is recreated, rather
        // than stacking a second one.
        if (null == chooseProductsFragment)
            chooseProductsFragment = (ChooseProductsFragment) mManager.findFragmentById(R.id.goods_classify_layout);
        if (null != chooseProductsFragment)
            ft.hide(chooseProductsFragment);
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("selGoodsList",goodsIdList);
        if (null == chooseProductsFragment) {
            chooseProductsFragment = new ChooseProductsFragment();
            chooseProductsFragment.setArguments(bundle);
            ft.add(R.id.goods_classify_layout, chooseProductsFragment);
        } else {
            // Arguments are replaced only on a fragment that is not yet added.
            if (!chooseProductsFragment.isAdded())
                chooseProductsFragment.setArguments(bundle);
            ft.show(chooseProductsFragment);
        }
        // Allows the commit even after state is saved, at the cost of losing it on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            // Only the cancel view is handled; clicks from any other view do nothing.
            case R.id.tv_cancel:
                finish();
            break;

        }

    }
}
