/*
 * Dialog click handler that returns from the Alipay QR screen, provided the app's current fragment
 * is still an Alipay QR fragment.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

import com.ixnetor.mobey.activity.MainActivity;

public final class RefreshAlipayClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int n) {
        // A click that arrives after another screen has replaced it does nothing.
        if (MainActivity.instance.currentFragment instanceof FragmentQRAlipay) {
            this.listener.navigateBack();
        }
    }

    public final FragmentQRAlipay listener;

    public RefreshAlipayClickListener(FragmentQRAlipay listener) {
        this.listener = listener;
    }
}
