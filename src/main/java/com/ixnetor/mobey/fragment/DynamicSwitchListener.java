/*
 * Stores the on/off state of the dynamic voice payment option under the DYNAMIC key whenever its
 * switch is toggled.
 */
package com.ixnetor.mobey.fragment;

import android.widget.CompoundButton;

import unnamed.MobeyUtils;

public final class DynamicSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MobeyUtils.setVoicePaymentType("DYNAMIC", isChecked);
    }
}
