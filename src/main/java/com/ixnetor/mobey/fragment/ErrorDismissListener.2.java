package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

/**
 * OK handler for the missing-location warning; it only closes the dialog.
 */
public final class ErrorDismissListener implements DialogInterface.OnClickListener {
    public ErrorDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
