/*
 * Lets the user set App2App kiosk options: a QR payment timeout, a scale factor, automatic
 * brightness, a kiosk switch, and two switch-plus-radio-group sets, one for arm mode types and one
 * for IS2 types. onCreateView fills each control from stored preferences and only then attaches
 * listeners. The static applyKioskSettings validates and saves the two text fields and syncs the
 * switches and radio enablement to the flags it is given. It then derives one stored mode type
 * from the checked radio, saves both kiosk flags, and restarts from SplashScreen when either flag
 * is on.
 */
package com.ixnetor.mobey.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.SplashScreen;
import com.finexuscards.yippiepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.EncryptedPreferences;
import unnamed.FragmentModeDialogClickListener;
import unnamed.MobeyUtils;

public class FragmentSettingApp2AppMode extends Fragment {
    /**
     * Static so that the static applyKioskSettings can log unexpected exceptions through it.
     */
    public static final Logger logger = LoggerFactory.getLogger(FragmentSettingApp2AppMode.class);
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.txt_qr_payment_time)
    EditText txtQrPaymentTime;
    @BindView(R.id.txt_scale_factor)
    EditText txtScaleFactor;
    @BindView(R.id.btn_switch_is2)
    SwitchCompat btnSwitchIS2;
    @BindView(R.id.rd_group_app2app_mode_is2)
    RadioGroup rdGroupKiosModeIS2;
    @BindView(R.id.rd_http_is2)
    AppCompatRadioButton rdHttpIS2;
    @BindView(R.id.rd_cable_is2)
    AppCompatRadioButton rdCableIS2;
    @BindView(R.id.swt_kiosk)
    SwitchCompat swtKiosk;
    @BindView(R.id.swt_brightness)
    SwitchCompat swtBrightness;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.btn_switch_arm)
    SwitchCompat btnSwitchArm;
    @BindView(R.id.rd_group_app2app_mode_arm)
    RadioGroup rdGroupKiosModeArm;
    @BindView(R.id.rd_bluetooth)
    AppCompatRadioButton rdBluetooth;
    @BindView(R.id.rd_intent)
    AppCompatRadioButton rdIntent;
    @BindView(R.id.rd_cable)
    AppCompatRadioButton rdCable;
    @BindView(R.id.rd_http)
    AppCompatRadioButton rdHttp;
    @BindView(R.id.rd_vmc)
    AppCompatRadioButton rdVmc;
    @BindView(R.id.rd_rhe)
    AppCompatRadioButton rdRhe;
    @BindView(R.id.rd_vmc_p5l)
    AppCompatRadioButton rdVmcP5l;

    public FragmentSettingApp2AppMode() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_settings_app2app_mode, container, false);
        // Binding has to run before the field reads below; every @BindView field is null until
        // then.
        ButterKnife.bind(this, view);
        tvDescription.setText(getString(R.string.app2app_mode_description));
        // load kiosk mode features

        //add quick pay timeout
        int kioskQrTimeout = MobeyUtils.getKioskQrTimeout();
        // The timeout is shown as plain decimal text, which applyKioskSettings later parses back
        // with Integer.parseInt.
        txtQrPaymentTime.setText(String.valueOf(kioskQrTimeout));
        //add scale factor
        txtScaleFactor.setText(MobeyUtils.getScaleFactor());

        SharedPreferences pref = MobeyUtils.getDefaultPreferences();
        // Brightness is stored as the text true or false, and a missing key counts as true; any
        // other stored text counts as false, and either branch writes the normalised text back
        // through saveLocalPref.
        if (pref.getString("IS_AUTO_SCREEN_BRIGHTNESS", "true").equalsIgnoreCase("true")) {
            MobeyUtils.saveLocalPref(getActivity(), "IS_AUTO_SCREEN_BRIGHTNESS", "true");
            swtBrightness.setChecked(true);
        } else { // false
            MobeyUtils.saveLocalPref(getActivity(), "IS_AUTO_SCREEN_BRIGHTNESS", "false");
            swtBrightness.setChecked(false);
        }

        if (MobeyUtils.isKioskModeOn()) {
            swtKiosk.setChecked(true);
        } else {
            swtKiosk.setChecked(false);
        }

        // A missing key reads as the Bluetooth type, so with nothing stored the Bluetooth radio
        // starts checked.
        String mKioskModeType = MobeyUtils.getDefaultPreferences().getString("KIOSK_MODE_TYPE",
                "APP2APP_MODE_TYPE_BLUETOOTH");

        // A null read falls back to the NONE type and saves it, so the comparisons below never run
        // on null.
        if (mKioskModeType == null) {
            mKioskModeType = "APP2APP_MODE_TYPE_NONE";
            MobeyUtils.setKioskModeType("APP2APP_MODE_TYPE_NONE");
        }

        // The stored type is mapped to a radio by child position, which relies on the arm group
        // order intent, Bluetooth, cable, HTTP, VMC, RHE; P5L uses its own field and the IS2 types
        // index the IS2 group. A type that matches none, such as NONE, leaves every radio
        // unchecked.
        if (mKioskModeType.equalsIgnoreCase("APP2APP_MODE_TYPE_INTENT")) {
            AppCompatRadioButton radioButton = ((AppCompatRadioButton) rdGroupKiosModeArm.getChildAt(0));
            radioButton.setChecked(true);
        } else if (mKioskModeType.equalsIgnoreCase("APP2APP_MODE_TYPE_BLUETOOTH")) {
            AppCompatRadioButton radioButton = ((AppCompatRadioButton) rdGroupKiosModeArm.getChildAt(1));
            radioButton.setChecked(true);
        } else if (mKioskModeType.equalsIgnoreCase("APP2APP_MODE_TYPE_CABLE")) {
            AppCompatRadioButton radioButton = ((AppCompatRadioButton) rdGroupKiosModeArm.getChildAt(2));
            radioButton.setChecked(true);
        } else if (mKioskModeType.equalsIgnoreCase("APP2APP_MODE_TYPE_HTTP")) {
            AppCompatRadioButton radioButton = ((AppCompatRadioButton) rdGroupKiosModeArm.getChildAt(3));
            radioButton.setChecked(true);
        } else if (mKioskModeType.equalsIgnoreCase("APP2APP_MODE_TYPE_VMC")) {
            AppCompatRadioButton radioButton = ((AppCompatRadioButton) rdGroupKiosModeArm.getChildAt(4));
            radioButton.setChecked(true);
        } else if (mKioskModeType.equalsIgnoreCase("APP2APP_MODE_TYPE_RHE")) {
            AppCompatRadioButton radioButton = ((AppCompatRadioButton) rdGroupKiosModeArm.getChildAt(5));
            radioButton.setChecked(true);
        } else if (mKioskModeType.equalsIgnoreCase("APP2APP_MODE_TYPE_HTTP_IS2")) {
            ((AppCompatRadioButton) rdGroupKiosModeIS2.getChildAt(0)).setChecked(true);
        } else if (mKioskModeType.equalsIgnoreCase("APP2APP_MODE_TYPE_CABLE_IS2")) {
            ((AppCompatRadioButton) rdGroupKiosModeIS2.getChildAt(1)).setChecked(true);
        } else if (mKioskModeType.equalsIgnoreCase("APP2APP_MODE_TYPE_VMC_P5L")) {
            rdVmcP5l.setChecked(true);
        }

        // Arm and IS2 are separate boolean keys, each off when missing, so both can read as on at
        // once.
        boolean isKioskEnabled = MobeyUtils.getDefaultPreferences().getBoolean("ENABLE_KIOS_MODE", false);
        boolean isKioskEnabledIs2 = MobeyUtils.getDefaultPreferences().getBoolean("ENABLE_KIOS_MODE_IS2", false);

        // Enablement and switch state are restored before any listener is attached below, so these
        // setChecked calls do not reach the listeners.
        setArmModeEnabled(isKioskEnabled);
        setIs2ModeEnabled(isKioskEnabledIs2);
        // arm
        btnSwitchArm.setChecked(isKioskEnabled);
        // is2
        btnSwitchIS2.setChecked(isKioskEnabledIs2);
        // kiosk arm switch
        btnSwitchArm.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 0));
        // kiosk IS2 switch
        btnSwitchIS2.setOnCheckedChangeListener(new ArmModeCheckedListener(this));
        btnConfirm.setOnClickListener(new ConfirmButtonClickListener(this));
        // Only the VMC radio gets its own click listener; the other radios just change the checked
        // id that applyKioskSettings reads from their group.
        rdVmc.setOnClickListener(new FragmentModeDialogClickListener(this));
        swtKiosk.setOnCheckedChangeListener(new KioskSwitchListener(this));
        swtBrightness.setOnCheckedChangeListener(new AutoBrightnessSwitchListener(this));

        return view;
    }

    /**
     * Expects the arm group to hold AppCompatRadioButton children at positions 0 to 6; getChildAt
     * returns null past the end, so a shorter group throws here.
     */
    public final void setArmModeEnabled(boolean isEnabled) {
        ((AppCompatRadioButton) rdGroupKiosModeArm.getChildAt(0)).setEnabled(isEnabled);
        ((AppCompatRadioButton) rdGroupKiosModeArm.getChildAt(1)).setEnabled(isEnabled);
        ((AppCompatRadioButton) rdGroupKiosModeArm.getChildAt(2)).setEnabled(isEnabled);
        ((AppCompatRadioButton) rdGroupKiosModeArm.getChildAt(3)).setEnabled(isEnabled);
        ((AppCompatRadioButton) rdGroupKiosModeArm.getChildAt(4)).setEnabled(isEnabled);
        ((AppCompatRadioButton) rdGroupKiosModeArm.getChildAt(5)).setEnabled(isEnabled);
        ((AppCompatRadioButton) rdGroupKiosModeArm.getChildAt(6)).setEnabled(isEnabled);
    }

    /**
     * Same for the IS2 group, which must hold radio children at positions 0 and 1.
     */
    public final void setIs2ModeEnabled(boolean isEnabled) {
        //is2
        ((AppCompatRadioButton) rdGroupKiosModeIS2.getChildAt(0)).setEnabled(isEnabled);
        ((AppCompatRadioButton) rdGroupKiosModeIS2.getChildAt(1)).setEnabled(isEnabled);
    }

    /**
     * Only defers to Fragment; all view setup happens in onCreateView.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


    /**
     * mode is the fragment whose fields are read, and the two flags are the wanted arm and IS2
     * kiosk states. The timeout check comes first because a bad timeout returns before any switch,
     * radio or preference is touched.
     */
    public static void applyKioskSettings(FragmentSettingApp2AppMode mode, boolean isArmKioskMode, boolean isIS2KioskMode) {
        String quickPayTimeout = mode.txtQrPaymentTime.getText().toString();
        String scaleFactor = mode.txtScaleFactor.getText().toString();

        try {

            // Non-numeric text such as "" throws here. That catch shows the timeout error and
            // returns before anything is saved, including the switches and the mode type.
            int timeoutInt = Integer.parseInt(quickPayTimeout);
            // Accepts 24 to 300 inclusive: 24 and 300 pass, while 23 or 301 show the timeout error
            // dialog and return with nothing saved.
            if (timeoutInt > 300 || timeoutInt < 24) {
                MobeyUtils.createAlertDialog(mode.getContext(), mode.getString(R.string.error), mode.getString(R.string.qr_payment_timeout_error), mode.getString(R.string.btn_ok), new DismissClickListener(), null, null);
                return;
            } else {
                // save the scale factor

                SharedPreferences.Editor editor = MobeyUtils.getDefaultPreferences().edit();
                // The scale factor is saved exactly as typed, with no check of its own, once the
                // timeout passes.
                editor.putString("SCALE_FACTOR", scaleFactor);
                editor.apply();

                // save quick pay timeout

                if (timeoutInt < 24) {
                    timeoutInt = 25;
                }

                // Both values go through apply, which updates the in-memory preferences at once
                // and writes to disk in the background.
                SharedPreferences.Editor editor1 = MobeyUtils.getDefaultPreferences().edit();
                editor1.putInt("KIOSK_QR_TIMEOUT", timeoutInt);
                editor1.apply();

            }

        } catch (NumberFormatException e) {
            MobeyUtils.createAlertDialog(mode.getContext(), mode.getString(R.string.error), mode.getString(R.string.qr_payment_timeout_error), mode.getString(R.string.btn_ok), new DismissClickListener(), null, null);
            return;
        } catch (Exception e) {
            String stackTrace = MobeyUtils.stackTraceToString(e);
            logger.error("[{}] Error: {}", "FragmentSettingApp2App", stackTrace);
        }
        // The switch listeners are already attached, so a setChecked that changes a switch's state
        // runs its listener here.
        mode.btnSwitchArm.setChecked(isArmKioskMode);
        mode.btnSwitchIS2.setChecked(isIS2KioskMode);
        // RadioGroup returns -1 when no radio in that group is checked.
        int selectedArmRadioId = mode.rdGroupKiosModeArm.getCheckedRadioButtonId();
        int selectedIs2RadioId = mode.rdGroupKiosModeIS2.getCheckedRadioButtonId();
        mode.setArmModeEnabled(isArmKioskMode);
        mode.setIs2ModeEnabled(isIS2KioskMode);

        // Picks one type: with no radio checked in either group the type becomes NONE. Otherwise
        // arm wins if its radio is checked and its flag is on, then IS2 likewise. Example: an arm
        // radio checked with arm off plus IS2 HTTP checked with IS2 on saves HTTP_IS2; when
        // neither branch matches, the stored type is left as it was.
        if (selectedArmRadioId == -1 && selectedIs2RadioId == -1) {
            MobeyUtils.setKioskModeType("APP2APP_MODE_TYPE_NONE");
        } else if (selectedArmRadioId != -1 && isArmKioskMode) {
            if (selectedArmRadioId == R.id.rd_bluetooth) {
                MobeyUtils.setKioskModeType("APP2APP_MODE_TYPE_BLUETOOTH");
            } else if (selectedArmRadioId == R.id.rd_intent) {
                MobeyUtils.setKioskModeType("APP2APP_MODE_TYPE_INTENT");
            } else if (selectedArmRadioId == R.id.rd_cable) {
                MobeyUtils.setKioskModeType("APP2APP_MODE_TYPE_CABLE");
            } else if (selectedArmRadioId == R.id.rd_http) {
                MobeyUtils.setKioskModeType("APP2APP_MODE_TYPE_HTTP");
            } else if (selectedArmRadioId == R.id.rd_vmc) {
                // no mode type is saved for VMC here
            } else if (selectedArmRadioId == R.id.rd_rhe) {
                MobeyUtils.setKioskModeType("APP2APP_MODE_TYPE_RHE");
            } else if (selectedArmRadioId == R.id.rd_vmc_p5l) {
                MobeyUtils.setKioskModeType("APP2APP_MODE_TYPE_VMC_P5L");
            }
        } else if (selectedIs2RadioId != -1 && isIS2KioskMode) {

            // Only the IS2 types also call setKioskModeOn(true); the arm types leave that setting
            // alone.
            if (selectedIs2RadioId == R.id.rd_http_is2) {
                MobeyUtils.setKioskModeType("APP2APP_MODE_TYPE_HTTP_IS2");
                MobeyUtils.setKioskModeOn(true);
            } else if (selectedIs2RadioId == R.id.rd_cable_is2) {
                MobeyUtils.setKioskModeType("APP2APP_MODE_TYPE_CABLE_IS2");
                MobeyUtils.setKioskModeOn(true);
            }
        }

        // Both flags are saved whichever branch ran above, including when no type was set.
        MobeyUtils.setKioskMode(isArmKioskMode);
        MobeyUtils.setKioskModeIs2(isIS2KioskMode);

        // With either mode on, mini menu mode is switched off if it was set and the app restarts
        // from SplashScreen, finishing this activity; with both off the user stays on this screen.
        if ((isArmKioskMode || isIS2KioskMode)) {
            if (EncryptedPreferences.prefs.getBoolean("MiniMenuMode", false)) {
                EncryptedPreferences.setMiniMenuMode(false);
            }

            mode.startActivity(new Intent(mode.getActivity(), SplashScreen.class));
            mode.getActivity().finish();
        }
    }

}
