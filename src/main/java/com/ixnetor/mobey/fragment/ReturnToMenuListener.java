/*
 * Handles the return-to-menu dialog's choice for the Alipay+ QR screen, reaching that fragment
 * through the CancelClickListener that created this listener.
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.dialog.DialogReturnToMenu;

public final class ReturnToMenuListener implements DialogReturnToMenu.ReturnListener {
    public final CancelClickListener cancelListener;

    public ReturnToMenuListener(CancelClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public final void onReturnToMenu() {
        // Making Cancel unclickable first stops it from opening the dialog again; with a null
        // saleListener nothing else happens.
        cancelListener.presented.btnCancel.setClickable(false);
        if (cancelListener.presented.saleListener != null) {
            cancelListener.presented.saleListener.onRefresh(true);
        }
    }

    @Override
    public final void onDismiss() {

    }
}
