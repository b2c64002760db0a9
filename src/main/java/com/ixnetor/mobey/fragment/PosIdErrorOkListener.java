/*
 * Handles OK on the missing POS ID alert: closes it and returns to the menu, reaching the fragment
 * through PosIdErrorRunnable, SalePosIdCallback and PosIdRequestRunnable.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class PosIdErrorOkListener implements DialogInterface.OnClickListener {
    public final PosIdErrorRunnable parent;

    public PosIdErrorOkListener(PosIdErrorRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.parent.parent.parent.fragment.navigateToMenu();
    }
}
