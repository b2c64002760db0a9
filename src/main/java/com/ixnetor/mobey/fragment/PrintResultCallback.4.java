package com.ixnetor.mobey.fragment;

import unnamed.DialogCloseListener;
import unnamed.SingleCallback;

/**
 * Success and error both just notify the close listener. The print result itself is never passed
 * on.
 */
public final class PrintResultCallback implements SingleCallback<String> {
    public final PrintButtonListener listener;

    @Override
    public void onError(Throwable throwable) {
        DialogCloseListener callback = listener.dialog.callback;
        if (callback != null) {
            callback.onClosed();
        }

    }

    @Override
    public void onSuccess(String param) {
        DialogCloseListener callback = listener.dialog.callback;
        if (callback != null) {
            callback.onClosed();
        }
    }


    public PrintResultCallback(PrintButtonListener listener) {
        this.listener = listener;
    }
}
