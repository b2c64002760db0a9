package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

/**
 * Closes whichever dialog it is attached to when its button is pressed, doing nothing else.
 */
public final class OkClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
