/*
 * Logs each Cancel tap, then asks the user to confirm leaving for the menu before the payment is
 * touched.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import com.ixnetor.mobey.dialog.DialogReturnToMenu;

/**
 * A click only opens a non-cancelable confirm dialog. Nothing is cancelled until
 * ReturnToMenuCallback.onReturnToMenu runs.
 */
public final class AllPaymentCancelClickListener implements View.OnClickListener {
    public final FragmentPaymentSaleThirdAppAllPayment payment;

    public AllPaymentCancelClickListener(FragmentPaymentSaleThirdAppAllPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onClick(View view) {
        payment.logger4.info("Touch on Cancel");

        DialogReturnToMenu dialogReturnToMenu = new DialogReturnToMenu();
        // Style 1 is DialogFragment.STYLE_NO_TITLE, and theme 0 keeps the default theme.
        dialogReturnToMenu.setStyle(1, 0);

        dialogReturnToMenu.setCancelable(false);
        // The listener is set before show, so it is in place before the user can answer.
        dialogReturnToMenu.listener = new ReturnToMenuCallback(this);
        dialogReturnToMenu.show(payment.getParentFragmentManager(), "DialogReturnToMenu");
    }
}
