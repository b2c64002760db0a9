/*
 * Fills the two @BindView fields of ActivityKioskModeHttpPayment from the inflated view: the
 * fragment container and the root ConstraintLayout. Each view is found by its ID and cast to the
 * field's type through ViewBinder, together with a description naming the field. unbind is empty,
 * so the bound fields are never cleared.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityKioskModeHttpPayment_ViewBinding implements Unbinder {
  public ActivityKioskModeHttpPayment_ViewBinding(ActivityKioskModeHttpPayment target, View source) {
    target.mFlContainer = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.fl_container, "field 'mFlContainer'"), R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.rootLayout = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.ActivityKioskModeHttpLayout, "field 'rootLayout'"), R.id.ActivityKioskModeHttpLayout, "field 'rootLayout'", ConstraintLayout.class);
  }

    @Override
    public void unbind() {
    }
}
