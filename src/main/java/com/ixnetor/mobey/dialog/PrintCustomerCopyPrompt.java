/*
 * Asks, on a modal alert over the receipt dialog, whether a customer copy should be printed. "No"
 * clears the dialog's customer-copy request and, if a listener is set, reports the receipt as
 * done. "Yes" calls printReceipt again with true for the same transaction.
 */
package com.ixnetor.mobey.dialog;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.finexuscards.yippiepos.R;

import unnamed.MobeyUtils;

public final class PrintCustomerCopyPrompt implements Runnable{
    public final DialogShowReceipt receipt;

    public PrintCustomerCopyPrompt(DialogShowReceipt receipt) {
        this.receipt = receipt;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(receipt.getActivity())
                .setTitle(R.string.payment_receipt)
                .setMessage(R.string.print_customer_copy)
                .setCancelable(true)
                .setNegativeButton(R.string.btn_no, (dialog, which) -> {
                    receipt.customerCopyRequested = false;

                    if (receipt.listener != null) {
                        if (MobeyUtils.isKioskModeOn()) {
                            // Resumes from the millis that ShowReceiptCountDown last stored in
                            // onTick rather than running a full new period.
                            receipt.restartCountdown(receipt.remainingMillis);
                        }

                        receipt.listener.onReceiptDone();
                    }
                })
                .setPositiveButton(R.string.btn_yes, (dialog, which) ->
                        receipt.printReceipt(true, receipt.transaction));

        Dialog dialog = builder.create();
        // Overrides the builder's setCancelable(true), so back presses cannot close the prompt and
        // a button must be chosen.
        dialog.setCancelable(false);
        dialog.show();
    }
}
