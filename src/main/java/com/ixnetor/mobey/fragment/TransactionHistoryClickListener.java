/*
 * Opens the transaction history menu on click by posting an event on the default EventBus, with
 * the reload flag set so the list is fetched again.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.View;

import unnamed.AppEvent;
import org.greenrobot.eventbus.EventBus;

public final class TransactionHistoryClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        AppEvent menuRequest = new AppEvent("MENU_TRANSACTION_HISTORY", null, "transaction_history");
        Bundle bundle = menuRequest.extras;
        // The reload flag is added to the event's extras before posting, so receivers see it when
        // they handle the event.
        bundle.putBoolean("KEY_TRANSACTION_RELOAD", true);
        EventBus.getDefault().post(menuRequest);
    }
}
