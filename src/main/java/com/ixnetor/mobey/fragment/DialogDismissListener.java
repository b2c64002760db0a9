/*
 * Dialog button listener that closes whichever dialog was clicked, ignoring which button was
 * pressed.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
