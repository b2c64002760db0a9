/*
 * Fills the three button fields of DialogArrayAdapterAlipay by looking up btn_generate_qr,
 * btn_scan_qr and btn_array_adapter_cancel in the inflated view and casting each one to Button
 * through ViewBinder. The string passed with each lookup names the field it fills, and unbind does
 * nothing, so the fields keep their references.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class DialogArrayAdapterAlipay_ViewBinding implements Unbinder {
    public DialogArrayAdapterAlipay_ViewBinding(DialogArrayAdapterAlipay dialogArrayAdapterAlipay, View view) {
        dialogArrayAdapterAlipay.btnGenerate = ViewBinder.castView(ViewBinder.findView(view, R.id.btn_generate_qr, "field 'btnGenerate'"), R.id.btn_generate_qr, "field 'btnGenerate'", Button.class);
        dialogArrayAdapterAlipay.btnScan = ViewBinder.castView(ViewBinder.findView(view, R.id.btn_scan_qr, "field 'btnScan'"), R.id.btn_scan_qr, "field 'btnScan'", Button.class);
        dialogArrayAdapterAlipay.btnCancel = ViewBinder.castView(ViewBinder.findView(view, R.id.btn_array_adapter_cancel, "field 'btnCancel'"), R.id.btn_array_adapter_cancel, "field 'btnCancel'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
