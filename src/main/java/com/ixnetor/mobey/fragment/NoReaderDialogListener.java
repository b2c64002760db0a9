/*
 * Dismisses the no-reader alert on its OK button, ignoring the button id.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class NoReaderDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
