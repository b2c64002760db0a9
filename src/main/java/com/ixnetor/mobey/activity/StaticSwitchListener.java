/*
 * Writes the switch state as the STATIC voice payment type flag each time it changes, for the
 * voice confirmation screen.
 */
package com.ixnetor.mobey.activity;

import android.widget.CompoundButton;

import unnamed.MobeyUtils;

final class StaticSwitchListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MobeyUtils.setVoicePaymentType("STATIC", isChecked);
    }
}
