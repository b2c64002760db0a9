/*
 * Receives the outcome of a receipt print started by ReceiptPrintRunnable and picks the next step.
 * A failure shows a retry dialog, a successful print with customerCopy false offers the customer
 * copy, and a successful customer copy completes the shared result holder with 0.
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;

import unnamed.ValueChangeListener;

public final class PrintResultCallback implements ValueChangeListener {
	public final ReceiptPrintRunnable receiptPrintRunnable;

	public PrintResultCallback(ReceiptPrintRunnable receiptPrintRunnable) {
		this.receiptPrintRunnable = receiptPrintRunnable;
	}

	@Override
	public final void onValueChanged(String message, boolean success) {
		FragmentQRAlipay fragment = receiptPrintRunnable.alipay;
		fragment.dismissProgress();
		if (!success) {
			// message must be non-null because trim is called on it; an empty or whitespace-only
			// message is replaced by the generic printer error text.
			boolean blankMessage = "".equalsIgnoreCase(message.trim());
			if (blankMessage) {
				message = fragment.getString(R.string.error_PRINTER);
			}
			fragment.dismissProgress();

			final String finalMessage = message;
			final PrintResultCallback printResultCallback = this;
			MainActivity mainActivity = MainActivity.instance;
			// Both dialogs are posted with runOnUiThread so they are built and shown on the UI
			// thread.
			mainActivity.runOnUiThread(new RetryReceiptDialogRunnable(printResultCallback, finalMessage));
		} else if (!receiptPrintRunnable.customerCopy) {
			final PrintResultCallback printResultCallback = PrintResultCallback.this;
			MainActivity mainActivity = MainActivity.instance;
			mainActivity.runOnUiThread(new PrintCopyDialogRunnable(printResultCallback));
		} else {
			receiptPrintRunnable.resultHolder.complete("0");
		}
	}
}
