/*
 * Dismisses the connection info dialog when its OK button is pressed, nothing more.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class InternetInfoOkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
