/*
 * Handles Cancel on the transaction error alert when OrgRespCd is not 50: closes the dialog and
 * returns to the payment or product menu.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class ErrorCancelListener implements DialogInterface.OnClickListener {
    public final TransactionErrorAlertRunnable parent;

    public ErrorCancelListener(TransactionErrorAlertRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.parent.fragment.navigateToMenu();
    }
}
