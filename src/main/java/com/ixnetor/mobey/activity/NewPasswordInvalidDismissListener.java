/*
 * Closes the invalid-confirmation alert in ActivityRequestChangePassword; the pressed button's
 * index is ignored.
 */
package com.ixnetor.mobey.activity;

import android.content.DialogInterface;

public final class NewPasswordInvalidDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
