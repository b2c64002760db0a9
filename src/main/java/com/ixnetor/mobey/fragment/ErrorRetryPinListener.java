/*
 * Handles Retry on the transaction error alert when OrgRespCd is 50: closes the dialog and asks
 * the reader for a new PIN block, which PinBlockCallback adds to pinData before resending.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class ErrorRetryPinListener implements DialogInterface.OnClickListener {
    public final TransactionErrorAlertRunnable parent;

    public ErrorRetryPinListener(TransactionErrorAlertRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.parent.fragment.lifecycleListener.requestPinBlock().subscribe(new PinBlockCallback(this));
    }
}
