package com.ixnetor.mobey.receiver;

import android.content.DialogInterface;

import unnamed.jx1;
import unnamed.yy;

public final class LogoutClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is closed before MENU_LOGOUT is sent, and this is the only action the timeout
        // dialog offers.
        jx1.t("MENU_LOGOUT", null, null, yy.b());
    }

}
