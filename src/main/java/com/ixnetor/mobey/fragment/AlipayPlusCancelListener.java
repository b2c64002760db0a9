/*
 * Dialog button handler that sends the owning QR fragment back to its menu, but only if a fragment
 * of that type is still the activity's current fragment when the click arrives.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

import com.ixnetor.mobey.activity.MainActivity;

public final class AlipayPlusCancelListener implements DialogInterface.OnClickListener {
    public final FragmentQRAlipayPlus parentListener;

    public AlipayPlusCancelListener(FragmentQRAlipayPlus menuListener) {
        this.parentListener = menuListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A click that lands after another screen has replaced this fragment type does nothing.
        if (MainActivity.instance.currentFragment instanceof FragmentQRAlipayPlus) {
            this.parentListener.returnToMenu();
        }
    }
}
