/*
 * Dialog click handler that only dismisses the dialog; used for the SCREEN_VISA_REFUND branch's
 * warning when no record is held.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class RefundErrorDismissListener implements DialogInterface.OnClickListener {
    public RefundErrorDismissListener() {
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
