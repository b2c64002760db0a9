package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

/**
 * Only closes the dialog. No other action is taken.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
