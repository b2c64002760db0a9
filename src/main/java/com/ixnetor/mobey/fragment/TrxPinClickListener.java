package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.jx1;
import unnamed.yy;

/**
 * Stateless click handler. Opens SCREEN_TRANSACTION_PIN; its button is hidden for non-admins.
 */
public final class TrxPinClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        jx1.openScreen("SCREEN_TRANSACTION_PIN", "", "transaction_pin", yy.getInstance());
    }
}
