package com.ixnetor.mobey.activity;

import android.content.DialogInterface;

import unnamed.MenuHandler;
import unnamed.MenuContext;

public final class LogoutListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MenuHandler.handleMenu("MENU_LOGOUT", null, null, MenuContext.getDefault());
    }
}
