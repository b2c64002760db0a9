/*
 * Dialog click handler for the rooted-device dialog: it dismisses the dialog, then posts a
 * MENU_SALE_COMPLETION event on the default EventBus with KEY_TRANSACTION_RELOAD set to true in
 * its extras.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

import unnamed.AppEvent;
import org.greenrobot.eventbus.EventBus;

public final class ReloadMenuClickListener implements DialogInterface.OnClickListener {
    public ReloadMenuClickListener() {
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
        AppEvent event = new AppEvent("MENU_SALE_COMPLETION", null, "sale_completion");
        event.extras.putBoolean("KEY_TRANSACTION_RELOAD", true);
        EventBus.getDefault().post(event);
    }
}
