/*
 * Shows the processing message on the confirmation fragment reached through its
 * PrinterReceiptTask, which posts this to the UI thread before building a receipt.
 */
package com.ixnetor.mobey.fragment;

import com.finexuscards.yippiepos.R;

public final class ProcessingMessageTask implements Runnable {
    public final PrinterReceiptTask task;

    @Override
    public final void run() {
        FragmentQRDuitNowConfirmation confirmation = this.task.confirmation;
        confirmation.showMessage(confirmation.getString(R.string.msg_processing));
    }

    public ProcessingMessageTask(PrinterReceiptTask task) {
        this.task = task;
    }
}
