/*
 * Keeps the app-to-app switches exclusive: turning this switch on saves it, turns arm mode and
 * kiosk mode off and unchecks the arm switch, while turning it off only saves it.
 */
package com.ixnetor.mobey.fragment;

import android.widget.CompoundButton;

import org.slf4j.Logger;

import unnamed.MobeyUtils;

public final class ArmModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
  public final FragmentSettingApp2AppMode fragment;

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
    Logger logger = FragmentSettingApp2AppMode.logger;
    FragmentSettingApp2AppMode fragmentSettingApp2AppMode = this.fragment;
    // Saved before the check, so both states are stored.
    fragmentSettingApp2AppMode.setIs2ModeEnabled(z);
    if (z) {
        fragmentSettingApp2AppMode.setArmModeEnabled(false);
        MobeyUtils.setKioskMode(false);
        fragmentSettingApp2AppMode.btnSwitchArm.setChecked(false);
    }
  }

  public ArmModeCheckedListener(FragmentSettingApp2AppMode fragmentSettingApp2AppMode) {
    this.fragment = fragmentSettingApp2AppMode;
  }
}
