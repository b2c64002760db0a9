/*
 * Dialog button handler that returns the DuitNow QR screen to the menu. It does so only if that
 * screen is still the current fragment, so a late click after leaving the screen does nothing.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

import com.ixnetor.mobey.activity.MainActivity;

public final class DuitNowCancelClickListener implements DialogInterface.OnClickListener {
    public final FragmentQRDuitNow parent;

    public DuitNowCancelClickListener(FragmentQRDuitNow c) {
        this.parent = c;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        if (MainActivity.instance.currentFragment instanceof FragmentQRDuitNow) {
            parent.navigateToMenu();
        }
    }
}
