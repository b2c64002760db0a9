/*
 * Completes the print request's result holder with 0 once a retried print reports back. Success
 * and error are handled the same way, so whatever waits on the holder resumes either way.
 */
package com.ixnetor.mobey.fragment;

import unnamed.SingleCallback;

public final class RetryPrintCallback implements SingleCallback<String> {
    public final AlipayPrinterRetryListener retryClickListener;

    public RetryPrintCallback(AlipayPrinterRetryListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    @Override
    public final void onSuccess(String response) {
        retryClickListener.printerErrorRunnable.resultHolder.complete("0");
    }

    @Override
    public final void onError(Throwable e) {
        retryClickListener.printerErrorRunnable.resultHolder.complete("0");
    }
}
