/*
 * Button listener that only dismisses the dialog it was clicked in.
 */
package com.ixnetor.mobey.activity;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
