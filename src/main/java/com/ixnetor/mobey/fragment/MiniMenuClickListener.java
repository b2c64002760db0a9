/*
 * Calls StringUtils.navigateTo on click with the mini menu screen key, an empty string, a second
 * key and the default EventBus.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;


public final class MiniMenuClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        StringUtils.navigateTo("SCREEN_MINI_MENU_MODE", "", "mini_menu", EventBus.getDefault());
    }
}
