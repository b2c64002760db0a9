/*
 * Cancel button of the print error dialog: it completes the pending receipt result holder with
 * "0", so whatever observes that holder stops waiting without a print.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

final class CancelPrintClickListener
        implements DialogInterface.OnClickListener {
    public final PrintErrorDialogTask printErrorDialogTask;

    CancelPrintClickListener(PrintErrorDialogTask printErrorDialogTask) {
        this.printErrorDialogTask = printErrorDialogTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.printErrorDialogTask.resultHolder.complete("0");
    }
}
