/*
 * Shows the voice payment settings: a master switch and three sub-switches (static, dynamic,
 * card), each read from and written back through MobeyUtils voice payment keys. onCreateView binds
 * the views and restores each switch from its stored flag. It then shows or hides the sub-switches
 * according to the master flag, and only after that attaches the listeners. Turning the master on
 * registers a VoiceInitCallback for this fragment, starts the voice engine and reveals the
 * sub-switches. Turning it off stores false for all three sub-options and hides them.
 * onActivityResult handles the speech-data check on request code 1, either dismissing the progress
 * message or offering to install speech data.
 */
package com.ixnetor.mobey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.DeviceStatusFragment;
import unnamed.MobeyUtils;
import unnamed.VoiceEngine;
import unnamed.VoiceInitCallback;

public class FragmentVoiceConfirmation extends DeviceStatusFragment {
    public static final Logger logger = LoggerFactory.getLogger(FragmentVoiceConfirmation.class);

    @BindView(R.id.enable_switch)
    Switch swtEnable;

    @BindView(R.id.static_switch)
    Switch swtStatic;

    @BindView(R.id.dynamic_switch)
    Switch swtDynamic;

    @BindView(R.id.card_switch)
    Switch swtCard;

    public final void enableSwitches() {
        swtStatic.setEnabled(true);
        swtDynamic.setEnabled(true);
        swtCard.setEnabled(true);

        swtStatic.setVisibility(View.VISIBLE);
        swtDynamic.setVisibility(View.VISIBLE);
        swtCard.setVisibility(View.VISIBLE);
    }

    /**
     * Besides hiding and disabling the sub-switches, this shuts down the shared TextToSpeech
     * instance, so voice output needs VoiceEngine.init again before it can be used.
     */
    public final void disableSwitches() {
        swtStatic.setEnabled(false);
        swtDynamic.setEnabled(false);
        swtCard.setEnabled(false);

        swtStatic.setVisibility(View.INVISIBLE);
        swtDynamic.setVisibility(View.INVISIBLE);
        swtCard.setVisibility(View.INVISIBLE);

        // The shutdown is skipped when there is no engine instance or the engine has no
        // TextToSpeech yet, for example when the screen opens with voice disabled.
        if (null != VoiceEngine.getInstance() && null != VoiceEngine.getInstance().textToSpeech)
            VoiceEngine.getInstance().textToSpeech.shutdown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is acted on; for any other code only the superclass handling runs.
        switch (requestCode) {
            case 1: {
                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                    // success
                    dismissProgress();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.error);
                    builder.setMessage(R.string.error_no_voice_data);
                    builder.setCancelable(false);
                    // The button labelled Cancel just closes the dialog, while the one labelled OK
                    // also opens the platform's speech data installer through
                    // ACTION_INSTALL_TTS_DATA.
                    builder.setPositiveButton(R.string.btn_cancel, new DialogDismissListener()).setNegativeButton(R.string.btn_ok, (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                        startActivity(intent);
                    }).show();
                    // Unchecking the master switch fires its listener, which stores false for
                    // every voice option and hides the sub-switches.
                    swtEnable.setChecked(false);
                }
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_voice_confirmation, container, false);
        ButterKnife.bind(this, v);
        Boolean voiceEnabled = MobeyUtils.isVoicePaymentType("VOICE_ENABLED");
        Boolean staticEnabled = MobeyUtils.isVoicePaymentType("STATIC");
        Boolean dynamicEnabled = MobeyUtils.isVoicePaymentType("DYNAMIC");
        Boolean cardEnabled = MobeyUtils.isVoicePaymentType("CARD");

        // The stored state is applied before any listener is attached, so restoring it neither
        // writes the flags back nor starts the voice engine.
        swtEnable.setChecked(voiceEnabled);
        swtStatic.setChecked(staticEnabled);
        swtDynamic.setChecked(dynamicEnabled);
        swtCard.setChecked(cardEnabled);

        if (!voiceEnabled)
            disableSwitches();
        else
            enableSwitches();

        swtEnable.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MobeyUtils.setVoicePaymentType("VOICE_ENABLED", isChecked);
            if (swtEnable.isChecked()) {
                showMessage(getString(R.string.initializing));
                // The callback is installed before init so that the engine's initialisation result
                // reaches this fragment.
                VoiceEngine.getInstance().initListener = new VoiceInitCallback(this);
                VoiceEngine.getInstance().init(requireActivity().getApplicationContext());
                enableSwitches();
            } else {
                // In this branch isChecked is false, so all three options are stored as false.
                // Unchecking the sub-switches also fires their own listeners, which store the same
                // false values again.
                MobeyUtils.setVoicePaymentType("STATIC", isChecked);
                MobeyUtils.setVoicePaymentType("DYNAMIC", isChecked);
                MobeyUtils.setVoicePaymentType("CARD", isChecked);
                swtStatic.setChecked(isChecked);
                swtDynamic.setChecked(isChecked);
                swtCard.setChecked(isChecked);
                disableSwitches();
            }
        });
        swtStatic.setOnCheckedChangeListener(new StaticSwitchListener());
        swtDynamic.setOnCheckedChangeListener(new DynamicSwitchListener());
        swtCard.setOnCheckedChangeListener(new CardSwitchListener());

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
