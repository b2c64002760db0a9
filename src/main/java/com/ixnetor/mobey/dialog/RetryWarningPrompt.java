/*
 * Shows a warning with the given message over the receipt dialog, offering retry or cancel. Retry
 * calls printReceipt again with false for the same transaction. Cancel resumes the kiosk countdown
 * and reports the receipt as done, but only if a listener is set.
 */
package com.ixnetor.mobey.dialog;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.finexuscards.yippiepos.R;

import unnamed.MobeyUtils;

public final class RetryWarningPrompt implements Runnable{
    public final DialogShowReceipt receipt;
    public final String message;

    public RetryWarningPrompt(DialogShowReceipt receipt, String message) {
        this.receipt = receipt;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(receipt.getActivity())
                .setTitle(R.string.title_warning)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                    if (receipt.listener != null) {
                        if (MobeyUtils.isKioskModeOn()) {
                            // Restarts from the remaining time recorded by the running countdown,
                            // so the user does not get a fresh full period.
                            receipt.restartCountdown(receipt.remainingMillis);
                        }

                        receipt.listener.onReceiptDone();
                    }
                })
                .setPositiveButton(R.string.btn_retry, (dialog, which) ->
                        receipt.printReceipt(false, receipt.transaction));

        Dialog dialog = builder.create();
        // Back presses cannot close the warning, despite the builder flag. Without a listener,
        // cancel only closes the prompt.
        dialog.setCancelable(false);
        dialog.show();
    }
}
