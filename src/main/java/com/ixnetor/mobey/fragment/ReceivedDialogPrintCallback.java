/*
 * Ends printing started from the received dialog's print button. Both success and error send the
 * user home through the dialog's NavigationListener, and nothing happens when that listener is
 * null.
 */
package com.ixnetor.mobey.fragment;

import unnamed.NavigationListener;
import unnamed.SingleCallback;

public final class ReceivedDialogPrintCallback implements SingleCallback<String> {
    public final PrintButtonListener listener;

    @Override
    public void onError(Throwable throwable) {
        NavigationListener callback = listener.dialog.callback;
        if (callback != null) {
            callback.returnToHome();
        }

    }

    @Override
    public void onSuccess(String param) {
        NavigationListener callback = listener.dialog.callback;
        if (callback != null) {
            callback.returnToHome();
        }
    }


    public ReceivedDialogPrintCallback(PrintButtonListener listener) {
        this.listener = listener;
    }
}
