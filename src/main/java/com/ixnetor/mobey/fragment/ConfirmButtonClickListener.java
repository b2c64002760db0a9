/*
 * Handles the Confirm tap on the app-to-app mode settings screen. When the arm switch is on, a
 * yes/no confirmation dialog is shown. Otherwise, when the IS2 switch is on, the same texts are
 * shown with different listeners. With neither on, kiosk settings are applied with both flags
 * false and the kiosk mode type is cleared, without any dialog.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import com.finexuscards.yippiepos.R;

import unnamed.ConfirmChoiceListener;
import unnamed.DismissAction;
import unnamed.MobeyUtils;
import unnamed.SettingsModeClickListener;

public final class ConfirmButtonClickListener implements View.OnClickListener {
  public final FragmentSettingApp2AppMode fragment;

  @Override
  public void onClick(View view) {
    FragmentSettingApp2AppMode.logger.info("[{}] Tapped on Confirm button", "FragmentSettingApp2App");
    FragmentSettingApp2AppMode fragmentSettingApp2AppMode = this.fragment;
    // The arm switch is checked first, so it takes precedence when both switches are on.
    if (fragmentSettingApp2AppMode.btnSwitchArm.isChecked()) {
      String title = fragmentSettingApp2AppMode.getString(R.string.app2app_mode_confirmation);
      String message = fragmentSettingApp2AppMode.getString(R.string.app2app_mode_confirmation_des);
      String yesLabel = fragmentSettingApp2AppMode.getString(R.string.btn_yes);
      // Each yes and no handler receives this click handler and a number; the pairing of handler
      // classes differs between the two branches.
      MobeyUtils.createAlertDialog(fragmentSettingApp2AppMode.getContext(), title, message, yesLabel, new ConfirmChoiceListener(this, 0), fragmentSettingApp2AppMode.getString(R.string.btn_no), new SettingsModeClickListener(0, this));
    } else if (fragmentSettingApp2AppMode.btnSwitchIS2.isChecked()) {
      String title = fragmentSettingApp2AppMode.getString(R.string.app2app_mode_confirmation);
      String message = fragmentSettingApp2AppMode.getString(R.string.app2app_mode_confirmation_des);
      String yesLabel = fragmentSettingApp2AppMode.getString(R.string.btn_yes);
      MobeyUtils.createAlertDialog(fragmentSettingApp2AppMode.getContext(), title, message, yesLabel, new DismissAction(this, 2), fragmentSettingApp2AppMode.getString(R.string.btn_no), new ConfirmChoiceListener(this, 1));
    } else {
      FragmentSettingApp2AppMode.applyKioskSettings(fragmentSettingApp2AppMode, false, false);
      MobeyUtils.setKioskModeType(null);
    }
  }

  public ConfirmButtonClickListener(FragmentSettingApp2AppMode fragmentSettingApp2AppMode) {
    this.fragment = fragmentSettingApp2AppMode;
  }
}
