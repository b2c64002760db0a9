/*
 * Dialog click handler that only dismisses the dialog; used for the void warning shown when no
 * transaction record is held.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class VoidErrorDismissListener implements DialogInterface.OnClickListener {
    public VoidErrorDismissListener() {
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
