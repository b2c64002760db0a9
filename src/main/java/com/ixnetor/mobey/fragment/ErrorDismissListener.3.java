package com.ixnetor.mobey.fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MainActivity;

/**
 * Closes the given dialog, then performs a back press on the main activity.
 */
public final class ErrorDismissListener implements SweetAlertDialog.OnSweetClickListener {
    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        // Dismisses the dialog held since construction, not the one passed in.
        // TransactionDetailCallback passes the same dialog to both.
        ErrorDismissListener.this.dialog.dismiss();
        MainActivity.instance.onBackPressed();
    }

    public final SweetAlertDialog dialog;

    public ErrorDismissListener(SweetAlertDialog dialog) {
        this.dialog = dialog;
    }
}
