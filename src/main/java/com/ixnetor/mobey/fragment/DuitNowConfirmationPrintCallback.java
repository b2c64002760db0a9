/*
 * Receives the printer result for a DuitNow confirmation receipt. A failure opens a retry dialog
 * task carrying the error text. A successful merchant copy opens the receipt dialog task. A
 * successful customer copy completes the holder with "0".
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;

import unnamed.ValueChangeListener;

public final class DuitNowConfirmationPrintCallback implements ValueChangeListener {
    public final PrinterReceiptTask task;

    @Override
    public final void onValueChanged(String message, boolean status) {
        this.task.confirmation.dismissProgress();
        if (!status) {
            // Blank text such as "" or "   " is replaced by the generic printer error string.
            if ("".equalsIgnoreCase(message.trim())) {
                message = this.task.confirmation.getString(R.string.error_PRINTER);
            }
            this.task.confirmation.dismissProgress();
            MainActivity.instance.runOnUiThread(new DuitNowConfirmationRetryDialogTask(this, message));
        } else if (!this.task.customerCopy) {
            MainActivity.instance.runOnUiThread(new DuitNowConfirmationPrintReceiptDialogTask(this));
        } else {
            this.task.resultHolder.complete("0");
        }
    }

    public DuitNowConfirmationPrintCallback(PrinterReceiptTask task) {
        this.task = task;
    }
}
