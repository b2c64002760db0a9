package com.ixnetor.mobey.fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MainActivity;

/**
 * Closes the error dialog, then leaves the current screen through the main activity's back
 * handling.
 */
public final class ErrorDialogClickListener implements SweetAlertDialog.OnSweetClickListener {
    /** The dialog the listener is set on, when the caller names it; onClick closes that same dialog. */
    public final SweetAlertDialog dialog;

    public ErrorDialogClickListener() {
        this(null);
    }

    public ErrorDialogClickListener(SweetAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        MainActivity.instance.onBackPressed();
    }
}
