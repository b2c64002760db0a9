/*
 * Collects a six-digit PIN from an on-screen number pad and returns it to the caller as the
 * TRANSACTION_PIN extra with RESULT_OK. onCreate binds the views, hands the activity to the keypad
 * as its click listener, and reads the setup and reset flags from the launching intent. onClick
 * then grows or shrinks pinInput and lights or clears one of six dot images per key. In setup or
 * reset mode the PIN must be typed twice: the first OK stores it in firstPin and switches to a
 * confirm prompt, and the second OK returns it only if both entries match. The cancel button steps
 * back out of confirmation, or leaves the screen from the first step.
 */
package com.ixnetor.mobey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.adapter.KeyboardView;
import com.finexuscards.yippiepos.R;

import unnamed.PinMismatchDialogListener;

public class ActivityTransactionPIN extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.keyboard_num)
    KeyboardView keyboardView;
    @BindView(R.id.tvTransPIN)
    TextView tvTransPIN;
    @BindView(R.id.ivPin1)
    ImageView ivPin1;
    @BindView(R.id.ivPin2)
    ImageView ivPin2;
    @BindView(R.id.ivPin3)
    ImageView ivPin3;
    @BindView(R.id.ivPin4)
    ImageView ivPin4;
    @BindView(R.id.ivPin5)
    ImageView ivPin5;
    @BindView(R.id.ivPin6)
    ImageView ivPin6;
    @BindView(R.id.btnCancel)
    Button btnCancel;

    /**
     * Digits typed so far in the current entry, from 0 to 6 characters.
     */
    public String pinInput = "";
    /**
     * Entry saved by the first OK in setup or reset mode, compared against the confirmation entry.
     */
    public String firstPin = "";

    /**
     * Filled from the launching intent's extras in onCreate; when both are false, a single entry
     * is enough.
     */
    public boolean isSetup;
    public boolean isReset;
    /**
     * True after the first OK in setup or reset mode, while the second entry is being typed.
     */
    public boolean confirmingPin = false;

    /**
     * Zero, used both as the empty length and as the substring start when deleting.
     */
    public static final int NO_VALUE = 0;

    @Override
    public void onClick(View view) {

        // Every key must be a TextView, because its label decides the action: OK and Delete are
        // matched case-insensitively, and any other label is appended as typed.
        String number = ((TextView) view).getText().toString();

        if (number.equalsIgnoreCase("OK")) {
            // OK does nothing until exactly six characters have been entered.
            if (pinInput.length() == 6) {
                if (isSetup || isReset) {
                    // For the first OK, the entry is kept in firstPin, and pinInput and the dots
                    // are cleared so the same six dots can be reused for the confirmation entry.
                    if (!confirmingPin) {
                        resetPinDots();
                        confirmingPin = true;
                        firstPin = pinInput;
                        pinInput = "";
                        tvTransPIN.setText(getString(R.string.confirm_pin));
                    } else {
                        // For the second OK, the confirmation must equal firstPin before the PIN
                        // is returned.
                        if (pinInput.equalsIgnoreCase(firstPin)) {
                            Intent result = new Intent();
                            result.putExtra("TRANSACTION_PIN", pinInput);
                            setResult(RESULT_OK, result);
                            finish();
                        } else {
                            // On a mismatch, pinInput, firstPin and confirmingPin are left
                            // untouched here; what happens after the non-cancelable dialog is up
                            // to PinMismatchDialogListener.
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);

                            builder.setTitle(R.string.error);
                            builder.setMessage(getString(R.string.error_pin_not_same));
                            builder.setCancelable(false);
                            builder.setNegativeButton(R.string.btn_ok, new PinMismatchDialogListener(this));
                            builder.show();
                        }
                    }
                } else {
                    // Outside setup and reset, a single complete entry is returned immediately.
                    Intent result = new Intent();
                    result.putExtra("TRANSACTION_PIN", pinInput);
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        } else if (number.equalsIgnoreCase("Delete")) {
            // Delete on an empty entry is ignored; otherwise the last character is dropped.
            if (pinInput != null && pinInput.length() > NO_VALUE) {
                pinInput = pinInput.substring(NO_VALUE, pinInput.length() - 1);

                // The shortened length is the index of the dot to clear: going from 3 characters
                // to 2 reaches case 2 and resets ivPin3.
                switch (pinInput.length()) {
                    case 0:
                        ivPin1.setImageResource(R.drawable.transaction_pin_not_pressed);
                        break;
                    case 1:
                        ivPin2.setImageResource(R.drawable.transaction_pin_not_pressed);
                        break;
                    case 2:
                        ivPin3.setImageResource(R.drawable.transaction_pin_not_pressed);
                        break;
                    case 3:
                        ivPin4.setImageResource(R.drawable.transaction_pin_not_pressed);
                        break;
                    case 4:
                        ivPin5.setImageResource(R.drawable.transaction_pin_not_pressed);
                        break;
                    case 5:
                        ivPin6.setImageResource(R.drawable.transaction_pin_not_pressed);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Keys after the sixth are ignored, so pinInput never grows past six characters.
            if (pinInput.length() < 6) {
                pinInput = unnamed.MiscUtils.appendTwoStrings(new StringBuilder(), pinInput, number);

                // After appending, the length names the dot to fill: the third character gives
                // length 3 and lights ivPin3.
                switch (pinInput.length()) {
                    case 1:
                        ivPin1.setImageResource(R.drawable.transaction_pin_pressed);
                        break;
                    case 2:
                        ivPin2.setImageResource(R.drawable.transaction_pin_pressed);
                        break;
                    case 3:
                        ivPin3.setImageResource(R.drawable.transaction_pin_pressed);
                        break;
                    case 4:
                        ivPin4.setImageResource(R.drawable.transaction_pin_pressed);
                        break;
                    case 5:
                        ivPin5.setImageResource(R.drawable.transaction_pin_pressed);
                        break;
                    case 6:
                        ivPin6.setImageResource(R.drawable.transaction_pin_pressed);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * One shared instance, attached to btnCancel in onCreate.
     */
    public final CancelClickListener cancelListener = new CancelClickListener();

    class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Restores the prompt for the current mode, undoing the confirm_pin text set by the
            // first OK.
            if (isSetup) {
                tvTransPIN.setText(getString(R.string.setup_pin));
            } else if (isReset) {
                tvTransPIN.setText(getString(R.string.reset_pin));
            } else {
                tvTransPIN.setText(getString(R.string.transaction_pin));
            }

            if (confirmingPin) {
                // reset as if on the first step
                confirmingPin = false;
                pinInput = "";
                firstPin = "";
                resetPinDots();
            } else {
                // On the first step, cancel closes the screen without calling setResult.
                finish();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back navigation is disabled; the cancel button is used instead.
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_pin);
        ButterKnife.bind(this);

        keyboardView.setupKeys(this, 3);
        btnCancel.setOnClickListener(cancelListener);

        // Without extras both flags stay false, so the screen runs in single-entry mode and
        // tvTransPIN keeps its layout text.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            isSetup = data.getBoolean("IS_SETUP_TRANSACTION_PIN", false);
            isReset = data.getBoolean("IS_RESET_TRANSACTION_PIN", false);
        }

        if (isSetup) {
            tvTransPIN.setText(getString(R.string.setup_pin));
        } else if (isReset) {
            tvTransPIN.setText(getString(R.string.reset_pin));
        }
    }

    /**
     * Clears all six dots; called when moving to the confirmation step and when cancel backs out
     * of it.
     */
    public final void resetPinDots() {
        ivPin1.setImageResource(R.drawable.transaction_pin_not_pressed);
        ivPin2.setImageResource(R.drawable.transaction_pin_not_pressed);
        ivPin3.setImageResource(R.drawable.transaction_pin_not_pressed);
        ivPin4.setImageResource(R.drawable.transaction_pin_not_pressed);
        ivPin5.setImageResource(R.drawable.transaction_pin_not_pressed);
        ivPin6.setImageResource(R.drawable.transaction_pin_not_pressed);
    }
}
