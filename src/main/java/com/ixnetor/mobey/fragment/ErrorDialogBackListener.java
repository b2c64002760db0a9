/*
 * Confirm button of an error dialog. It dismisses the dialog stored at construction, not the one
 * passed to onClick, and then runs the main activity's back navigation.
 */
package com.ixnetor.mobey.fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MainActivity;

public final class ErrorDialogBackListener implements SweetAlertDialog.OnSweetClickListener {

    public final SweetAlertDialog dialog;

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        dialog.dismiss();
        MainActivity.instance.onBackPressed();
    }

    public ErrorDialogBackListener(SweetAlertDialog errorDialog) {
        dialog = errorDialog;
    }
}
