/*
 * Dialog click handler that only dismisses the dialog; used for the warning shown when refunds are
 * disabled.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class RefundDisabledDismissListener implements DialogInterface.OnClickListener {
    public RefundDisabledDismissListener() {
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
