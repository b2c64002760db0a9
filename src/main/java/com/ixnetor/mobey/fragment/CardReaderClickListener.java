/*
 * Calls StringUtils.navigateTo on click with the card-reader settings screen key, an empty string,
 * a second key and the default EventBus.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;


public final class CardReaderClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        StringUtils.navigateTo("SCREEN_SETTING_CONNECT_CARD_READER", "", "setting_btn_terminal_reader", EventBus.getDefault());
    }
}
