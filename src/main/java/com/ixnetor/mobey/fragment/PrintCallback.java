/*
 * Receives the printer's result for a ReceiptPrintTask. A failure shows a retry dialog with the
 * printer's message, or the generic printer error when that message is blank. A successful
 * merchant copy posts PlusReceiptPrompt. A successful customer copy completes the task's holder
 * with 0.
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;

import unnamed.ValueChangeListener;

public final class PrintCallback implements ValueChangeListener {

    public final ReceiptPrintTask task;

    public PrintCallback(final ReceiptPrintTask task) {
        this.task = task;
    }

	@Override
	public final void onValueChanged(final String message, final boolean printStatus) {

	    final ReceiptPrintTask task = this.task;

		task.fragment.dismissProgress();
		
		if (!printStatus) {
			String messageNew = message;
			// A blank message, after trimming, is replaced by the generic printer error text.
			if ("".equalsIgnoreCase(messageNew.trim())) {
				messageNew = task.fragment.getString(R.string.error_PRINTER);
			}
            task.fragment.dismissProgress();
			MainActivity.instance.runOnUiThread(new RetryPaymentDialogTask(this, messageNew));
			return;
		}
		
		// After the merchant copy, the holder stays open until PlusReceiptPrompt runs.
		if (!task.customerCopy) {
			MainActivity.instance.runOnUiThread(new PlusReceiptPrompt(this));
			return;
		}
		
		task.resultHolder.complete("0");

	}

}
