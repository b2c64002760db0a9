package com.ixnetor.mobey.fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MainActivity;

/**
 * Dismisses the dialog, then backs out of the current screen through MainActivity.instance, which
 * must be set.
 */
public final class DismissDialogListener implements SweetAlertDialog.OnSweetClickListener {
    public final SweetAlertDialog dialog;

    public DismissDialogListener(SweetAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        dialog.dismiss();
        MainActivity c = MainActivity.instance;
        c.onBackPressed();
    }
}
