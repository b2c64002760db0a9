package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.jx1;
import unnamed.yy;

/**
 * Stateless, so one instance per button is enough. Opens SCREEN_MINI_MENU_MODE.
 */
public final class MiniMenuClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        jx1.openScreen("SCREEN_MINI_MENU_MODE", "", "mini_menu", yy.getInstance());
    }
}
