/*
 * When the void-success return button is tapped, posts a navigation event on EventBus with
 * KEY_TRANSACTION_RELOAD set to true, targeting either the given root view or transaction history.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.AppEvent;
import org.greenrobot.eventbus.EventBus;

public final class VoidReturnClickListener implements View.OnClickListener {
    public final String rootViewId;
    public final String rootViewTitle;

    @Override
    public void onClick(View v) {
        // A null, empty or whitespace-only id, for example "  ", falls back to transaction
        // history. A usable id is sent with its title as given, even if the title is null.
        if (rootViewId != null && !"".equals(rootViewId.trim())) {
            AppEvent event = new AppEvent(rootViewId, null, rootViewTitle);
            event.extras.putBoolean("KEY_TRANSACTION_RELOAD", true);
            EventBus.getDefault().post(event);
        } else {
            AppEvent e = new AppEvent("MENU_TRANSACTION_HISTORY", null, "transaction_history");
            e.extras.putBoolean("KEY_TRANSACTION_RELOAD", true);
            EventBus.getDefault().post(e);
        }
    }

    public VoidReturnClickListener(String rootViewId, String rootViewTitle) {
        this.rootViewId = rootViewId;
        this.rootViewTitle = rootViewTitle;
    }
}
