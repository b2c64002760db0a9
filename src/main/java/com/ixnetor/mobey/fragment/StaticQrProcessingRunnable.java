package com.ixnetor.mobey.fragment;

import com.finexuscards.yippiepos.R;

/**
 * Posted to the UI thread when printing starts, so the fragment shows the processing message while
 * the receipt is built.
 */
public final class StaticQrProcessingRunnable implements Runnable {
    public final StaticQrPrintReceiptTask task;

    public StaticQrProcessingRunnable(StaticQrPrintReceiptTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        FragmentQRStatic fragment = task.fragment;
        fragment.showMessage(fragment.getString(R.string.msg_processing));
    }
}
