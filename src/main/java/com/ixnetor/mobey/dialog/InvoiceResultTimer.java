/*
 * Counts down the invoice result dialog, updating its dismiss button once a second. When the time
 * runs out it notifies the dismiss listener and closes the dialog.
 */
package com.ixnetor.mobey.dialog;

import android.os.CountDownTimer;

import com.finexuscards.yippiepos.R;

public class InvoiceResultTimer extends CountDownTimer{

    public final DialogPaymentResultInvoice result;


    public InvoiceResultTimer(DialogPaymentResultInvoice dialog, long duration){
        // Ticks every 1000 ms; millisUntilFinished / 1000 truncates, so 4999 ms left shows as 4.
        super(duration, 1000);
        result = dialog;
    }


    public void onFinish() {
        if(result.dismissListener != null){
            // The listener is told before the dialog is dismissed.
            result.dismissListener.onDismiss();
        }
        result.dismiss();
    }

    public void onTick(long millisUntilFinished) {
        result.btnDismiss.setText(result.getString(R.string.dismiss) + " (" + millisUntilFinished / 1000 + ")");
    }

}
