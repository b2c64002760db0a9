/*
 * Finds the five views that ActivityKioskModeIS2Http uses by their ids in the given root view,
 * casts each one to its field's type, and assigns it to the target activity's field. The field
 * name strings are passed along with each lookup. unbind does nothing, so the activity keeps its
 * view references.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityKioskModeIS2Http_ViewBinding implements Unbinder {
  public ActivityKioskModeIS2Http_ViewBinding(ActivityKioskModeIS2Http target, View view) {
    target.imgLogo = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.imgLogo, "field 'imgLogo'"), R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.tvGoodDay = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_GoodDay, "field 'tvGoodDay'"), R.id.tv_GoodDay, "field 'tvGoodDay'", TextView.class);
    target.tvInformation = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_information, "field 'tvInformation'"), R.id.tv_information, "field 'tvInformation'", TextView.class);
    target.tvMerchantName = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_merchant_name, "field 'tvMerchantName'"), R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
    target.animationView = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.animation_view, "field 'animationView'"), R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
  }

    /**
     * Leaves the target's view fields set.
     */
    @Override
    public void unbind() {
    }
}
