/*
 * Binds each view field of FragmentMiniMenuIdleScreen to its view inside the inflated root, with
 * the same effect as ButterKnife.bind. For each of the six fields it looks up the required view by
 * id with ViewBinder.findRequired, then casts it to the field's type with castRequired. Each call
 * also receives the field's name. unbind does nothing, so the fragment keeps its view references
 * after unbinding.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentMiniMenuIdleScreen_ViewBinding implements Unbinder {
  public FragmentMiniMenuIdleScreen_ViewBinding(FragmentMiniMenuIdleScreen target, View source) {
    target.idleScreen = ViewBinder.castRequired(ViewBinder.findRequired(source, R.id.MiniMenuIdleScreenLayout, "field 'idleScreen'"), R.id.MiniMenuIdleScreenLayout, "field 'idleScreen'", LinearLayout.class);
    target.tvMerchantName = ViewBinder.castRequired(ViewBinder.findRequired(source, R.id.tv_merchant_name, "field 'tvMerchantName'"), R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
    target.tvGuide = ViewBinder.castRequired(ViewBinder.findRequired(source, R.id.tv_guide, "field 'tvGuide'"), R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.tvGuideCenter = ViewBinder.castRequired(ViewBinder.findRequired(source, R.id.tv_guide_center, "field 'tvGuideCenter'"), R.id.tv_guide_center, "field 'tvGuideCenter'", TextView.class);
    target.imageView = ViewBinder.castRequired(ViewBinder.findRequired(source, R.id.imv_idle_page, "field 'imageView'"), R.id.imv_idle_page, "field 'imageView'", ImageView.class);
    target.animationView = ViewBinder.castRequired(ViewBinder.findRequired(source, R.id.animation_view, "field 'animationView'"), R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
  }

  /**
   * Empty, so the bound fields are not cleared and still point at the old views.
   */
  @Override
  public void unbind() {
  }
}
