/*
 * Closes the invalid-email alert from SendOtpClickListener by dismissing the clicked dialog only.
 */
package com.ixnetor.mobey.activity;

import android.content.DialogInterface;

public final class InvalidEmailDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
