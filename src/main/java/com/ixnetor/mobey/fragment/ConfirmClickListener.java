/*
 * Handles the positive button of the printer-error dialog built by ReceiptDialogTask by printing
 * the receipt again through the fragment.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ReceiptDialogTask dialogTask;

    public ConfirmClickListener(ReceiptDialogTask t) {
        this.dialogTask = t;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // In the signer flow the reprint reuses the signer name that the last printReceipt call
        // stored on the fragment.
        if (dialogTask.signerFlow) {
            dialogTask.fragment.printReceipt(dialogTask.bitmap, dialogTask.fragment.signerName, dialogTask.customerCopy);
        } else if (dialogTask.bitmap != null) {
            // Without the signer flow, a dialog holding a signature bitmap reprints it as the
            // customer copy, and one without a bitmap reprints the merchant copy.
            dialogTask.fragment.printReceipt(dialogTask.bitmap, "", true);
        } else {
            dialogTask.fragment.printReceipt(dialogTask.bitmap, "", false);
        }
    }
}
