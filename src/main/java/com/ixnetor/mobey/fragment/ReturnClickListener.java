/*
 * Navigates to MENU_SETTINGS by passing that key, the lbl_setting label and the default EventBus
 * to StringUtils.navigateTo.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.StringUtils;
import org.greenrobot.eventbus.EventBus;

public final class ReturnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        StringUtils.navigateTo("MENU_SETTINGS", null, "lbl_setting", EventBus.getDefault());
    }
}
