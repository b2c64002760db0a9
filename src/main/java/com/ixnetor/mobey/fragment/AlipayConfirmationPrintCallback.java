/*
 * Reacts to the printer result for a receipt printed from the Alipay confirmation screen. On
 * failure it shows a dialog on the UI thread with the error. After a merchant copy prints, it
 * posts ConfirmReceiptPrompt. After a customer copy prints, it completes the task's result holder
 * with "0".
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;

import unnamed.ValueChangeListener;

final class AlipayConfirmationPrintCallback
        implements ValueChangeListener {
    public final PrintReceiptTask printTask;

    AlipayConfirmationPrintCallback(PrintReceiptTask printTask) {
        this.printTask = printTask;
    }

    @Override
    public final void onValueChanged(String message, boolean success) {

        PrintReceiptTask printTask = this.printTask;
        printTask.confirmation.dismissProgress();
        if (!success) {

            // A blank or whitespace-only message, such as "  ", trims to "" and is replaced by the
            // generic printer error text.
            if ("".equalsIgnoreCase(message.trim())) {
                message = printTask.confirmation.getString(R.string.error_PRINTER);
            }
            FragmentQRAlipayConfirmation fragmentQRAlipayConfirmation = printTask.confirmation;
            fragmentQRAlipayConfirmation.dismissProgress();
            MainActivity.instance.runOnUiThread(new ConfirmReceiptDialogRunnable(this, message));
        } else if (!printTask.customerCopy) {
            MainActivity.instance.runOnUiThread(new ConfirmReceiptPrompt(this));
        } else {
            printTask.resultHolder.complete("0");
        }
    }
}
