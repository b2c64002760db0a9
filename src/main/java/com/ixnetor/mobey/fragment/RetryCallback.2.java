package com.ixnetor.mobey.fragment;

import unnamed.SingleCallback;

/**
 * Completes the outer holder with "0" whether the retried print succeeded or failed.
 */
final class RetryCallback implements SingleCallback<String> {

    final RetryClickListener listener;

    RetryCallback(RetryClickListener listener) {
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
