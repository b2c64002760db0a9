/*
 * Dismisses the passwords-differ alert on any button press, regardless of the button index.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class DismissPwdMismatchDialog implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
