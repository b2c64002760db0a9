package com.ixnetor.mobey.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog for any button; the button index is ignored.
 */
public final class DismissDialogListener
implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
