/*
 * Handles Retry on the transaction error alert when OrgRespCd is not 50: closes the dialog and
 * restarts the whole card flow with startPayment.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class ErrorRetryListener implements DialogInterface.OnClickListener {
    public final TransactionErrorAlertRunnable parent;

    public ErrorRetryListener(TransactionErrorAlertRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.parent.fragment.startPayment();
    }
}
