package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.NavigationUtils;
import unnamed.EventDispatcher;

public final class ReturnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Opens the settlement host selection screen with no extra arguments, through the default
        // dispatcher.
        NavigationUtils.showScreen("SCREEN_SETTLEMENT_SELECT_HOST", null, null, EventDispatcher.getDefault());
    }
}
