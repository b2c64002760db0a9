/*
 * Binds ActivityRheApiMode's main_content FrameLayout into its mainContent field during
 * construction, by looking the view up in source and casting it.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityRheApiMode_ViewBinding implements Unbinder {
  public ActivityRheApiMode_ViewBinding(ActivityRheApiMode target, View source) {
    target.mainContent = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.main_content, "field 'mainContent'"), R.id.main_content, "field 'mainContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
