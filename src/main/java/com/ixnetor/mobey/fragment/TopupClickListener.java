/*
 * Posts an AppEvent on the default EventBus that opens the top-up amount screen under the "topup"
 * title, with IsReload set to true in its extras bundle; the cash withdrawal listener sends the
 * same screen with false.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.View;

import unnamed.AppEvent;
import org.greenrobot.eventbus.EventBus;

public final class TopupClickListener implements View.OnClickListener {

    @Override public void onClick(View v) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("IsReload", true);
        final AppEvent event = new AppEvent("SCREEN_ENTER_TOPUP_AMOUNT", null, "topup");
        event.extras = bundle;
        EventBus.getDefault().post(event);
    }
}
