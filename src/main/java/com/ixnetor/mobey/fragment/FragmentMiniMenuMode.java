/*
 * Provides the settings screen for mini menu mode and kiosk mode. onCreateView sets the mode
 * switch from the stored "MiniMenuMode" preference and the kiosk switch from MobeyUtils, then
 * attaches listeners to the kiosk switch, confirm button and sale history button. Toggling the
 * mode switch saves nothing by itself. confirmModeToggle reads the switch and opens a yes/no
 * dialog whose listeners act on the choice. setMiniMenuEnabled saves the flag and, when enabling,
 * restarts the app at SplashScreen.
 */
package com.ixnetor.mobey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.SplashScreen;
import com.finexuscards.yippiepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.DeviceStatusFragment;
import unnamed.DismissAction;
import unnamed.EncryptedPreferences;
import unnamed.MiniMenuConfirmListener;
import unnamed.MiniMenuModeDisableListener;
import unnamed.MobeyUtils;
import unnamed.SaleHistoryClickListener;

public class FragmentMiniMenuMode extends DeviceStatusFragment {

  @BindView(R.id.btn_confirm)
  Button btnConfirm;
  @BindView(R.id.btn_switch)
  public SwitchCompat btnSwitch;

  @BindView(R.id.swt_kiosk)
  SwitchCompat swtKiosk;

  @BindView(R.id.btnSaleHistory)
  Button btnSaleHistory;
  @BindView(R.id.tv_description)
  TextView tvDescription;
  public static final Logger log5 = LoggerFactory.getLogger(FragmentMiniMenuMode.class);

  @Override
  public final View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View v = inflater.inflate(R.layout.fragment_mini_menu_mode, container, false);
    ButterKnife.bind(this, v);
    tvDescription.setText(getString(R.string.mini_menu_mode_description));
    btnSaleHistory.setOnClickListener(new SaleHistoryClickListener());

    // Defaults to false when the preference has never been written.
    boolean isMiniMode = EncryptedPreferences.prefs.getBoolean("MiniMenuMode", false);

    // The switch only shows the stored value; flipping it later saves nothing until the
    // confirmation path runs.
    btnSwitch.setChecked(isMiniMode);

    // The kiosk listener is attached after setChecked, so setting the initial state here does not
    // fire it.
    if (MobeyUtils.isKioskModeOn()) {
      swtKiosk.setChecked(true);
    } else {
      swtKiosk.setChecked(false);
    }
    swtKiosk.setOnCheckedChangeListener(new MiniMenuKioskSwitchListener(this));
    btnConfirm.setOnClickListener(new MiniMenuConfirmListener(this, 2));
    return v;
  }

  /**
   * Chooses the dialog from the switch's current state. When checked, it asks to enable: yes goes
   * to MiniMenuModeClickListener and no to DismissAction. When unchecked, it asks to disable: yes
   * goes to MiniMenuModeDisableListener and no to MiniMenuModeClickListener.
   */
  public static void confirmModeToggle(FragmentMiniMenuMode fragmentMiniMenuModeClass) {
    if (fragmentMiniMenuModeClass.btnSwitch.isChecked()) {
      String title = fragmentMiniMenuModeClass.getString(R.string.mini_menu_mode_confirmation);
      String msg = fragmentMiniMenuModeClass.getString(R.string.mini_menu_mode_confirmation_des);
      MobeyUtils.createAlertDialog(fragmentMiniMenuModeClass.getContext(), title, msg,
              fragmentMiniMenuModeClass.getString(R.string.btn_yes),
              new MiniMenuModeClickListener(fragmentMiniMenuModeClass, 0),
              fragmentMiniMenuModeClass.getString(R.string.btn_no),
              new DismissAction(fragmentMiniMenuModeClass, 1)
      );

    } else {
      //disable mini menu mode
      String titleDisableMiniMenu =
              fragmentMiniMenuModeClass.getString(R.string.mini_menu_mode_disable_confirmation);
      String msgDisableMiniMenu =
              fragmentMiniMenuModeClass.getString(R.string.mini_menu_mode_disable_confirmation_des);
      MobeyUtils.createAlertDialog(fragmentMiniMenuModeClass.getContext(), titleDisableMiniMenu,
              msgDisableMiniMenu, fragmentMiniMenuModeClass.getString(R.string.btn_yes),
              new MiniMenuModeDisableListener(fragmentMiniMenuModeClass, 0),
              fragmentMiniMenuModeClass.getString(R.string.btn_no),
              new MiniMenuModeClickListener(fragmentMiniMenuModeClass, 1)
      );

    }
  }

  /**
   * Always saves the flag first. Only enabling leaves the screen: it starts SplashScreen and
   * finishes the current activity so the app restarts into the mini menu flow. Disabling only
   * saves and stays on this screen.
   */
  public final void setMiniMenuEnabled(boolean enabled) {
    EncryptedPreferences.setMiniMenuMode(enabled);
    if (enabled) {
      log5.info("[{}] Enabled mini menu mode. Go to SpashScreen", "FragmentMiniMenuMode");
      startActivity(new Intent(getActivity(), SplashScreen.class));
      requireActivity().finish();
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

}
