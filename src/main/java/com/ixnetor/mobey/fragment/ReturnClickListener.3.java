package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.AppEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Returns to transaction history and asks it to reload. This is the same event sent by the refund
 * result dialog's default path.
 */
final class ReturnClickListener implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        AppEvent event = new AppEvent("MENU_TRANSACTION_HISTORY", null, "transaction_history");
        event.bundle.putBoolean("KEY_TRANSACTION_RELOAD",true);
        EventBus.getDefault().post(event);
    }
}
