/*
 * Fills the four fields of DialogConfirmEmail from the inflated view through ViewBinder.
 * tvPasswordConfirmation is cast to TextView, the confirm_password dismiss and done views to
 * Button, and txt_email to MaterialEditText. The string passed with each lookup names the field it
 * fills, and unbind does nothing, so the fields keep their references after the dialog's view is
 * gone.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import unnamed.ViewBinder;

public class DialogConfirmEmail_ViewBinding implements Unbinder {
    public DialogConfirmEmail_ViewBinding(DialogConfirmEmail dialogConfirmEmail, View view) {
        dialogConfirmEmail.tvPassConfirmation = ViewBinder.castView(ViewBinder.findView(view, R.id.tvPasswordConfirmation, "field 'tvPassConfirmation'"), R.id.tvPasswordConfirmation, "field 'tvPassConfirmation'", TextView.class);
        dialogConfirmEmail.btnDismiss = ViewBinder.castView(ViewBinder.findView(view, R.id.btn_confirm_password_dismiss, "field 'btnDismiss'"), R.id.btn_confirm_password_dismiss, "field 'btnDismiss'", Button.class);
        dialogConfirmEmail.btnDone = ViewBinder.castView(ViewBinder.findView(view, R.id.btn_confirm_password_done, "field 'btnDone'"), R.id.btn_confirm_password_done, "field 'btnDone'", Button.class);
        dialogConfirmEmail.txtEmail = ViewBinder.castView(ViewBinder.findView(view, R.id.txt_email, "field 'txtEmail'"), R.id.txt_email, "field 'txtEmail'", MaterialEditText.class);
    }

    @Override
    public void unbind() {
    }
}
