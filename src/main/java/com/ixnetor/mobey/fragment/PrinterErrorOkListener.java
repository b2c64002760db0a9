/*
 * OK handler for the printer error alert: it follows the runnable and its listener back to the
 * payment dialog and asks that dialog's NavigationListener to return home.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

import unnamed.NavigationListener;

public final class PrinterErrorOkListener implements DialogInterface.OnClickListener {
    public final ReceivedDialogPrinterErrorRunnable runnable;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NavigationListener callback = runnable.listener.dialog.callback;
        // If the dialog's callback was never set, pressing OK only closes the alert.
        if (callback != null) {
            callback.returnToHome();
        }
    }


    public PrinterErrorOkListener(ReceivedDialogPrinterErrorRunnable runnable) {
        this.runnable = runnable;
    }
}
