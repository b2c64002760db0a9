/*
 * A general settings screen for theme, language, biometric login and automatic receipts, all kept
 * as MobeyUtils preferences. Theme and language codes map to child indices 0 to 2 of their radio
 * groups. A change saves the new code and then asks for "SCREEN_SETTING_GENERAL" again through the
 * default EventBus. The biometric row appears only when MobeyUtils.canUseBiometric returns 0 or
 * 11. Turning it on opens a BiometricPrompt, and turning it off clears the preference and calls
 * submitSettings. The biometricPending flag links the switch to submitSettings by deciding whether
 * "Y" or "N" is sent to registerBiometric.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.biometric.BiometricPrompt;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import java.util.concurrent.Executor;

import unnamed.DeviceStatusFragment;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.SessionStore;
import unnamed.SettingsBiometricAuthCallback;
import unnamed.SettingsBiometricRegisterCallback;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;
import androidx.core.content.ContextCompat;

public class FragmentSettingGeneral extends DeviceStatusFragment {
    public static final int NO_ACTION = 0;

    @BindView(R.id.rdGroupGeneralTheme)
    RadioGroup rdGroupGeneralTheme;

    @BindView(R.id.rdGroupGeneralLanguage)
    RadioGroup rdGroupGeneralLanguage;

    @BindView(R.id.btn_switch)
    Switch btnSwitch;

    @BindView(R.id.btn_receipt)
    Switch btnReceipt;

    @BindView(R.id.layout_biometric_login)
    LinearLayout layoutBiometric;

    /**
     * This is set to true just before the biometric prompt and to false when the switch is turned
     * off. submitSettings is static and reads it from the fragment passed in.
     */
    public boolean biometricPending = false;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_setting_general, viewGroup, false);
        super.onCreate(bundle);
        ButterKnife.bind(this, inflate);

        // The mapping is "bl" to child 0, "gr" to 1 and "pl" to 2, compared case-insensitively.
        // Any other code leaves no theme checked.
        String str = MobeyUtils.getLocalThemeColor();
        if (str.equalsIgnoreCase("bl")) {
            ((RadioButton) rdGroupGeneralTheme.getChildAt(0)).setChecked(true);
        } else if (str.equalsIgnoreCase("gr")) {
            ((RadioButton) rdGroupGeneralTheme.getChildAt(1)).setChecked(true);
        } else if (str.equalsIgnoreCase("pl")) {
            ((RadioButton) rdGroupGeneralTheme.getChildAt(2)).setChecked(true);
        }

        // The listener is attached only after the initial selection, so the setChecked calls above
        // neither save nor navigate.
        rdGroupGeneralTheme.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rd, int id) {
                // The checked ID is turned back into a child index. An index outside 0 to 2 saves
                // nothing but still triggers the navigation below.
                RadioButton checkedRadioButton = getActivity().findViewById(id);
                int index = rdGroupGeneralTheme.indexOfChild(checkedRadioButton);

                if (index == 0) {
                    MobeyUtils.setLocalThemeColor("bl");
                } else if (index == 1) {
                    MobeyUtils.setLocalThemeColor("gr");
                } else if (index == 2) {
                    MobeyUtils.setLocalThemeColor("pl");
                }

                // The same screen is asked for again after every theme change.
                StringUtils.navigateTo("SCREEN_SETTING_GENERAL", null, "lbl_setting", EventBus.getDefault());
            }
        });

        // The language code picks the checked child ("en" to 0, "ms" to 1, "zh" to 2) and sets
        // hard-coded labels for both groups. Any other code leaves the layout's labels in place
        // and checks nothing. Changing a label does not fire the theme listener.
        String localLanguageCode = MobeyUtils.getLocalLanguageCode();
        if (localLanguageCode.equalsIgnoreCase("en")) {
            ((RadioButton) rdGroupGeneralLanguage.getChildAt(0)).setChecked(true);
            ((RadioButton) rdGroupGeneralLanguage.getChildAt(0)).setText("English (Default)");
            ((RadioButton) rdGroupGeneralLanguage.getChildAt(1)).setText("Bahasa Malaysia");
            ((RadioButton) rdGroupGeneralLanguage.getChildAt(2)).setText("Chinese");

            ((RadioButton) rdGroupGeneralTheme.getChildAt(0)).setText("Blue (Default)");
            ((RadioButton) rdGroupGeneralTheme.getChildAt(1)).setText("Gray");
            ((RadioButton) rdGroupGeneralTheme.getChildAt(2)).setText("Purple");
        } else if (localLanguageCode.equalsIgnoreCase("ms")) {
            ((RadioButton) rdGroupGeneralLanguage.getChildAt(1)).setChecked(true);
            ((RadioButton) rdGroupGeneralLanguage.getChildAt(0)).setText("English (Default)");
            ((RadioButton) rdGroupGeneralLanguage.getChildAt(1)).setText("Bahasa Malaysia");
            ((RadioButton) rdGroupGeneralLanguage.getChildAt(2)).setText("Cina");

            ((RadioButton) rdGroupGeneralTheme.getChildAt(0)).setText("Blue (Default)");
            ((RadioButton) rdGroupGeneralTheme.getChildAt(1)).setText("Kelabu");
            ((RadioButton) rdGroupGeneralTheme.getChildAt(2)).setText("Ungu");
        } else if (localLanguageCode.equalsIgnoreCase("zh")) {
            ((RadioButton) rdGroupGeneralLanguage.getChildAt(2)).setChecked(true);
            ((RadioButton) rdGroupGeneralLanguage.getChildAt(0)).setText("英語（默認）");
            ((RadioButton) rdGroupGeneralLanguage.getChildAt(1)).setText("馬來語");
            ((RadioButton) rdGroupGeneralLanguage.getChildAt(2)).setText("中文");

            ((RadioButton) rdGroupGeneralTheme.getChildAt(0)).setText("藍色（默認）");
            ((RadioButton) rdGroupGeneralTheme.getChildAt(1)).setText("灰色");
            ((RadioButton) rdGroupGeneralTheme.getChildAt(2)).setText("紫色");
        }

        // Attached after the initial check for the same reason as the theme listener, so the
        // language set from the stored code is not saved again.
        rdGroupGeneralLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rd, int id) {
                RadioButton checkedRadioButton = getActivity().findViewById(id);
                int index = rdGroupGeneralLanguage.indexOfChild(checkedRadioButton);

                if (index == 0) {
                    MobeyUtils.setLocalLanguageCode("en");
                } else if (index == 1) {
                    MobeyUtils.setLocalLanguageCode("ms");
                } else if (index == 2) {
                    MobeyUtils.setLocalLanguageCode("zh");
                }
                StringUtils.navigateTo("SCREEN_SETTING_GENERAL", null, "lbl_setting", EventBus.getDefault());
            }
        });

        // Biometric
        final int biometricStatus = MobeyUtils.canUseBiometric(getContext());
        // Any other status takes the else branch below, which hides the biometric row.
        if (biometricStatus == 0 || biometricStatus == 11) {

            // 11 == User has not enrolled biometric in his/her phone
            // begin handle turn on biometric
            final SharedPreferences pref = MobeyUtils.getDefaultPreferences();
            // The preference is stored as a string. Boolean.valueOf gives true only for "true" in
            // any case, and a missing key reads as "false".
            Boolean isBiometricEnabled = Boolean.valueOf(pref.getString("IS_BIOMETRIC_ENABLED", "false"));
            if (isBiometricEnabled) {
                // The initial state is set before the listener at the next step exists, so it
                // triggers neither a prompt nor a submit.
                setBiometricSwitchChecked(true);
            } else {
                setBiometricSwitchChecked(false);
            }

            btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Status 11 never prompts; the dialog's OK button turns the switch back
                        // off. That fires this listener with false, and because the preference
                        // still reads "false", nothing is submitted.
                        if (biometricStatus == 11) {
                            MobeyUtils.createAlertDialog(getContext(),
                                    getString(R.string.info),
                                    getString(R.string.error_register_fingerprint),
                                    getString(R.string.btn_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // turn off the biometric switch
                                            setBiometricSwitchChecked(false);
                                            // The preference is written as "false" after the
                                            // switch has been turned off.
                                            MobeyUtils.saveLocalPref(getActivity(), "IS_BIOMETRIC_ENABLED", "false");
                                        }
                                    }, null, null);

                        } else {
                            // pop up dialog to request user permission to use biometric
                            biometricPending = true;
                            // The main executor makes the authentication callbacks run on the main
                            // thread.
                            Executor executor = ContextCompat.getMainExecutor(getContext());
                            // The prompt's result is handled by SettingsBiometricAuthCallback,
                            // which is given this fragment.
                            BiometricPrompt biometricPrompt = new BiometricPrompt(FragmentSettingGeneral.this, executor, new SettingsBiometricAuthCallback(FragmentSettingGeneral.this));

                            BiometricPrompt.PromptInfo.Builder promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder();
                            promptInfoBuilder.setTitle("Biometric Authentication");
                            // PromptInfo.Builder.build requires this negative button text when
                            // device credentials are not allowed.
                            promptInfoBuilder.setNegativeButtonText("Cancel");
                            BiometricPrompt.PromptInfo promptInfo = promptInfoBuilder.build();

                            biometricPrompt.authenticate(promptInfo);
                        }
                    } else {
                        // if user switch off the switch, turn off biometric login feature
                        if (Boolean.valueOf(pref.getString("IS_BIOMETRIC_ENABLED", "false"))) {
                            // save to local pref
                            MobeyUtils.saveLocalPref(getActivity(), "IS_BIOMETRIC_ENABLED", "false");
                            // Clearing the flag makes submitSettings send "N", with an empty
                            // token. This path runs only if the preference read "true"; otherwise
                            // switching off changes nothing.
                            biometricPending = false;
                            submitSettings(FragmentSettingGeneral.this, "");
                        }
                    }
                }
            });

        } else {
            // user device not support biometric, hide it
            layoutBiometric.setVisibility(View.GONE);
            // Besides the row being hidden, the switch itself is also hidden and made unclickable.
            btnSwitch.setVisibility(View.GONE);
            btnSwitch.setClickable(false);
        }

        // The stored state is read before the listener is attached, so setting the initial value
        // saves nothing.
        if (Boolean.valueOf(MobeyUtils.getDefaultPreferences().getString("IS_AUTO_RECEIPT_ENABLED", "false"))) {
            btnReceipt.setChecked(true);
        } else {
            btnReceipt.setChecked(false);
        }

        // This saves "true" or "false" to match the switch. Calling setChecked with the state it
        // already has does not fire this listener again.
        btnReceipt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MobeyUtils.saveLocalPref(getActivity(), "IS_AUTO_RECEIPT_ENABLED", "true");
                    btnReceipt.setChecked(true);
                } else {
                    MobeyUtils.saveLocalPref(getActivity(), "IS_AUTO_RECEIPT_ENABLED", "false");
                    btnReceipt.setChecked(false);
                }
            }
        });
        return inflate;
    }

    /**
     * Because the biometric listener is attached, a call that changes the state fires it, as in
     * the switch-off paths.
     */
    public final void setBiometricSwitchChecked(boolean isChecked) {
        if (isChecked) {
            btnSwitch.setChecked(true);
        } else {
            btnSwitch.setChecked(false);
        }
    }

    /**
     * Reads the session, terminal ID, merchant ID and ANDROID_ID, then registers or unregisters
     * biometrics with a flag taken from biometricPending. For example, a pending prompt sends "Y".
     * The progress indicator shown first is dismissed here only on the exception path.
     */
    public static void submitSettings(FragmentSettingGeneral fragmentSettingGeneral, String biometricToken) {
        fragmentSettingGeneral.showProgress();

        SessionStore sessionStore = SessionStore.INSTANCE;
        MerchantSession session = (MerchantSession) sessionStore.get("SESSION_OBJECT");
        SharedPreferences pref = MobeyUtils.getDefaultPreferences();

        // These lookups sit before the try, so an exception thrown while reading them is not
        // caught below.
        String uuid = sessionStore.get("MOBEY_TID").toString();
        String mobeyMid = sessionStore.getMid();
        String androidId = Settings.Secure.getString(fragmentSettingGeneral.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String isEnabled = fragmentSettingGeneral.biometricPending ? "Y" : "N";

        try {
            // The catch below covers only exceptions thrown while building or queueing the call.
            // The response itself goes to SettingsBiometricRegisterCallback.
            session.registerBiometric(mobeyMid, uuid, androidId, isEnabled, biometricToken).addCallback(new SettingsBiometricRegisterCallback(fragmentSettingGeneral));

        } catch (Exception e) {
            // the request could not be sent; reset the switch if biometric is not enabled
            fragmentSettingGeneral.dismissProgress();
            // The switch is reset only when the preference is not "true". Turning the switch off
            // fires its listener, which sees "false" and does not submit again.
            Boolean isBiometricEnabled = Boolean.valueOf(pref.getString("IS_BIOMETRIC_ENABLED", "false"));
            if (!isBiometricEnabled) {
                MobeyUtils.saveLocalPref(fragmentSettingGeneral.getActivity(), "IS_BIOMETRIC_ENABLED", "false");
                fragmentSettingGeneral.setBiometricSwitchChecked(false);
                fragmentSettingGeneral.setBiometricSwitchChecked(false);
            }
            // This alert is shown on every caught failure, whether or not the switch was reset.
            fragmentSettingGeneral.showAlert(fragmentSettingGeneral.getString(R.string.error_lbl_failed_register_bio), fragmentSettingGeneral.getString(R.string.lbl_failed_register_bio));
        }
    }
}
