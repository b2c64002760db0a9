/*
 * Finishes a DuitNow reprint. Success and failure alike set "0" on the original dialog task's
 * holder, so the retry's outcome is not reported to the user.
 */
package com.ixnetor.mobey.fragment;

import unnamed.SingleCallback;

final class DuitNowPrinterRetryCallback implements SingleCallback<String> {

    final DuitNowPrinterRetryListener listener;

    DuitNowPrinterRetryCallback(DuitNowPrinterRetryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String value) {
        this.listener.dialogTask.holder.setResult("0");
    }

    @Override
    public void onError(Throwable e) {
        this.listener.dialogTask.holder.setResult("0");
    }
}
