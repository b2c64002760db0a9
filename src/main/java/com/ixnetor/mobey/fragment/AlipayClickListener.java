/*
 * Posts an AppEvent for SCREEN_PAYMENT_QR_STATIC_CODE on the default EventBus, with a Bundle whose
 * ServCde is AQ; FragmentSettingStaticQRCode attaches it to btnAlipay.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.View;

import unnamed.AppEvent;
import org.greenrobot.eventbus.EventBus;

public final class AlipayClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        AppEvent event = new AppEvent("SCREEN_PAYMENT_QR_STATIC_CODE", null, "static_qr");
        Bundle bundle = new Bundle();
        bundle.putString("ServCde", "AQ");
        event.extras = bundle;
        EventBus.getDefault().post(event);
    }
}
