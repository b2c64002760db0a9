/*
 * Dialog button listener for the sale completion error dialog: it dismisses the dialog, then posts
 * a MENU_SALE_COMPLETION event whose extras carry KEY_TRANSACTION_RELOAD set to true.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import unnamed.AppEvent;
import org.greenrobot.eventbus.EventBus;

public final class ReloadOnDismissListener implements DialogInterface.OnClickListener {
    public ReloadOnDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppEvent event = new AppEvent("MENU_SALE_COMPLETION", (String) null, "sale_completion");

        // The flag goes into the event's own extras Bundle, so the AppEvent constructor must leave
        // extras non-null.
        Bundle data = event.extras;
        data.putBoolean("KEY_TRANSACTION_RELOAD", true);

        EventBus.getDefault().post(event);
    }
}
