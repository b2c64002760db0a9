/*
 * Dialog click handler that only dismisses the dialog; used for the DuitNow refund warning shown
 * when no transaction record is held.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class DuitNowRefundErrorDismissListener implements DialogInterface.OnClickListener {
    public DuitNowRefundErrorDismissListener() {
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
