/*
 * Handles OK on the insert-card dialog by restarting the card flow with startPayment, which checks
 * the reader state again first.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class InsertCardOkListener implements DialogInterface.OnClickListener {
    public final InsertCardDialogRunnable parent;

    public InsertCardOkListener(InsertCardDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.parent.parent.fragment.startPayment();
    }
}
