/*
 * When the animation it listens to ends, slides the settlement content area up from below into
 * place over one second, slowing as it arrives.
 */
package com.ixnetor.mobey.fragment;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public final class SlideInAnimationListener implements Animation.AnimationListener {
    @Override
    public final void onAnimationEnd(Animation animation) {
        // The start offset is the scroll view's height read when the first animation ends. With a
        // height of 800, the content begins 800 pixels lower and moves to offset 0.
        Animation slideIn = new TranslateAnimation(
                0.0f,
                0.0f,
                this.settlement.mSvScrollView.getHeight(),
                0.0f
        );
        slideIn.setInterpolator(new DecelerateInterpolator());
        slideIn.setDuration(1000L);
        this.settlement.mLnContentArea.startAnimation(slideIn);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    public final FragmentSettleLastSettlement settlement;

    public SlideInAnimationListener(FragmentSettleLastSettlement settlement) {
        this.settlement = settlement;
    }
}
