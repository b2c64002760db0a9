/*
 * Click listener for a SweetAlertDialog button that cancels the dialog it was clicked in.
 */
package com.ixnetor.mobey.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

public final class CancelDialogListener implements SweetAlertDialog.OnSweetClickListener {
    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.cancel();
    }
}
