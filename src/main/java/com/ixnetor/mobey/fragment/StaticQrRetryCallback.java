package com.ixnetor.mobey.fragment;

import unnamed.SingleCallback;

public final class StaticQrRetryCallback implements SingleCallback {
    public final RetryListener listener;

    @Override
    public final void onSuccess(Object obj) {
        String result = (String) obj;
        listener.dialog.task.resultTask.setResult("0");
    }

    public StaticQrRetryCallback(RetryListener retryListener) {
        listener = retryListener;
    }

    @Override
    public final void onError(Throwable error) {
        listener.dialog.task.resultTask.setResult("0");
    }
}
