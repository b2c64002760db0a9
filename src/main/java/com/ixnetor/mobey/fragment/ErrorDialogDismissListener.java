/*
 * Dismisses the clicked dialog, whichever button id triggered the click.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class ErrorDialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
