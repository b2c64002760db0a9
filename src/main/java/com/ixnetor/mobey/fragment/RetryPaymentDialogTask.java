package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.finexuscards.yippiepos.R;

import unnamed.SingleCallback;

/**
 * Offers to retry a receipt print with a caller-supplied message. Both buttons end by reporting
 * "0".
 */
public final class RetryPaymentDialogTask implements Runnable {
    public final FragmentQRAlipayPlus.ReceiptPrintTask.PrintCallback parentTask;
    public final String message;

    public RetryPaymentDialogTask(FragmentQRAlipayPlus.ReceiptPrintTask.PrintCallback printCallback, String message) {
        this.parentTask = printCallback;
        this.message = message;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(parentTask.receiptTask.fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                parentTask.receiptTask.resultCallback.onDone("0");
            }
        });

        // A retry reuses the task's printCopy flag and transaction. This dialog is not shown again
        // from here, whatever the outcome.
        builder.setPositiveButton(parentTask.receiptTask.fragment.getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentQRAlipayPlus.ReceiptPrintTask task = parentTask.receiptTask;
                task.fragment.printReceipt(task.printCopy, task.transaction).subscribe(new SingleCallback() {
                    @Override
                    public final void onSuccess(Object result) {
                        String receipt = (String) result;
                        parentTask.receiptTask.resultCallback.onDone("0");
                    }

                    @Override
                    public final void onError(Throwable error) {
                        // A failed retry still reports "0", just like success.
                        parentTask.receiptTask.resultCallback.onDone("0");
                    }
                });
            }
        });

        // setCancelable(false) on the dialog overrides the builder, so only the two buttons close
        // it.
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
}
