/*
 * Handles the two receipt-dialog events for the parking payment result. onSent shows an alert with
 * the generic unknown-error message, dismissed by ParkingErrorDismissListener. onDone closes the
 * receipt dialog and starts the result's countdown timer.
 */
package com.ixnetor.mobey.dialog;

import androidx.fragment.app.Fragment;

import com.finexuscards.yippiepos.R;

import unnamed.MobeyUtils;

public class ParkingPaymentReceiptCallback implements com.ixnetor.mobey.dialog.DialogSendReceipt.ReceiptListener{

    public final DialogSendReceipt receipt;
    public final DialogParkingPaymentResult result;


    public ParkingPaymentReceiptCallback(DialogParkingPaymentResult r1, DialogSendReceipt r2) {
        result = r1;
        receipt = r2;
    }

    @Override
    public void onSent() {
        Fragment fragment = result;
        // Needs the result fragment to be attached, since it supplies the context and every
        // string.
        MobeyUtils.createAlertDialog(fragment.getContext(), fragment.getString(R.string.error),
                fragment.getString(R.string.error_UNKNOWN),
                fragment.getString(R.string.btn_ok),
                new com.ixnetor.mobey.dialog.ParkingErrorDismissListener(),
                null,
                null
        );
    }

    @Override
    public void onDone() {
        // The countdown starts only after the receipt dialog is closed.
        receipt.dismiss();
        result.countDownTimer.start();
    }
}
