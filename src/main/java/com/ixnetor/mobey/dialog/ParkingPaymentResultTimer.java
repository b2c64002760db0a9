/*
 * Counts down the parking payment result dialog, rewriting its try-again text once a second. On
 * finish it clears the kiosk activity's reference to that dialog when a receipt listener is set,
 * then dismisses the dialog.
 */
package com.ixnetor.mobey.dialog;

import android.os.CountDownTimer;

import com.ixnetor.mobey.activity.ActivityKioskModeIS2Http;
import com.finexuscards.yippiepos.R;

public class ParkingPaymentResultTimer extends CountDownTimer{

    public final com.ixnetor.mobey.dialog.DialogParkingPaymentResult result;


    public ParkingPaymentResultTimer(com.ixnetor.mobey.dialog.DialogParkingPaymentResult dialog, long duration){
        // One tick per second; the label shows whole seconds, so 9500 ms left becomes "9s" in the
        // dismiss_after text.
        super(duration, 1000);
        result = dialog;
    }


    public void onFinish() {
        // With no receipt listener, the dialog is still dismissed, but no activity reference is
        // cleared.
        if(result.receiptListener != null){
            // The listener is the kiosk activity's; clear its reference to this dialog
            ActivityKioskModeIS2Http.ResultDismissListener listener =
                    (ActivityKioskModeIS2Http.ResultDismissListener) result.receiptListener;
            ActivityKioskModeIS2Http.LOG.info("[{}] Dismiss payment acknowledgement dialog", "ActivityKioskModeIS2Http");
            // Clearing the field lets the activity see that no result dialog is open anymore.
            listener.activity.paymentResultDialog = null;
        }
        result.dismiss();
    }

    public void onTick(long millisUntilFinished) {
        result.tvTryAgain.setText( String.format(result.getString(R.string.dismiss_after), millisUntilFinished / 1000 + "s") );
    }

}
