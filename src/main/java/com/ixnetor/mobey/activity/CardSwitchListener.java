/*
 * Writes the switch state as the CARD voice payment type flag each time it changes, for the voice
 * confirmation screen.
 */
package com.ixnetor.mobey.activity;

import android.widget.CompoundButton;

import unnamed.MobeyUtils;

final class CardSwitchListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MobeyUtils.setVoicePaymentType("CARD", isChecked);
    }
}
