/*
 * Handles Cancel on the retry alert: closes it, calls the reader's getBatteryLevel as the cancel
 * path in onActivityResult does, then returns to the payment or product menu.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class RetryAlertCancelListener implements DialogInterface.OnClickListener {
    public final RetryAlertRunnable parent;

    public RetryAlertCancelListener(RetryAlertRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.parent.fragment.lifecycleListener.getBatteryLevel();
        this.parent.fragment.navigateToMenu();
    }
}
