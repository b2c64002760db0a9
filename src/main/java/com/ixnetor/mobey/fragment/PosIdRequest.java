/*
 * Delayed task that startPayment schedules when no POS id is stored: it logs, asks the fragment's
 * reader for its status and passes the result to CompletionPosIdCallback.
 */
package com.ixnetor.mobey.fragment;

public final class PosIdRequest implements Runnable {
    public final FragmentSaleCompletionCardReader fragment;

    public PosIdRequest(FragmentSaleCompletionCardReader fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.logger.info("Calling to CardReader to get PosID");
        fragment.lifecycleListener.getStatus().subscribe(new CompletionPosIdCallback(this));
    }
}
