/*
 * Handles Retry on the retry alert: closes it and restarts the whole card flow with startPayment,
 * which checks the reader state and POS ID again.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class RetryAlertRetryListener implements DialogInterface.OnClickListener {
    public final RetryAlertRunnable parent;

    public RetryAlertRetryListener(RetryAlertRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.parent.fragment.startPayment();
    }
}
