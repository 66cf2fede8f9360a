/*
 * Hosts one OrderManageFragment in the fl_content container of the activity's content view.
 * initView first asks the fragment manager for a fragment already in that container, such as one
 * restored after the activity was recreated, and keeps it. Only when it finds none does it add the
 * held fragment, or a new one, in a transaction. initData does nothing.
 */
package com.dorvono.merchant.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseActivity;
import com.dorvono.merchant.fragment.OrderManageFragment;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_order_management)
public class OrderManagementActivity extends BaseActivity {

    private OrderManageFragment orderManageFragment;

    @Override
    protected void initView() {

        setDecorViewTopPadding();

        // Reuses the fragment already held by this instance or restored by the fragment manager
        // instead of building a second one.
        FragmentManager mManager = getSupportFragmentManager();
        Fragment restored = mManager.findFragmentById(R.id.fl_content);
        if ( restored instanceof OrderManageFragment ) {
            orderManageFragment = (OrderManageFragment) restored;
            return;
        }
        if ( orderManageFragment == null )
            orderManageFragment = new OrderManageFragment();
        // commit() only schedules the add, so findFragmentById may not return the fragment until
        // the transaction has run.
        FragmentTransaction ft = mManager.beginTransaction();
        ft.add(R.id.fl_content, orderManageFragment);
        ft.commit();
    }

    @Override
    protected void initData() {

    }
}
