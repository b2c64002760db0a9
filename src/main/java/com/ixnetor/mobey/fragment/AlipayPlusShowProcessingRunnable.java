/*
 * Posted to the UI thread by AlipayPlusPrintReceiptTask at the start of run. It shows the
 * processing message on that task's confirmation fragment.
 */
package com.ixnetor.mobey.fragment;

import com.finexuscards.yippiepos.R;

public final class AlipayPlusShowProcessingRunnable implements Runnable {
    public final AlipayPlusPrintReceiptTask task;

    public AlipayPlusShowProcessingRunnable(AlipayPlusPrintReceiptTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.confirmation.showMessage(task.confirmation.getString(R.string.msg_processing));
    }
}
