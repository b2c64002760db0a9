/*
 * Assigns the four view fields of DialogConfirmPassword from the inflated layout. ButterKnife.bind
 * finds this class by the target's class name plus the _ViewBinding suffix, then calls this
 * constructor with the dialog and its root view.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import unnamed.ViewBinder;

public class DialogConfirmPassword_ViewBinding implements Unbinder {
    public DialogConfirmPassword_ViewBinding(DialogConfirmPassword target, View source) {
        // Each assignment passes the view id, a label naming the target field, and the expected
        // widget class to findRequiredView and castView.
        target.tvPassConfirmation = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvPasswordConfirmation, "field 'tvPassConfirmation'"), R.id.tvPasswordConfirmation, "field 'tvPassConfirmation'", TextView.class);
        target.btnDismiss = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_confirm_password_dismiss, "field 'btnDismiss'"), R.id.btn_confirm_password_dismiss, "field 'btnDismiss'", Button.class);
        target.btnDone = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_confirm_password_done, "field 'btnDone'"), R.id.btn_confirm_password_done, "field 'btnDone'", Button.class);
        target.txtPassword = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtPassword, "field 'txtPassword'"), R.id.txtPassword, "field 'txtPassword'", MaterialEditText.class);
    }

    @Override
    public void unbind() {
    }
}
