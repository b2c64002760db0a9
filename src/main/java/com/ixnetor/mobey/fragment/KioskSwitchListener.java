/*
 * Mirrors a settings switch toggle onto swtKiosk and turns kiosk mode on or off to match.
 */
package com.ixnetor.mobey.fragment;

import android.widget.CompoundButton;

import unnamed.MobeyUtils;

public final class KioskSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            // The switch is updated before kiosk mode changes, so the screen already shows the new
            // state when the mode is applied.
            this.fragment.swtKiosk.setChecked(true);
            MobeyUtils.setKioskModeOn(true);
        } else {
            this.fragment.swtKiosk.setChecked(false);
            MobeyUtils.setKioskModeOn(false);
        }
    }

    public final FragmentSettingApp2AppMode fragment;

    public KioskSwitchListener(FragmentSettingApp2AppMode fragment) {
        this.fragment = fragment;
    }
}
