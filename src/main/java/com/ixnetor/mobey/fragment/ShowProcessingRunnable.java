/*
 * Runnable, posted to the UI thread by ReceiptPrintTask, that shows the processing message while a
 * receipt prints.
 */
package com.ixnetor.mobey.fragment;

import com.finexuscards.yippiepos.R;

public final class ShowProcessingRunnable implements Runnable {

	public final ReceiptPrintTask task;

	public ShowProcessingRunnable(ReceiptPrintTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		FragmentQRAlipayPlus fragment = task.fragment;
		fragment.showMessage(fragment.getString(R.string.msg_processing));
	}
}
