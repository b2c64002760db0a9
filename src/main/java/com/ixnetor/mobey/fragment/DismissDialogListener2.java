/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
