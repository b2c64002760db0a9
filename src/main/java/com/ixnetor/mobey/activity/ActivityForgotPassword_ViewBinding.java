/*
 * Assigns the email field, send button and back arrow of an ActivityForgotPassword by finding each
 * id under the source view and casting it to its widget type through ViewBinder. The quoted
 * strings name the target field for each lookup. unbind leaves the fields set.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityForgotPassword_ViewBinding implements Unbinder {
    /**
     * The target fields are package-private, which lets this same-package class assign them
     * directly.
     */
    public ActivityForgotPassword_ViewBinding(ActivityForgotPassword forgotPassword, View source) {
        forgotPassword.etEmail = ViewBinder.castView(ViewBinder.findView(source, R.id.etInputEmail, "field 'etEmail'"), R.id.etInputEmail, "field 'etEmail'", EditText.class);
        forgotPassword.btnSendOTPCde = ViewBinder.castView(ViewBinder.findView(source, R.id.btnSendOTPCode, "field 'btnSendOTPCde'"), R.id.btnSendOTPCode, "field 'btnSendOTPCde'", Button.class);
        forgotPassword.ivLeftArrow = ViewBinder.castView(ViewBinder.findView(source, R.id.ivLeftArrow, "field 'ivLeftArrow'"), R.id.ivLeftArrow, "field 'ivLeftArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
