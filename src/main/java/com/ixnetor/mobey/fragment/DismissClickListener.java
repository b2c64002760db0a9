/*
 * Dialog button listener whose only action is dismissing the dialog whose button was clicked.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener{
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
