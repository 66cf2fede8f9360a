/*
 * First-run guide that swipes through three full-screen images, then sends the user to login or to
 * the main screen depending on the stored login flag. Opening it records the app version code and
 * sets the isFirst preference. The page listener swaps the skip button for the enter button on the
 * last page, and both buttons lead to the same routing.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.GuidePagerAdapter;
import com.dorvono.merchant.base.BaseActivity;
import com.dorvono.merchant.util.DeviceUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.UIUtils;
import com.dorvono.merchant.view.MyCircleIndicator;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private List<ImageView> list = new ArrayList<>();
    private GuidePagerAdapter mAdapter;
    /**
     * One guide page is built per drawable, in this order.
     */
    private int[] guides = new int[] { R.mipmap.guide0_230,R.mipmap.guide1_230,R.mipmap.guide2_230 };


    @InjectView(R.id.guide_pager)
    private ViewPager vpPager;
    @InjectView(R.id.guide_indicator)
    private MyCircleIndicator indicator;
    @InjectView(R.id.guide_skip)
    private ImageView ivSkip;
    @InjectView(R.id.guide_to_home_page)
    private TextView tvToHome;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        String verCode = DeviceUtil.getAppVersionCode();
        // When the device gives no version, "1" is stored so parseInt below gets a number.
        if("Unknown".equals(verCode)){
            //表示当前设备没有找到版本信息
            verCode = "1";
        }
        SPUtils.saveInt("version_code", Integer.parseInt(verCode));
        SPUtils.saveBoolean("isFirst",true);
        tvToHome.setOnClickListener(this);
        ivSkip.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Each image fills its pager page and is cropped rather than letterboxed.
        for (int guide : guides) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setImageResource(guide);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            list.add(imageView);
        }

        mAdapter = new GuidePagerAdapter(list);
        vpPager.setAdapter(mAdapter);
        indicator.setViewPager(vpPager);
        // Page changes are received through the indicator, which is bound to the pager.
        indicator.setOnPageChangeListener(this);
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the last page, index 2 with three images, shows the enter button; earlier pages
        // show skip.
        if(position == list.size()-1){
            tvToHome.setVisibility(View.VISIBLE);
            ivSkip.setVisibility(View.GONE);
        }else{
            tvToHome.setVisibility(View.GONE);
            ivSkip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Skip and enter share one path: with no saved login LoginActivity opens, otherwise
            // MainActivity.
            case R.id.guide_skip :
            case R.id.guide_to_home_page :
                if(!SPUtils.getBoolean("isLogin", false)){
                    UIUtils.enterActivity(mActivity, LoginActivity.class, true);
                }else{
                    UIUtils.enterActivity(mActivity, MainActivity.class,true);
                }
                break;
        }
    }
}
