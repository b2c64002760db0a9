/*
 * Fills three fields of ActivityKioskModeHttp from its inflated view: a Lottie animation view and
 * the information and merchant-name TextViews. Each view is found by its ID and cast to the
 * field's type through ViewBinder, together with a description naming the field. unbind is empty,
 * so these fields keep their views after unbinding.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityKioskModeHttp_ViewBinding implements Unbinder {
  public ActivityKioskModeHttp_ViewBinding(ActivityKioskModeHttp target, View source) {
    target.lotAnimation = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.animation_view, "field 'lotAnimation'"), R.id.animation_view, "field 'lotAnimation'", LottieAnimationView.class);
    target.tvInformation = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_information, "field 'tvInformation'"), R.id.tv_information, "field 'tvInformation'", TextView.class);
    target.tvMerchantName = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_merchant_name, "field 'tvMerchantName'"), R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
  }

    @Override
    public void unbind() {
    }
}
