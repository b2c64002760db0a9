/*
 * Lets the user turn on voice confirmation for payments. Three switches write the STATIC, DYNAMIC
 * and CARD voice payment flags through MobeyUtils as soon as they change. Continue installs a
 * VoiceConfirmationHandler on the shared VoiceEngine and starts it, and Cancel just closes the
 * screen. A result for request code 1 does one of two things. It either saves VOICE_ENABLED and
 * finishes with RESULT_OK and isEnabledVoice, or shows an error dialog offering to install
 * text-to-speech data.
 */
package com.ixnetor.mobey.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.finexuscards.yippiepos.R;

import unnamed.MobeyUtils;
import unnamed.VoiceConfirmationHandler;
import unnamed.VoiceEngine;

public class ActivityVoiceConfirmation extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    @BindView(R.id.btn_Continue)
    Button btnContinue;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.btn_card_switch)
    Switch btn_card_switch;

    @BindView(R.id.btn_dynamic_switch)
    Switch btn_dynamic_switch;

    @BindView(R.id.btn_static_switch)
    Switch btn_static_switch;

    /**
     * Created once with the activity and attached to the buttons in onCreate; both are inner
     * classes that reach the activity through ActivityVoiceConfirmation.this.
     */
    public final ContinueClickListener continueClickListener = new ContinueClickListener();

    public final CancelClickListener cancelClickListener = new CancelClickListener();

    private class ContinueClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityVoiceConfirmation activityVoiceConfirmation = ActivityVoiceConfirmation.this;
            // A fresh handler bound to this activity is set on the shared VoiceEngine before each
            // start, replacing any earlier listener.
            VoiceEngine.getInstance().initListener = new VoiceConfirmationHandler(ActivityVoiceConfirmation.this);
            VoiceEngine.getInstance().init(activityVoiceConfirmation.getApplicationContext());
        }
    }

    private class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityVoiceConfirmation.this.finish();
        }
    }

    /**
     * Built once in onCreate, with an empty title and not cancelable.
     */
    public SweetAlertDialog alertDialog;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                // Success means resultCode exactly 1; any other value, RESULT_OK (-1) included,
                // goes to the error dialog.
                if (resultCode == 1) {
                    MobeyUtils.setVoicePaymentType("VOICE_ENABLED", true);

                    Intent intent = new Intent();

                    intent.putExtra("isEnabledVoice", true);

                    // The caller gets a fresh intent whose only extra is isEnabledVoice set to
                    // true.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Not cancelable, so the user must pick one of the two buttons. The positive
                    // slot carries the cancel label and only dismisses. The negative slot carries
                    // the OK label and opens the platform screen for installing text-to-speech
                    // data, leaving this activity open.
                    AlertDialog.Builder manager = new AlertDialog.Builder(this);
                    manager.setTitle(R.string.error);
                    manager.setMessage(R.string.error_no_voice_data);
                    manager.setCancelable(false);
                    manager.setPositiveButton(R.string.btn_cancel, new DismissClickListener());
                    manager.setNegativeButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                            Intent intent = new Intent();
                            intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                            startActivity(intent);
                        }
                    }).show();
                }
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_voice_confirmation);
        ButterKnife.bind(this);

        if (this.alertDialog == null) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, 5);
            this.alertDialog = sweetAlertDialog;
            sweetAlertDialog.setTitleText("");
            alertDialog.setCancelable(false);
        }
        this.btnContinue.setOnClickListener(continueClickListener);
        this.btnCancel.setOnClickListener(cancelClickListener);


        // Each switch change is written at once under its own type key; nothing here sets the
        // switches' starting positions.
        btn_static_switch.setOnCheckedChangeListener(new StaticSwitchListener());

        btn_dynamic_switch.setOnCheckedChangeListener(new DynamicSwitchListener());

        btn_card_switch.setOnCheckedChangeListener(new CardSwitchListener());
    }
}
