/*
 * ButterKnife binder for ActivityKioskModeVmcP5L that fills seven view fields from the given view
 * tree. Each field goes through findRequiredView and then castView, with the field name as the
 * description. unbind is empty, so the references stay set after unbinding.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityKioskModeVmcP5L_ViewBinding implements Unbinder {
    public ActivityKioskModeVmcP5L_ViewBinding(ActivityKioskModeVmcP5L activityKioskModeVmcP5L, View view) {
        activityKioskModeVmcP5L.tvMerchantName = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_merchant_name, "field 'tvMerchantName'"), R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
        activityKioskModeVmcP5L.tvGuide = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_guide, "field 'tvGuide'"), R.id.tv_guide, "field 'tvGuide'", TextView.class);
        activityKioskModeVmcP5L.tvLog = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_log, "field 'tvLog'"), R.id.tv_log, "field 'tvLog'", TextView.class);
        // btnBreak and btnBeginSession are cast to TextView, not Button, so the activity's fields
        // must accept a TextView.
        activityKioskModeVmcP5L.btnBreak = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_break, "field 'btnBreak'"), R.id.btn_break, "field 'btnBreak'", TextView.class);
        activityKioskModeVmcP5L.btnBeginSession = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_begin_session, "field 'btnBeginSession'"), R.id.btn_begin_session, "field 'btnBeginSession'", TextView.class);
        // The animation view is cast to the Lottie view type, so the layout's animation_view must
        // be that class.
        activityKioskModeVmcP5L.animationView = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.animation_view, "field 'animationView'"), R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
        // The root layout is found by the id ActivityKioskModeVMCLayout and cast to LinearLayout.
        activityKioskModeVmcP5L.rootLayout = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.ActivityKioskModeVMCLayout, "field 'rootLayout'"), R.id.ActivityKioskModeVMCLayout, "field 'rootLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
