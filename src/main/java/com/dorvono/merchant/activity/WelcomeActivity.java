/*
 * Shows a splash layout and runs a combined alpha and scale animation on its root view. When the
 * animation ends, the app goes to the guide, login or main screen, based on the stored version
 * code and login flag.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseActivity;
import com.dorvono.merchant.util.AnimUtil;
import com.dorvono.merchant.util.DeviceUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.UIUtils;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {

    @InjectView(R.id.ll_splash_root)
    private LinearLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before super.onCreate, where the layout from
        // @ContentView is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // initView is called here so that the animation starts as soon as the injected root view
        // exists.
        initView();
    }

    @Override
    protected void initView() {
        rootView.startAnimation(AnimUtil.getAnimSet(new MyAnimationListener(), AnimUtil.getAlphaAnim(), AnimUtil.getScaleAnim()));
    }

    @Override
    protected void initData() {
    }

    class MyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // 判断是否需要进入引导界面
            // 获取当前的版本号
            String  verCode = DeviceUtil.getAppVersionCode();
            if ("Unknown".equals(verCode)) {
                // 无法获取版本号时按 1 处理
                verCode = "1";
            }
            // A stored version_code lower than the current code means the guide for this version
            // has not been shown. With nothing stored, the default 0 is below any version code of
            // 1 or more, so a first run always reaches the guide.
            if (SPUtils.getInt("version_code", 0) < Integer.parseInt(verCode)) {
                // 进入引导界面
                UIUtils.enterActivity(mActivity, GuideActivity.class, true);
            } else {
                // 判断是否已经登陆
                if (!SPUtils.getBoolean("isLogin", false)) {
                    // 未登陆
                    UIUtils.enterActivity(mActivity, LoginActivity.class, true);
                } else {
                    // 已登陆则进入主界面
                    UIUtils.enterActivity(mActivity, MainActivity.class, true);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
