/*
 * Handles OK on the POS id failure dialog: it dismisses the dialog and, only for BAL or CVF
 * payment types, returns to the more-features menu; other types just close the dialog.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

import unnamed.DeviceStatusFragment;

public final class PosIdRetryListener implements DialogInterface.OnClickListener {
    public final PosIdCallback callback;

    public PosIdRetryListener(PosIdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if ("BAL".equalsIgnoreCase(callback.runnable.fragment.paymentType)
                || "CVF".equalsIgnoreCase(callback.runnable.fragment.paymentType)) {
            DeviceStatusFragment.postMoreFeaturesMenu();
        }
    }
}
