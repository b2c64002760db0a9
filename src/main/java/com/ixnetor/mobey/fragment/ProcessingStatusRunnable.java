/*
 * PrintReceiptTask posts this to the UI thread, so the fragment's processing message appears while
 * the receipt is built and printed on the worker thread.
 */
package com.ixnetor.mobey.fragment;

import com.finexuscards.yippiepos.R;

final class ProcessingStatusRunnable
        implements Runnable {
    public final PrintReceiptTask printTask;

    ProcessingStatusRunnable(PrintReceiptTask printTask) {
        this.printTask = printTask;
    }

    @Override
    public final void run() {
        FragmentQRAlipayConfirmation fragmentQRAlipayConfirmation = this.printTask.confirmation;
        fragmentQRAlipayConfirmation.showMessage(fragmentQRAlipayConfirmation.getString(R.string.msg_processing));
    }
}
