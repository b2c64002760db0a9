/*
 * Binds ActivityTransactionPIN's keypad, prompt text, six PIN dot images and cancel button during
 * construction. Each view is looked up in source by resource id, cast to the matching field's type
 * and assigned to that field directly, which is why those fields are declared package-private in
 * the activity.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixnetor.mobey.adapter.KeyboardView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityTransactionPIN_ViewBinding implements Unbinder {
  public ActivityTransactionPIN_ViewBinding(ActivityTransactionPIN target, View source) {
    // The keypad is the custom KeyboardView, so the layout's keyboard_num element must be that
    // class for the cast to succeed.
    target.keyboardView = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.keyboard_num, "field 'keyboardView'"), R.id.keyboard_num, "field 'keyboardView'", KeyboardView.class);
    target.tvTransPIN = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvTransPIN, "field 'tvTransPIN'"), R.id.tvTransPIN, "field 'tvTransPIN'", TextView.class);
    // ivPin1 through ivPin6 map one to one to the layout ids with the same names; the activity
    // lights them in that order as characters are typed.
    target.ivPin1 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.ivPin1, "field 'ivPin1'"), R.id.ivPin1, "field 'ivPin1'", ImageView.class);
    target.ivPin2 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.ivPin2, "field 'ivPin2'"), R.id.ivPin2, "field 'ivPin2'", ImageView.class);
    target.ivPin3 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.ivPin3, "field 'ivPin3'"), R.id.ivPin3, "field 'ivPin3'", ImageView.class);
    target.ivPin4 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.ivPin4, "field 'ivPin4'"), R.id.ivPin4, "field 'ivPin4'", ImageView.class);
    target.ivPin5 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.ivPin5, "field 'ivPin5'"), R.id.ivPin5, "field 'ivPin5'", ImageView.class);
    target.ivPin6 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.ivPin6, "field 'ivPin6'"), R.id.ivPin6, "field 'ivPin6'", ImageView.class);
    target.btnCancel = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'"), R.id.btnCancel, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
