/*
 * Offers to retry a failed receipt print after a DuitNow confirmation, showing a caller-supplied
 * message. Retry prints again with the copy type recorded in task.customerCopy. Cancel, a
 * successful retry and a failed retry all complete task.resultHolder with "0". A second failure
 * ends the flow instead of showing this dialog again.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.finexuscards.yippiepos.R;

import unnamed.SingleCallback;

public final class DuitNowConfirmationRetryDialogTask implements Runnable {
    public final DuitNowConfirmationPrintCallback confirmation;

    public DuitNowConfirmationRetryDialogTask(DuitNowConfirmationPrintCallback b, String str) {
        this.confirmation = b;
        this.message = str;
    }

    /**
     * Body text shown in the dialog, passed in by the caller.
     */
    public final String message;

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(confirmation.task.confirmation.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(this.message);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialoginterface, int i) {
                confirmation.task.resultHolder.complete("0");
            }
        });
        // The retry label is resolved to a String here, whereas Cancel passes a resource id, so
        // the String overload is used.
        builder.setPositiveButton(confirmation.task.confirmation.getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialoginterface, int i) {
                // Repeats the earlier attempt's copy type, so a failed merchant-copy print is not
                // retried as a customer copy.
                boolean flag = confirmation.task.customerCopy;
                confirmation.task.confirmation.printReceipt(flag, confirmation.task.transaction).subscribe(new SingleCallback() {

                    @Override
                    public final void onSuccess(Object s) {
                        confirmation.task.resultHolder.complete("0");
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        confirmation.task.resultHolder.complete("0");
                    }
                });
            }
        });
        Dialog dialog = builder.create();
        // Applied to the created dialog, so it overrides the builder setting and leaves the
        // buttons as the only exit.
        dialog.setCancelable(false);
        dialog.show();
    }
}
