package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.EventHub;
import unnamed.StringUtils;

public final class GoToMainMenuListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Only posts the "MAIN_MENU" event. Whatever handles that event does the navigation.
        StringUtils.sendEvent("MAIN_MENU", null, "app_name", EventHub.getDefault());
    }
}
