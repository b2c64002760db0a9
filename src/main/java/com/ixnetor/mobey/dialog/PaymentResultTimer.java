/*
 * Counts down the payment result dialog, updating its dismiss button once a second with the whole
 * seconds left. On finish it notifies the result's listener, if one is set, and then dismisses the
 * dialog.
 */
package com.ixnetor.mobey.dialog;

import android.os.CountDownTimer;

import com.finexuscards.yippiepos.R;

public class PaymentResultTimer extends CountDownTimer {
    public final DialogPaymentResult result;

    public PaymentResultTimer(DialogPaymentResult dialog, long millisInFuture) {
        // One tick per second; with 3000 ms the label shows 2, 1 and so on, because of the
        // truncating division.
        super(millisInFuture, 1000);
        result = dialog;
    }

    @Override
    public void onFinish() {
        if(result.listener != null){
            // The listener runs before the dismiss below.
            result.listener.onDismissed();
        }

        result.dismiss();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        result.btnDismiss.setText(result.getString(R.string.dismiss) + " (" + millisUntilFinished / 1000 + ")");
    }
}
