package com.ixnetor.mobey.fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Closes the dialog it was constructed with. The clicked dialog passed to onClick is ignored.
 */
public final class DismissClickListener implements SweetAlertDialog.OnSweetClickListener {

    public final SweetAlertDialog dialog;

    public DismissClickListener(SweetAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(SweetAlertDialog clicked) {
        this.dialog.dismiss();
    }
}
