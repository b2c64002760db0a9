/*
 * Closes the error alert shown when downloading a receipt for sharing fails.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class ShareErrorDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
