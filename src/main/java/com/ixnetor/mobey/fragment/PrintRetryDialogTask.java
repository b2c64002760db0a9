/*
 * A Runnable posted to the UI thread that shows a printer error with Retry and Cancel buttons. It
 * carries everything needed to repeat the print: the fragment, whether this is the customer copy,
 * the transaction, and the holder the original caller waits on. Cancel resolves that holder
 * directly; Retry calls printReceipt again and links the new result back to it.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;

import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import unnamed.ApiResultHolder;

public final class PrintRetryDialogTask implements Runnable {
    public final FragmentQRAlipayPlusConfirmation confirmation;
    public final String message;
    /**
     * Raw-typed holder from the printReceipt call that created this task. It is resolved either by
     * Cancel or by the result of a retry.
     */
    public final ApiResultHolder callback;
    public final boolean customerCopy;
    public final QRTransaction transaction;

    public PrintRetryDialogTask(FragmentQRAlipayPlusConfirmation confirmation, String message, ApiResultHolder callback, boolean customerCopy, QRTransaction transaction) {
        this.confirmation = confirmation;
        this.message = message;
        this.callback = callback;
        this.customerCopy = customerCopy;
        this.transaction = transaction;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(confirmation.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(this.message);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.btn_cancel, new PrintRetryCancelListener(this));
        builder.setPositiveButton(this.confirmation.getString(R.string.btn_retry), new PrintRetryListener(this));
        Dialog dialog = builder.create();
        // Overrides the builder so only the two buttons can close the dialog; a back press cannot
        // leave the holder pending.
        dialog.setCancelable(false);
        dialog.show();
    }
}
