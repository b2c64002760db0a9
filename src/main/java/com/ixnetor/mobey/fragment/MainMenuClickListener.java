/*
 * Confirm handler for a SweetAlertDialog: it closes the dialog it was built with, then calls
 * StringUtils.navigateTo with the MAIN_MENU key and the default EventBus.
 */
package com.ixnetor.mobey.fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;

public final class MainMenuClickListener implements SweetAlertDialog.OnSweetClickListener {
    private final SweetAlertDialog dialog;

    public MainMenuClickListener(SweetAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        // Dismisses the stored dialog rather than the argument; FragmentDailySales passes the same
        // dialog to both.
        dialog.dismiss();
        StringUtils.navigateTo("MAIN_MENU", null, "app_name", EventBus.getDefault());
    }
}
