/*
 * Click handler that calls StringUtils.navigateTo for SCREEN_SETTLEMENT_SELECT_HOST, passing two
 * nulls and the default EventBus.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.StringUtils;
import org.greenrobot.eventbus.EventBus;

public final class SettleAllReturnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        StringUtils.navigateTo("SCREEN_SETTLEMENT_SELECT_HOST", null, null, EventBus.getDefault());
    }
}
