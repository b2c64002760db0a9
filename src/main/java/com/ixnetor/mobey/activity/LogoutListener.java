/*
 * Dialog click handler that closes the dialog, then passes the MENU_LOGOUT key and the default
 * EventBus to StringUtils.navigateTo.
 */
package com.ixnetor.mobey.activity;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

import unnamed.StringUtils;

public final class LogoutListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StringUtils.navigateTo("MENU_LOGOUT", null, null, EventBus.getDefault());
    }
}
