/*
 * Handles Cancel on the insert-card dialog by returning to the payment or product menu through
 * navigateToMenu.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class InsertCardCancelListener implements DialogInterface.OnClickListener {
    public final InsertCardDialogRunnable parent;

    public InsertCardCancelListener(InsertCardDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.parent.parent.fragment.navigateToMenu();
    }
}
