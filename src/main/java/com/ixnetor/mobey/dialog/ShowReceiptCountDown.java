/*
 * Runs the receipt dialog's auto-dismiss countdown for a caller-given duration, ticking each
 * second. Each tick writes the remaining time back onto the dialog. When it ends, it resets the
 * button text, reports the receipt done and dismisses.
 */
package com.ixnetor.mobey.dialog;

import android.os.CountDownTimer;

public final class ShowReceiptCountDown extends CountDownTimer {
    public final DialogShowReceipt dialog;

    public ShowReceiptCountDown(DialogShowReceipt dialog, long millis) {
        super(millis, 1000);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Both prompts read this value when they restart the countdown after the user answers.
        dialog.remainingMillis = millisUntilFinished;
        dialog.btnNext.setText("Dismiss in (" + (millisUntilFinished / 1000) + ") seconds ");
    }

    @Override
    public void onFinish() {
        dialog.btnNext.setText("Dismiss");

        if (dialog.listener != null) {
            dialog.listener.onReceiptDone();
        }
        dialog.dismiss();
    }
}
