/*
 * Runnable that ReceiptPrintRunnable posts to the UI thread before it builds the receipt; it shows
 * the processing message on the owning fragment.
 */
package com.ixnetor.mobey.fragment;

import com.finexuscards.yippiepos.R;

public final class ProcessingMessageRunnable implements Runnable {
	public final ReceiptPrintRunnable receiptPrintRunnable;

	public ProcessingMessageRunnable(ReceiptPrintRunnable receiptPrintRunnable) {
		this.receiptPrintRunnable = receiptPrintRunnable;
	}

	@Override
    public final void run() {
		FragmentQRAlipay fragment = receiptPrintRunnable.alipay;
		String message = fragment.getString(R.string.msg_processing);
		fragment.showMessage(message);
	}
}
