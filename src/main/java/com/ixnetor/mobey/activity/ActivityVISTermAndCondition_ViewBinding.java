/*
 * Binds the toolbar and the terms TextView of ActivityVISTermAndCondition from the inflated view,
 * passing ViewBinder each id, a label naming the field and the expected class; unbind leaves both
 * fields set.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityVISTermAndCondition_ViewBinding implements Unbinder {
  public ActivityVISTermAndCondition_ViewBinding(ActivityVISTermAndCondition target, View source) {
    target.toolbar = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
        R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.text = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tnc_text, "field 'text'"),
        R.id.tnc_text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {

  }
}
