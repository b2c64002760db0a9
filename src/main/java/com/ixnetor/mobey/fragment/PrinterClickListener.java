package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.jx1;
import unnamed.yy;

/**
 * Stateless click handler. Opens SCREEN_SETTING_CONNECT_BLUETOOTH_PRINTER with no extra argument.
 */
public final class PrinterClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        jx1.openScreen("SCREEN_SETTING_CONNECT_BLUETOOTH_PRINTER", "", "setting_btn_thermal_printer", yy.getInstance());
    }
}
