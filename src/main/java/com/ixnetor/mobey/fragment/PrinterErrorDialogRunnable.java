/*
 * Builds and shows a printer-error dialog on the UI thread for printReceipt, used when the printer
 * is neither ready nor unknown. It offers Retry and Cancel, each backed by a listener that
 * receives this runnable. The runnable carries the fragment, result holder, copy flag and
 * transaction, so those listeners can reach them.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;

import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import unnamed.ApiResultHolder;

final class PrinterErrorDialogRunnable implements Runnable {

    final FragmentQRDuitNow fragment;
    final String message;
    final ApiResultHolder holder;
    final boolean customerCopy;
    final QRTransaction transaction;

    PrinterErrorDialogRunnable(FragmentQRDuitNow fragment, String message, ApiResultHolder holder,
                               boolean customerCopy, QRTransaction transaction) {
        this.fragment = fragment;
        this.message = message;
        this.holder = holder;
        this.customerCopy = customerCopy;
        this.transaction = transaction;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.btn_cancel, new DuitNowPrinterCancelListener(this));
        builder.setPositiveButton(fragment.getString(R.string.btn_retry), new DuitNowPrinterRetryListener(this));

        AlertDialog dialog = builder.create();
        // Overrides the builder's cancelable setting, so the back key cannot close the dialog;
        // only Retry or Cancel can.
        dialog.setCancelable(false);

        dialog.show();
    }
}
