/*
 * Screen with Continue and Cancel buttons that starts a biometric prompt on Continue. The Continue
 * listener asks canUseBiometric for a code. Code 0 opens a BiometricPrompt whose results go to
 * BiometricConfirmationCallback, code 11 shows an info dialog with the error_register_fingerprint
 * text, and any other code does nothing. Cancel finishes the activity. onCreate binds the views
 * with ButterKnife before attaching the listeners and prepares a non-cancelable dialog.
 */
package com.ixnetor.mobey.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.finexuscards.yippiepos.R;

import java.util.concurrent.Executor;

import unnamed.BiometricConfirmationCallback;
import androidx.core.content.ContextCompat;
import unnamed.MobeyUtils;

public class ActivityBiometricConfirmation extends AppCompatActivity {


    /**
     * The only code for which the prompt is shown.
     */
    public static final int DEFAULT_CODE = 0;

    @BindView(R.id.btn_Continue)
    Button btnContinue;
    @BindView(R.id.btn_cancel)
    Button btnCancel;


    public SweetAlertDialog progressDialog;

    public final View.OnClickListener continueListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int i = MobeyUtils.canUseBiometric(getApplicationContext());
            // Codes other than 0 and 11 fall through with no feedback to the user.
            if (i == DEFAULT_CODE || i == 11) {
                if (i == 11) {
                    MobeyUtils.createAlertDialog(ActivityBiometricConfirmation.this, getString(R.string.info), getString(R.string.error_register_fingerprint), getString(R.string.btn_ok), null, null, null);
                } else {
                    // The main executor makes the callback methods run on the UI thread.
                    Executor executor = ContextCompat.getMainExecutor(getApplicationContext());
                    // The prompt is tied to this activity, and its results go to
                    // BiometricConfirmationCallback.
                    BiometricPrompt biometricPrompt = new BiometricPrompt(ActivityBiometricConfirmation.this, executor, new BiometricConfirmationCallback(ActivityBiometricConfirmation.this));
                    BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
                    builder.setTitle("Biometric Authentication");
                    // A negative button text is required here, since build() rejects prompt info
                    // that has neither this text nor device-credential fallback.
                    builder.setNegativeButtonText("Cancel");
                    biometricPrompt.authenticate(builder.build());
                }
            }
        }
    };
    public final View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            ActivityBiometricConfirmation.this.finish();
        }
    };

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_biometric_confirmation);
        // Must run before the listeners are set, or btnContinue and btnCancel are still null.
        ButterKnife.bind(this);
        if (progressDialog == null) {
            progressDialog = new SweetAlertDialog(this, 5);
            progressDialog.setTitleText("");
            progressDialog.setCancelable(false);
        }
        btnContinue.setOnClickListener(continueListener);
        btnCancel.setOnClickListener(cancelListener);
    }

}
