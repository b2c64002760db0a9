/*
 * Shows a printer connection error alert, titled with the payment receipt string, for the received
 * dialog's print button. The alert's OK button uses PrinterErrorOkListener.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;

import com.finexuscards.yippiepos.R;

public final class ReceivedDialogPrinterErrorRunnable implements Runnable {
    public final PrintButtonListener listener;

    @Override
    public void run() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(listener.dialog.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(listener.dialog.getString(R.string.error_PRINTER_connection))
                .setCancelable(true)
                .setPositiveButton(R.string.btn_ok, new PrinterErrorOkListener(this));
        AlertDialog alertDialog = builder.create();
        // The builder marks the dialog cancelable, but setCancelable(false) on the created dialog
        // comes later and wins. Back presses or outside touches therefore cannot close it, and OK
        // is the only way out.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public ReceivedDialogPrinterErrorRunnable(PrintButtonListener listener) {
        this.listener = listener;
    }
}
