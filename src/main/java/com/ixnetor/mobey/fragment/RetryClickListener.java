/*
 * Handles the negative button of the printer-error dialog: with a signature bitmap it opens the
 * share options, otherwise it returns to the menu.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final ReceiptDialogTask dialogTask;

    public RetryClickListener(ReceiptDialogTask t) {
        this.dialogTask = t;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialogTask.bitmap != null) {
            dialogTask.fragment.showShareOptions();
        } else {
            dialogTask.fragment.navigateBackToMenu();
        }
    }
}
