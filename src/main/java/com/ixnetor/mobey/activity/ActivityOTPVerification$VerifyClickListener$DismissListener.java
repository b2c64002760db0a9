/*
 * Closes the dialog when its button is pressed, whatever button index is passed.
 */
package com.ixnetor.mobey.activity;

import android.content.DialogInterface;

public final class ActivityOTPVerification$VerifyClickListener$DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
