/*
 * Posts a navigation AppEvent on the default EventBus when Done is tapped on a result screen. The
 * isSalesCompletion argument chooses between going back to sale completion, which also resets
 * SessionStore.AMOUNTS, and going back to transaction history. Both events set
 * KEY_TRANSACTION_RELOAD to true.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.View;

import unnamed.AppEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.SessionStore;

public final class DoneClickListener implements View.OnClickListener {
    public final Bundle arguments;

    @Override
    public final void onClick(View view) {
        AppEvent appEvent;
        // A bundle without the flag counts as false, so it goes to transaction history.
        if (!this.arguments.getBoolean("isSalesCompletion", false)) {
            appEvent = new AppEvent("MENU_TRANSACTION_HISTORY", null, "transaction_history");
            appEvent.extras.putBoolean("KEY_TRANSACTION_RELOAD", true);
        } else {
            appEvent = new AppEvent("MENU_SALE_COMPLETION", null, "sale_completion");
            appEvent.extras.putBoolean("KEY_TRANSACTION_RELOAD", true);
            SessionStore.AMOUNTS.reset();
        }
        EventBus.getDefault().post(appEvent);
    }

    public DoneClickListener(Bundle bundle) {
        this.arguments = bundle;
    }
}
