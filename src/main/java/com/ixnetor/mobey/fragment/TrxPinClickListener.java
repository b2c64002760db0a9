/*
 * Calls StringUtils.navigateTo on click with the transaction PIN screen key, an empty string, a
 * second key and the default EventBus.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;


public final class TrxPinClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        StringUtils.navigateTo("SCREEN_TRANSACTION_PIN", "", "transaction_pin", EventBus.getDefault());
    }
}
