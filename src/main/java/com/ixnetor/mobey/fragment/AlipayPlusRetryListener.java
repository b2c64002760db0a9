/*
 * Dialog button handler that sends the owning QR fragment back to its menu, but only if a fragment
 * of that type is still the activity's current fragment at click time.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

import com.ixnetor.mobey.activity.MainActivity;

public final class AlipayPlusRetryListener implements DialogInterface.OnClickListener {
    public final FragmentQRAlipayPlus parentListener;

    public AlipayPlusRetryListener(FragmentQRAlipayPlus menuListener) {
        this.parentListener = menuListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A late click after navigation to another screen type is ignored.
        if (MainActivity.instance.currentFragment instanceof FragmentQRAlipayPlus) {
            this.parentListener.returnToMenu();
        }
    }
}
