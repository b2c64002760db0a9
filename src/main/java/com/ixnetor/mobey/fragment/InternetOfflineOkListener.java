/*
 * Dismisses the offline error dialog shown when no network is connected, nothing more.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class InternetOfflineOkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
