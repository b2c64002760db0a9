/*
 * SweetAlertDialog confirm listener that only dismisses the dialog; sendSaleCompletion uses it for
 * connection errors.
 */
package com.ixnetor.mobey.fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

public final class SweetDismissListener implements SweetAlertDialog.OnSweetClickListener {
    public SweetDismissListener() {
    }

    @Override
    public final void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
    }
}
