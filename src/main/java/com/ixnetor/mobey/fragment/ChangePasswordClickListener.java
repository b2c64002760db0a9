package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.jx1;
import unnamed.yy;

/**
 * Stateless click handler. Opens SCREEN_SETTING_CHANGE_USER_PASSWORD with no extra argument.
 */
public final class ChangePasswordClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        jx1.openScreen("SCREEN_SETTING_CHANGE_USER_PASSWORD", "", "lbl_change_password", yy.getInstance());
    }
}
