/*
 * Shows the printer-error dialog with the given message and button labels. The Runnable is posted
 * to the UI thread by showReceiptDialog, and its stored bitmap and flags are what the Retry and
 * Confirm listeners act on.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import com.finexuscards.yippiepos.R;

public final class ReceiptDialogTask implements Runnable {
    public final FragPaymentShowReceipt fragment;
    public final String message;
    public final String negativeLabel;
    public final Bitmap bitmap;
    public final String positiveLabel;
    public final boolean signerFlow;
    public final boolean customerCopy;

    public ReceiptDialogTask(FragPaymentShowReceipt fragment, String m, String n, Bitmap b, String p, boolean s, boolean c) {
        this.fragment = fragment;
        this.message = m;
        this.negativeLabel = n;
        this.bitmap = b;
        this.positiveLabel = p;
        this.signerFlow = s;
        this.customerCopy = c;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNegativeButton(negativeLabel, new RetryClickListener(this));
        builder.setPositiveButton(positiveLabel, new ConfirmClickListener(this));
        this.fragment.dialog = builder.create();
        // This overrides the builder's cancelable setting, so back presses are ignored and only
        // the two buttons close the dialog.
        this.fragment.dialog.setCancelable(false);
        this.fragment.dialog.show();
    }
}
