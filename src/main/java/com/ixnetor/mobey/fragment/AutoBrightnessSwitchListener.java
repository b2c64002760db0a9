/*
 * Keeps the auto-brightness preference in step with a switch: each toggle stores "true" or "false"
 * and sets swtBrightness to match.
 */
package com.ixnetor.mobey.fragment;

import android.widget.CompoundButton;

import unnamed.MobeyUtils;

public final class AutoBrightnessSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            // The value is saved as the text "true" or "false", not as a boolean.
            MobeyUtils.saveLocalPref(this.fragment.getActivity(), "IS_AUTO_SCREEN_BRIGHTNESS", "true");
            // If swtBrightness is the switch this listener is attached to, setting the state it
            // already has triggers no second callback.
            this.fragment.swtBrightness.setChecked(true);
        } else {
            MobeyUtils.saveLocalPref(this.fragment.getActivity(), "IS_AUTO_SCREEN_BRIGHTNESS", "false");
            this.fragment.swtBrightness.setChecked(false);
        }
    }

    public final FragmentSettingApp2AppMode fragment;

    public AutoBrightnessSwitchListener(FragmentSettingApp2AppMode fragment) {
        this.fragment = fragment;
    }
}
