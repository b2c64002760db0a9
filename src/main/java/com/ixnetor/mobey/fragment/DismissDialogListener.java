/*
 * Dialog button listener that dismisses the dialog whatever button was pressed; proceedWithSale
 * uses it for error warnings.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
