/*
 * Posts an AppEvent on the default EventBus that opens the recipient account number screen under
 * the "fund_transfer" title, with no JSON data.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.AppEvent;
import org.greenrobot.eventbus.EventBus;

public final class FundTransferClickListener implements View.OnClickListener {

    @Override public void onClick(View v) {
        final AppEvent event = new AppEvent("SCREEN_ENTER_RECIPIENT_ACC_NO", null,
                "fund_transfer");
        EventBus.getDefault().post(event);
    }
}
