/*
 * Posted by startPayment 500 ms after finding no stored POS ID; it asks the reader for its status
 * and hands the reply to SalePosIdCallback.
 */
package com.ixnetor.mobey.fragment;

public final class PosIdRequestRunnable implements Runnable {
    public final FragPaymentConnectCreditCard fragment;

    public PosIdRequestRunnable(FragPaymentConnectCreditCard fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.logger.info("Calling to CardReader to get PosID");
        this.fragment.lifecycleListener.getStatus().subscribe(new SalePosIdCallback(this));
    }
}
