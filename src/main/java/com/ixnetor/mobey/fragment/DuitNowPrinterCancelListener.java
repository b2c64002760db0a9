/*
 * Cancel button of the DuitNow printer error dialog. It sets "0" on the dialog task's holder and
 * prints nothing more.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

final class DuitNowPrinterCancelListener implements DialogInterface.OnClickListener {

    final PrinterErrorDialogRunnable dialogTask;

    DuitNowPrinterCancelListener(PrinterErrorDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogTask.holder.setResult("0");
    }
}
