/*
 * Closes the old-password info alert on any button press, ignoring which button fired.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class DismissOldPwdInfoDialog implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
