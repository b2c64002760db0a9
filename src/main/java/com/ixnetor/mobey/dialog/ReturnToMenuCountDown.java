/*
 * Gives the return-to-menu dialog a ten-second countdown and relabels its wait button each second.
 * When the count ends it calls the listener's onDismiss, if one is set, and closes the dialog.
 */
package com.ixnetor.mobey.dialog;

import android.os.CountDownTimer;

public final class ReturnToMenuCountDown extends CountDownTimer {
    public final DialogReturnToMenu dialog;

    public ReturnToMenuCountDown(DialogReturnToMenu dialog) {
        super(10_000, 1000);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncates to whole seconds, for example 9800 ms shows "Wait (9s)".
        dialog.btnWait.setText("Wait (" + millisUntilFinished / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        if (dialog.listener != null) {
            dialog.listener.onDismiss();
        }
        dialog.dismiss();
    }
}
