/*
 * Asks in a modal dialog whether to print the customer copy for a DuitNow payment, reaching the
 * screen (task.fragment), the transaction and the result holder through the DuitNowPrintCallback.
 * Choosing No completes task.holder with "0" at once. Choosing Yes prints the customer copy and
 * completes the holder with "0" whether the print succeeds or fails. The waiting side resumes on
 * every path but cannot tell them apart.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.finexuscards.yippiepos.R;

import unnamed.SingleCallback;

public final class DuitNowPrintReceiptDialogTask implements Runnable {
    /**
     * Chain to the screen, the transaction and the holder that run and the button handlers read
     * from.
     */
    public final DuitNowPrintCallback confirmation;

    public DuitNowPrintReceiptDialogTask(DuitNowPrintCallback d) {
        this.confirmation = d;
    }

    @Override
    public final void run() {
        // Dialog construction and display require the main thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(confirmation.task.fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(R.string.print_customer_copy);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                confirmation.task.holder.complete("0");
            }
        });
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
           @Override
           public final void onClick(DialogInterface dialogInterface, int i) {
                                                     // true selects the customer copy. The Single's value
                                                     // is discarded, because success and failure end the
                                                     // same way.
                                                     confirmation.task.fragment.printReceipt(true, confirmation.task.transaction).subscribe(new SingleCallback() {

                                                   @Override
                                                   public final void onSuccess(Object s) {
                                                       confirmation.task.holder.complete("0");
                                                   }

                                                   @Override
                                                   public final void onError(Throwable throwable) {
                                                       confirmation.task.holder.complete("0");
                                                   }
                                               });
                                             }
                                         }
        );
        Dialog dialog = builder.create();
        // Overrides the builder's setCancelable(true) because it is set on the built dialog after
        // create(). Without it, Back could close the dialog and the holder would never be
        // completed.
        dialog.setCancelable(false);
        dialog.show();
    }
}
