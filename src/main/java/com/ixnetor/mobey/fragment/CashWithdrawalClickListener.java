/*
 * Posts an AppEvent on the default EventBus that opens the top-up amount screen under the
 * "cash_withdrawal" title, with IsReload set to false in its extras bundle, whereas
 * TopupClickListener posts the same screen with true.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.View;

import unnamed.AppEvent;
import org.greenrobot.eventbus.EventBus;

public final class CashWithdrawalClickListener implements View.OnClickListener {

    @Override public void onClick(View v) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("IsReload", false);
        final AppEvent event = new AppEvent("SCREEN_ENTER_TOPUP_AMOUNT", null,
                "cash_withdrawal");
        event.extras = bundle;
        EventBus.getDefault().post(event);
    }
}
