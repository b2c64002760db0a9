/*
 * Stores the on/off state of the card voice payment option under the CARD key whenever its switch
 * is toggled.
 */
package com.ixnetor.mobey.fragment;

import android.widget.CompoundButton;

import unnamed.MobeyUtils;

public final class CardSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MobeyUtils.setVoicePaymentType("CARD", isChecked);
    }
}
