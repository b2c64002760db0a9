/*
 * Binds ActivityThirdApp's fl_container FrameLayout into its mFlContainer field during
 * construction, by looking it up in source by id and casting it.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityThirdApp_ViewBinding implements Unbinder {
  public ActivityThirdApp_ViewBinding(ActivityThirdApp target, View source) {
    target.mFlContainer = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.fl_container, "field 'mFlContainer'"), R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
