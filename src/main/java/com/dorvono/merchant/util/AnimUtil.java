package com.dorvono.merchant.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * The splash animation: a fade-in and a zoom-in played together, reporting to a listener.
 */
public class AnimUtil {

    private static final long DURATION = 2000;

    public static Animation getAlphaAnim() {
        AlphaAnimation alpha = new AlphaAnimation(0.3f, 1.0f);
        alpha.setDuration(DURATION);
        return alpha;
    }

    public static Animation getScaleAnim() {
        ScaleAnimation scale = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(DURATION);
        return scale;
    }

    /**
     * The animations run together; the listener hears when the set starts and ends.
     */
    public static AnimationSet getAnimSet(Animation.AnimationListener listener, Animation... anims) {
        AnimationSet set = new AnimationSet(false);
        for (Animation anim : anims) {
            set.addAnimation(anim);
        }
        set.setFillAfter(true);
        set.setAnimationListener(listener);
        return set;
    }
}
