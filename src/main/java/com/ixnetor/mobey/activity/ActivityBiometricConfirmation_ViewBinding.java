/*
 * Fills the two button fields of an ActivityBiometricConfirmation by finding each id under the
 * source view and casting it to Button through ViewBinder. The quoted field names travel with each
 * lookup. unbind leaves both fields set.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityBiometricConfirmation_ViewBinding implements Unbinder {
    public ActivityBiometricConfirmation_ViewBinding(ActivityBiometricConfirmation target, View source) {
        target.btnContinue = ViewBinder.castView(ViewBinder.findView(source, R.id.btn_Continue, "field 'btnContinue'"), R.id.btn_Continue, "field 'btnContinue'", Button.class);
        target.btnCancel = ViewBinder.castView(ViewBinder.findView(source, R.id.btn_cancel, "field 'btnCancel'"), R.id.btn_cancel, "field 'btnCancel'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
