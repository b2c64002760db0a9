/*
 * Ends a DuitNow confirmation reprint started from the retry dialog. Success and error both
 * complete the original error task's holder with "0", so a failed retry ends the flow without
 * another prompt.
 */
package com.ixnetor.mobey.fragment;

import unnamed.SingleCallback;

public final class DuitNowConfirmationRetryCallback implements SingleCallback<String> {
    public final DuitNowConfirmationRetryListener retryClick;

    @Override
    public final void onSuccess(String str) {
        this.retryClick.errorTask.resultHolder.complete("0");

    }

    @Override
    public final void onError(Throwable error) {
        this.retryClick.errorTask.resultHolder.complete("0");
    }

    public DuitNowConfirmationRetryCallback(DuitNowConfirmationRetryListener retryClick) {
        this.retryClick = retryClick;
    }
}
