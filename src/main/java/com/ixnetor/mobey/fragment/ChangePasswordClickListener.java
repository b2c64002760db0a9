/*
 * Calls StringUtils.navigateTo on click with the change-password screen key, an empty string, a
 * second key and the default EventBus.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;


public final class ChangePasswordClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        StringUtils.navigateTo("SCREEN_SETTING_CHANGE_USER_PASSWORD", "", "lbl_change_password", EventBus.getDefault());
    }
}
