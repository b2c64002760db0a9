/*
 * Callback that completes the pending print holder with 0 on success or error, so the caller
 * always gets a result.
 */
package com.ixnetor.mobey.fragment;

import unnamed.SingleCallback;

public final class RetryCallback implements SingleCallback {

    public final AlipayPlusPrinterRetryListener listener;

    public RetryCallback(final AlipayPlusPrinterRetryListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(final Object o) {
        String result = (String) o;
        this.listener.printRetryDialog.resultHolder.complete("0");
    }

    @Override
    public final void onError(final Throwable error) {
        this.listener.printRetryDialog.resultHolder.complete("0");
    }
}
