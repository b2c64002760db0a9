package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.jx1;
import unnamed.yy;

/**
 * Stateless click handler. Opens SCREEN_SETTING_CONNECT_CARD_READER with no extra argument.
 */
public final class CardReaderClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        jx1.openScreen("SCREEN_SETTING_CONNECT_CARD_READER", "", "setting_btn_terminal_reader", yy.getInstance());
    }
}
