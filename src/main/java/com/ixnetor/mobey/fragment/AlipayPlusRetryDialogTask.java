/*
 * Offers to retry a receipt print after a failure, showing a message supplied by the caller in a
 * modal dialog. Retry prints again with the same copy type recorded in
 * confirmation.task.customerCopy, for the same transaction. Cancel, a successful retry and a
 * failed retry all complete confirmation.task.callback with "0". A second failure therefore does
 * not bring the dialog back: the flow simply ends.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.finexuscards.yippiepos.R;

import unnamed.SingleCallback;

public final class AlipayPlusRetryDialogTask implements Runnable {
    public final PrintReceiptCallback confirmation;
    /**
     * Dialog body text, supplied by the caller, for example the reason the previous print failed.
     */
    public final String message;

    public AlipayPlusRetryDialogTask(PrintReceiptCallback confirmation, String str) {
        this.confirmation = confirmation;
        this.message = str;
    }

    @Override
    public final void run() {
        // Creates and shows a dialog, so this must run on the main thread.
        AlertDialog.Builder recordBuilder;
        recordBuilder = new AlertDialog.Builder(confirmation.task.confirmation.getActivity());
        recordBuilder.setTitle((int) R.string.payment_receipt);
        recordBuilder.setMessage(this.message);
        recordBuilder.setCancelable(true);
        recordBuilder.setNegativeButton((int) R.string.btn_cancel, new DialogInterface.OnClickListener()
        {

            @Override
            public final void onClick(DialogInterface dialoginterface, int i)
            {
                confirmation.task.callback.complete("0");
            }
        });
        // The label is resolved to a String here, unlike the resource id passed for the Cancel
        // button, so the String overload of setPositiveButton is used.
        recordBuilder.setPositiveButton(confirmation.task.confirmation.getString(R.string.btn_retry), new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialoginterface, int i)
            {
                boolean flag;
                // Reuses the copy type of the earlier attempt: true for the customer copy, false
                // otherwise.
                flag = confirmation.task.customerCopy;
                confirmation.task.confirmation.printReceipt(flag, confirmation.task.transaction).subscribe(new SingleCallback() {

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
        // Applied after create(), so it overrides the builder setting and leaves the buttons as
        // the only way to close the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }
}
