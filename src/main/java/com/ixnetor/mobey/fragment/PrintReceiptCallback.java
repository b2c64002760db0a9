/*
 * Turns the outcome of one receipt print into the next step. A failure shows a retry dialog, a
 * successful print that is not the customer copy shows a follow-up dialog, and a successful
 * customer copy resolves the task's result holder.
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;

import unnamed.ValueChangeListener;

/**
 * Handles the printer result for one AlipayPlusPrintReceiptTask.
 */
public final class PrintReceiptCallback implements ValueChangeListener {
    public final AlipayPlusPrintReceiptTask task;

    public PrintReceiptCallback(AlipayPlusPrintReceiptTask task) {
        this.task = task;
    }

    @Override
    public final void onValueChanged(String message, boolean success) {
        AlipayPlusPrintReceiptTask task = this.task;
        // Progress is closed first, whatever the outcome.
        task.confirmation.dismissProgress();
        if (!success) {
            String error;
            // message must be non-null; blank or whitespace-only text such as "  " is replaced by
            // the generic printer error string.
            if ("".equalsIgnoreCase(message.trim())) {
                error = task.confirmation.getString(R.string.error_PRINTER);
            } else {
                error = message;
            }

            task.confirmation.dismissProgress();
            // Dialogs are posted to the UI thread because this callback may arrive on the print
            // thread.
            MainActivity.instance.runOnUiThread(new AlipayPlusRetryDialogTask(this, error));
        } else if (!task.customerCopy) {
            // The holder is not resolved here; it stays pending while the follow-up dialog runs.
            MainActivity.instance.runOnUiThread(new AlipayPlusPrintReceiptDialogTask(this));
        } else {
            // Once the customer copy has printed, the chain ends and the caller's holder gets 0.
            task.callback.setResult("0");
        }
    }
}
