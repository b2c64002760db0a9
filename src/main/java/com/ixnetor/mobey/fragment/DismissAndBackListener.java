/*
 * Dialog button handler that closes the dialog, then asks the main activity to go back one screen.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

import com.ixnetor.mobey.activity.MainActivity;

public final class DismissAndBackListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        MainActivity.instance.onBackPressed();
    }
}
