/*
 * Dialog button listener that dismisses its dialog, whichever button was pressed.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
