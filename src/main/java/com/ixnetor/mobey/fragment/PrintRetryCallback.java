/*
 * Forwards the end of a retried print to the holder from the earlier attempt, so a caller waiting
 * on the original printReceipt result is released once a retry completes.
 */
package com.ixnetor.mobey.fragment;

import unnamed.SingleCallback;

public final class PrintRetryCallback implements SingleCallback {
    public final PrintRetryListener retryListener;

    public PrintRetryCallback(PrintRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public final void onSuccess(Object output) {
        retryListener.task.callback.setResult("0");
    }

    @Override
    public final void onError(Throwable error) {
        retryListener.task.callback.setResult("0");
    }
}
