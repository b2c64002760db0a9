package com.ixnetor.mobey.fragment;

import android.view.View;

import com.finexuscards.yippiepos.R;

import unnamed.ConfirmChoiceListener;
import unnamed.DismissAction;
import unnamed.MobeyUtils;
import unnamed.SettingsModeClickListener;

/**
 * Confirm button for the app-to-app settings. The ARM switch is checked before the IS2 switch, and
 * each one asks a yes/no question before applying.
 */
public final class ConfirmButtonClickListener implements View.OnClickListener {
  public final FragmentSettingApp2AppMode fragment;

  @Override
  public void onClick(View view) {
    FragmentSettingApp2AppMode.logger.info("[{}] Tapped on Confirm button", "FragmentSettingApp2App");
    FragmentSettingApp2AppMode fragmentSettingApp2AppMode = this.fragment;
    if (fragmentSettingApp2AppMode.btnSwitchArm.isChecked()) {
      String string = fragmentSettingApp2AppMode.getString(R.string.app2app_mode_confirmation);
      String string2 = fragmentSettingApp2AppMode.getString(R.string.app2app_mode_confirmation_des);
      String string3 = fragmentSettingApp2AppMode.getString(R.string.btn_yes);
      MobeyUtils.createAlertDialog(fragmentSettingApp2AppMode.getContext(), string, string2, string3, new ConfirmChoiceListener(this, 0), fragmentSettingApp2AppMode.getString(R.string.btn_no), new SettingsModeClickListener(0, this));
    } else if (fragmentSettingApp2AppMode.btnSwitchIS2.isChecked()) {
      String string4 = fragmentSettingApp2AppMode.getString(R.string.app2app_mode_confirmation);
      String string5 = fragmentSettingApp2AppMode.getString(R.string.app2app_mode_confirmation_des);
      String string6 = fragmentSettingApp2AppMode.getString(R.string.btn_yes);
      MobeyUtils.createAlertDialog(fragmentSettingApp2AppMode.getContext(), string4, string5, string6, new DismissAction(this, 2), fragmentSettingApp2AppMode.getString(R.string.btn_no), new ConfirmChoiceListener(this, 1));
    } else {
      // With neither switch checked, kiosk settings are applied with both flags false and the
      // kiosk mode type is cleared, without asking.
      FragmentSettingApp2AppMode.applyKioskSettings(fragmentSettingApp2AppMode, false, false);
      MobeyUtils.setKioskModeType(null);
    }
  }

  public ConfirmButtonClickListener(FragmentSettingApp2AppMode fragmentSettingApp2AppMode) {
    this.fragment = fragmentSettingApp2AppMode;
  }
}
