/*
 * Fills the three button fields of DialogArrayAdapterStaticQR by looking up btn_email_qr,
 * btn_save_qr and btn_array_adapter_cancel in the inflated view and casting each one to Button
 * through ViewBinder. The string passed with each lookup names the field it fills, and unbind does
 * nothing, so the fields keep their references.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class DialogArrayAdapterStaticQR_ViewBinding implements Unbinder {
    public DialogArrayAdapterStaticQR_ViewBinding(DialogArrayAdapterStaticQR dialogArrayAdapterStaticQR, View view) {
        dialogArrayAdapterStaticQR.btnEmail = ViewBinder.castView(ViewBinder.findView(view, R.id.btn_email_qr, "field 'btnEmail'"), R.id.btn_email_qr, "field 'btnEmail'", Button.class);
        dialogArrayAdapterStaticQR.btnSave = ViewBinder.castView(ViewBinder.findView(view, R.id.btn_save_qr, "field 'btnSave'"), R.id.btn_save_qr, "field 'btnSave'", Button.class);
        dialogArrayAdapterStaticQR.btnCancel = ViewBinder.castView(ViewBinder.findView(view, R.id.btn_array_adapter_cancel, "field 'btnCancel'"), R.id.btn_array_adapter_cancel, "field 'btnCancel'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
