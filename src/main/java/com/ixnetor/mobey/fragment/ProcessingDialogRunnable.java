package com.ixnetor.mobey.fragment;

import com.finexuscards.yippiepos.R;

/** Shows the processing message while the receipt is printed. */
final class ProcessingDialogRunnable implements Runnable {

    final DuitNowReceiptPrintRunnable ownerObj;

    ProcessingDialogRunnable(DuitNowReceiptPrintRunnable ownerObj) {
        this.ownerObj = ownerObj;
    }

    /**
     * Runs on the UI thread. DuitNowReceiptPrintRunnable posts it before building the receipt.
     */
    @Override
    public void run() {
        final FragmentQRDuitNow fragment = this.ownerObj.fragment;
        fragment.showMessage(fragment.getString(R.string.msg_processing));
    }
}
