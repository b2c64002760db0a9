package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.jx1;
import unnamed.yy;

/**
 * Stateless click handler. Opens SCREEN_SETTING_STATIC_QR with no extra argument.
 */
public final class StaticQrClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        jx1.openScreen("SCREEN_SETTING_STATIC_QR", "", "static_qr", yy.getInstance());
    }
}
