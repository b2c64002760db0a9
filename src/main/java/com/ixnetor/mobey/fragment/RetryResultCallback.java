/*
 * Ends a retry by completing the original print holder with "0" on success and on error alike, so
 * the first caller is released whatever the second attempt returned.
 */
package com.ixnetor.mobey.fragment;

import unnamed.SingleCallback;

final class RetryResultCallback
        implements SingleCallback {
    public final RetryPrintClickListener retryListener;

    RetryResultCallback(RetryPrintClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public final void onError(Throwable th) {
        this.retryListener.printErrorDialogTask.resultHolder.complete("0");
    }

    @Override
    public final void onSuccess(Object result) {
        this.retryListener.printErrorDialogTask.resultHolder.complete("0");
    }
}
