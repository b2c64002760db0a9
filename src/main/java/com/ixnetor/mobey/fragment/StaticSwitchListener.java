/*
 * Stores the on/off state of the static voice payment option under the STATIC key whenever its
 * switch is toggled.
 */
package com.ixnetor.mobey.fragment;

import android.widget.CompoundButton;

import unnamed.MobeyUtils;

public final class StaticSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MobeyUtils.setVoicePaymentType("STATIC", isChecked);
    }
}
