package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.StringUtils;
import unnamed.yy;

public final class ReturnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Posts "MENU_SETTINGS" with the "lbl_setting" label key.
        StringUtils.postMenuEvent("MENU_SETTINGS", null, "lbl_setting", yy.b());
    }
}
