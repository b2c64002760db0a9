/*
 * Closes the password mismatch alert in ActivityRequestChangePassword when pressed; the button
 * index is ignored.
 */
package com.ixnetor.mobey.activity;

import android.content.DialogInterface;

public final class PasswordMismatchDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
