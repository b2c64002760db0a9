/*
 * Handles Cancel in the printer retry dialog by resolving the task's holder with 0, which ends the
 * retry loop.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class PrintRetryCancelListener implements DialogInterface.OnClickListener {
    public final PrintRetryDialogTask task;

    public PrintRetryCancelListener(PrintRetryDialogTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        task.callback.setResult("0");
    }
}
