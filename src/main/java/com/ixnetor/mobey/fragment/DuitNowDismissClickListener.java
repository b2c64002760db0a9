/*
 * Dialog button handler that closes the dialog and then always sends the DuitNow QR screen back to
 * the menu, whichever fragment is current.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class DuitNowDismissClickListener implements DialogInterface.OnClickListener {
    public final FragmentQRDuitNow parent;

    public DuitNowDismissClickListener(FragmentQRDuitNow c) {
        this.parent = c;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        parent.navigateToMenu();
    }
}
