/*
 * Dialog button listener that only dismisses the dialog whose button was clicked, whichever button
 * it was.
 */
package com.ixnetor.mobey.activity;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
