/*
 * Handles OK on the reader-disconnected alert: closes the dialog and leaves through
 * navigateToMenu, reaching the fragment via DeviceDisconnectedRunnable and CardReaderCallback.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class DeviceDisconnectedOkListener implements DialogInterface.OnClickListener {
    public final DeviceDisconnectedRunnable parent;

    public DeviceDisconnectedOkListener(DeviceDisconnectedRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.parent.parent.fragment.navigateToMenu();
    }
}
