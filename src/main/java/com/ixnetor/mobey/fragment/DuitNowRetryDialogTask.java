/*
 * Offers to retry a failed DuitNow receipt print, showing the message passed to the constructor.
 * Retry prints again with the copy type kept in task.customerCopy, for the same transaction.
 * Cancel and either outcome of the retry complete task.holder with "0". A second failure therefore
 * ends the flow without another prompt.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.finexuscards.yippiepos.R;

import unnamed.SingleCallback;

public final class DuitNowRetryDialogTask implements Runnable {
    public final DuitNowPrintCallback confirmation;

    public DuitNowRetryDialogTask(DuitNowPrintCallback d, String str) {
        this.confirmation = d;
        this.message = str;
    }

    /**
     * Text for the dialog body, supplied by the caller.
     */
    public final String message;

    @Override
    public final void run() {
        // Must run on the main thread, because it shows a dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(confirmation.task.fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(this.message);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialoginterface, int i) {
                confirmation.task.holder.complete("0");
            }
        });
        // Passes a resolved String for the label, so the String overload of setPositiveButton is
        // used. Cancel uses a resource id instead.
        builder.setPositiveButton(confirmation.task.fragment.getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Keeps the copy type of the first attempt, true for customer copy, so the
                        // retry prints the same receipt.
                        boolean flag = confirmation.task.customerCopy;
                        confirmation.task.fragment.printReceipt(flag, confirmation.task.transaction).subscribe(new SingleCallback() {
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
        // Set after create(), so it overrides the builder value and the buttons become the only
        // way to close the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }
}
