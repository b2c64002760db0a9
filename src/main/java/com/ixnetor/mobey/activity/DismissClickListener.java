/*
 * Dialog button handler that only dismisses the dialog, whatever button index i is.
 */
package com.ixnetor.mobey.activity;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
