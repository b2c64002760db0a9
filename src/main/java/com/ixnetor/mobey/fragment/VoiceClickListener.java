package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.jx1;
import unnamed.yy;

/**
 * Stateless click handler. Opens SCREEN_SETTING_VOICE_CONFIRMATION with no extra argument.
 */
public final class VoiceClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        jx1.openScreen("SCREEN_SETTING_VOICE_CONFIRMATION", "", "title_voice_confirmation", yy.getInstance());
    }
}
