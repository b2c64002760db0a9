/*
 * Closes the error alert OtpRequestCallback shows when the request fails, nothing more.
 */
package com.ixnetor.mobey.activity;

import android.content.DialogInterface;

public final class ErrorDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
