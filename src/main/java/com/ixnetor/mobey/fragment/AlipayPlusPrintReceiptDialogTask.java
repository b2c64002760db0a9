/*
 * Asks the operator in a modal dialog whether to print the customer copy of a receipt, reaching
 * the screen and the transaction through the PrintReceiptCallback. Every path completes
 * confirmation.task.callback with "0": answering No, or answering Yes and having the print then
 * succeed or fail. The waiting side always resumes, but it cannot tell which of these happened.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.finexuscards.yippiepos.R;

import unnamed.SingleCallback;

public final class AlipayPlusPrintReceiptDialogTask implements Runnable {
    /**
     * Chain through which run reaches the screen (task.confirmation), the transaction
     * (task.transaction) and the result holder (task.callback).
     */
    public final PrintReceiptCallback confirmation;

    public AlipayPlusPrintReceiptDialogTask(PrintReceiptCallback confirmation) {
        this.confirmation = confirmation;
    }

    @Override
    public final void run() {
        // Builds and shows an Android dialog, so this must run on the main thread.
        final AlertDialog.Builder recordBuilder;
        recordBuilder = new AlertDialog.Builder(confirmation.task.confirmation.getActivity());
        recordBuilder.setTitle(R.string.payment_receipt);
        recordBuilder.setMessage(R.string.print_customer_copy);
        recordBuilder.setCancelable(true);
        recordBuilder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialoginterface, int i)
            {
                confirmation.task.callback.complete("0");
            }
        });
        recordBuilder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(final DialogInterface dialog, int i)
            {
                // The true argument prints the customer copy. The value emitted by the Single is
                // ignored, because both outcomes finish the flow the same way.
                confirmation.task.confirmation.printReceipt(true, confirmation.task.transaction).subscribe(new SingleCallback() {

                    @Override
                    public final void onError(Throwable throwable)
                    {
                        confirmation.task.callback.complete("0");
                    }

                    @Override
                    public final void onSuccess(Object obj)
                    {
                        confirmation.task.callback.complete("0");
                    }
                });
            }
        });
        Dialog dialog = recordBuilder.create();
        // This overrides the builder's setCancelable(true). It must follow create() because it
        // acts on the built dialog. Back presses then cannot close the dialog, so the callback is
        // only completed through a button.
        dialog.setCancelable(false);
        dialog.show();
    }

}
