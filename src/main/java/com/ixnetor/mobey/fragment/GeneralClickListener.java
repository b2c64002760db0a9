package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.jx1;
import unnamed.yy;

/**
 * Stateless click handler. Opens SCREEN_SETTING_GENERAL with no extra argument.
 */
public final class GeneralClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        jx1.openScreen("SCREEN_SETTING_GENERAL", "", "lbl_general", yy.getInstance());
    }
}
