/*
 * Mirrors the mini menu screen's kiosk switch onto swtKiosk and turns kiosk mode on or off to
 * match.
 */
package com.ixnetor.mobey.fragment;

import android.widget.CompoundButton;

import unnamed.MobeyUtils;

public final class MiniMenuKioskSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            // The switch is set first, then kiosk mode is applied, so the view and the mode change
            // in the same call.
            this.fragment.swtKiosk.setChecked(true);
            MobeyUtils.setKioskModeOn(true);
        } else {
            this.fragment.swtKiosk.setChecked(false);
            MobeyUtils.setKioskModeOn(false);
        }
    }

    public final FragmentMiniMenuMode fragment;

    public MiniMenuKioskSwitchListener(FragmentMiniMenuMode fragment) {
        this.fragment = fragment;
    }
}
