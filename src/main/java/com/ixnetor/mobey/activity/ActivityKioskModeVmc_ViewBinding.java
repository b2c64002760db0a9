/*
 * Connects views in an inflated kiosk-mode layout to seven fields of an ActivityKioskModeVmc. The
 * constructor finds each view by its resource id with ViewBinder.findRequiredView and passes it to
 * ViewBinder.castView together with the same id and a label naming the target field. The fields
 * are assigned in declaration order. unbind has an empty body, so the fields keep their views
 * after it is called.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityKioskModeVmc_ViewBinding implements Unbinder {
    /**
     * tvMerchantName, tvGuide, btnBreak, btnBeginSession and btnEndSession are cast to TextView.
     * animationView is cast to LottieAnimationView. rootLayout comes from the layout's
     * ActivityKioskModeVMCLayout id and is cast to LinearLayout, so changing a view's type in the
     * XML means changing the class passed here.
     */
    public ActivityKioskModeVmc_ViewBinding(ActivityKioskModeVmc target, View source) {
        target.tvMerchantName = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_merchant_name, "field 'tvMerchantName'"), R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
        target.tvGuide = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_guide, "field 'tvGuide'"), R.id.tv_guide, "field 'tvGuide'", TextView.class);
        target.btnBreak = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_break, "field 'btnBreak'"), R.id.btn_break, "field 'btnBreak'", TextView.class);
        target.btnBeginSession = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_begin_session, "field 'btnBeginSession'"), R.id.btn_begin_session, "field 'btnBeginSession'", TextView.class);
        target.btnEndSession = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_end_session, "field 'btnEndSession'"), R.id.btn_end_session, "field 'btnEndSession'", TextView.class);
        target.animationView = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.animation_view, "field 'animationView'"), R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
        target.rootLayout = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.ActivityKioskModeVMCLayout, "field 'rootLayout'"), R.id.ActivityKioskModeVMCLayout, "field 'rootLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
