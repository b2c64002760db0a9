/*
 * Click handler that asks StringUtils to navigate to MAIN_MENU through the default EventBus.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.StringUtils;
import org.greenrobot.eventbus.EventBus;

public final class GoToMainMenuListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        StringUtils.navigateTo("MAIN_MENU", null, "app_name", EventBus.getDefault());
    }
}
