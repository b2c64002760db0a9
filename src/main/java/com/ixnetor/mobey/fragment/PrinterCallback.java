/*
 * Receives the printer result for a StaticQrPrintReceiptTask and picks the next step. A failure
 * shows a retry dialog on the UI thread. A successful merchant copy leads on to the receipt
 * dialog. A successful customer copy completes the task's holder with "0".
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;

import unnamed.ValueChangeListener;

public final class PrinterCallback implements ValueChangeListener {
    public final StaticQrPrintReceiptTask task;

    @Override
    public final void onValueChanged(String message, boolean success) {
        StaticQrPrintReceiptTask task = this.task;
        task.fragment.dismissProgress();
        if (!success) {
            // A blank message is replaced with the generic printer error string. The message must
            // be non-null, because it is trimmed.
            String error = "".equalsIgnoreCase(message.trim()) ? task.fragment.getString(R.string.error_PRINTER) : message;
            task.fragment.dismissProgress();
            MainActivity.instance.runOnUiThread(new RetryDialogRunnable(this, error));
        } else if (!task.customerCopy) {
            MainActivity.instance.runOnUiThread(new PrintReceiptDialogRunnable(this));
        } else {
            task.resultTask.setResult("0");
        }
    }

    public PrinterCallback(StaticQrPrintReceiptTask task) {
        this.task = task;
    }
}
