/*
 * Closes the dialog when its button is pressed and does nothing else.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class ErrorDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
