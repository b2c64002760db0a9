/*
 * Cancel button of the DuitNow confirmation printer error dialog. It completes the error task's
 * result holder with "0" and makes no further print attempt.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class DuitNowConfirmationCancelListener implements DialogInterface.OnClickListener {
    public final PrinterErrorDialogTask errorTask;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.errorTask.resultHolder.complete("0");
    }

    public DuitNowConfirmationCancelListener(PrinterErrorDialogTask errorTask) {
        this.errorTask = errorTask;
    }
}
