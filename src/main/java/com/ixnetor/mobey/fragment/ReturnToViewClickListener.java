/*
 * Navigates when clicked. A non-blank rootViewId is posted on the default EventBus as an AppEvent
 * together with the title. A null, empty or whitespace-only id, such as " ", falls back to the
 * transaction history menu.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.AppEvent;
import unnamed.StringUtils;
import org.greenrobot.eventbus.EventBus;

public final class ReturnToViewClickListener implements View.OnClickListener {
    public final String rootViewId;
    public final String rootViewTitle;

    @Override
    public final void onClick(View view) {
        if (this.rootViewId != null && !"".equals(this.rootViewId.trim())) {
            EventBus.getDefault().post(new AppEvent(this.rootViewId, null, this.rootViewTitle));
        } else {
            StringUtils.navigateTo("MENU_TRANSACTION_HISTORY", null, "transaction_history", EventBus.getDefault());
        }
    }

    public ReturnToViewClickListener(String str, String str2) {
        this.rootViewId = str;
        this.rootViewTitle = str2;
    }
}
