/*
 * Wires the password-change screen's views into ActivityRequestChangePassword. The constructor
 * looks each view up in source by resource id, casts it to its field's widget type and assigns it
 * straight to the target's field. All six fields are filled in one pass during construction.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;
import com.google.android.material.textfield.TextInputLayout;

import unnamed.ViewBinder;

public class ActivityRequestChangePassword_ViewBinding implements Unbinder {
  public ActivityRequestChangePassword_ViewBinding(ActivityRequestChangePassword target,
      View source) {
    target.btnSubmit = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'"), R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    // The layout id is ivLeftArrw while the field is ivLeftArrow, so renaming either side means
    // updating this pair together.
    target.ivLeftArrow = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.ivLeftArrw, "field 'ivLeftArrow'"), R.id.ivLeftArrw, "field 'ivLeftArrow'", ImageView.class);
    target.etInputNewPassword = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.etInputNewPassword, "field 'etInputNewPassword'"), R.id.etInputNewPassword, "field 'etInputNewPassword'", EditText.class);
    target.etInputNewPassword2 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.etInputNewPassword2, "field 'etInputNewPassword2'"), R.id.etInputNewPassword2, "field 'etInputNewPassword2'", EditText.class);
    // The two error fields are TextInputLayout wrappers rather than EditTexts, so these casts use
    // that class.
    target.etErrorInput = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.etErrorInput, "field 'etErrorInput'"), R.id.etErrorInput, "field 'etErrorInput'", TextInputLayout.class);
    target.etErrorInput2 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.etErrorInput2, "field 'etErrorInput2'"), R.id.etErrorInput2, "field 'etErrorInput2'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
  }
}
