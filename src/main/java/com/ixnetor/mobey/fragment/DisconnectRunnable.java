/*
 * Runs on the UI thread after the reader reports a disconnect. It stops the card animation from
 * looping and shows a disconnected message. While the fragment still has an activity, it starts
 * reconnecting through startConnectDevice2; otherwise it only logs.
 */
package com.ixnetor.mobey.fragment;

public final class DisconnectRunnable implements Runnable {
    public final MposReaderCallback callback;

    public DisconnectRunnable(MposReaderCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.payment.lottieCardQR.loop(false);
        callback.payment.tvMessage.setText("Device is disconnected");
        if (callback.payment.getActivity() != null) {
            callback.payment.logger4.info("[{}] Start to connect device", callback.payment.saleRequest.txnID);
            callback.payment.startConnectDevice2();
        } else {
            callback.payment.logger4.info("[{}] Activity null", callback.payment.saleRequest.txnID);
        }
    }
}
