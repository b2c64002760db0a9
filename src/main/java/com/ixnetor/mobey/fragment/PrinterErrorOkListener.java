package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

import unnamed.DialogCloseListener;

/**
 * Pressing OK on the printer error notifies the close listener, ending the flow the same way a
 * finished print does.
 */
public final class PrinterErrorOkListener implements DialogInterface.OnClickListener {
    public final PrinterErrorRunnable runnable;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogCloseListener callback = runnable.listener.dialog.callback;
        if (callback != null) {
            callback.onClosed();
        }
    }


    public PrinterErrorOkListener(PrinterErrorRunnable runnable) {
        this.runnable = runnable;
    }
}
