/*
 * Calls StringUtils.navigateTo on click with the Bluetooth printer settings screen key, an empty
 * string, a second key and the default EventBus.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;


public final class PrinterClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        StringUtils.navigateTo("SCREEN_SETTING_CONNECT_BLUETOOTH_PRINTER", "", "setting_btn_thermal_printer", EventBus.getDefault());
    }
}
