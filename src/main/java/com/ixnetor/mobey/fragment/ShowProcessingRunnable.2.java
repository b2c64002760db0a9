package com.ixnetor.mobey.fragment;

import com.finexuscards.yippiepos.R;

/**
 * Shows the processing message on the UI thread while a receipt prints.
 */
public final class ShowProcessingRunnable implements Runnable {
    public final PrintReceiptTask task;

    public ShowProcessingRunnable(PrintReceiptTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.confirmation.showMessage(task.confirmation.getString(R.string.msg_processing));
    }
}
