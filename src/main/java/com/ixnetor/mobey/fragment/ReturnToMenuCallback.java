/*
 * Handles the two answers of a return-to-menu dialog for the payment reached through an
 * AllPaymentCancelClickListener. Confirming marks the sale as cancelled by the user, disables the
 * cancel button, calls getBatteryLevel on the reader when one exists and calls
 * saleListener.onRefresh with that flag. Dismissing only logs. The flag then makes later failed
 * results carry resultCode "5".
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.dialog.DialogReturnToMenu;

public final class ReturnToMenuCallback implements DialogReturnToMenu.ReturnListener {
    public final AllPaymentCancelClickListener cancelClickListener;

    public ReturnToMenuCallback(AllPaymentCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    public final void onReturnToMenu() {
        cancelClickListener.payment.logger4.info("[{}] Wait for payment", "FragmentPaymentSaleThirdAppAllPayment");
        cancelClickListener.payment.cancelledByUser = true;
        cancelClickListener.payment.btnCancel.setClickable(false);

        if (cancelClickListener.payment.lifecycleListener != null) {
            cancelClickListener.payment.lifecycleListener.getBatteryLevel();
        }

        if (cancelClickListener.payment.saleListener != null) {
            cancelClickListener.payment.saleListener.onRefresh(cancelClickListener.payment.cancelledByUser);
        }
    }

    @Override
    public final void onDismiss() {
        cancelClickListener.payment.logger4.info("[{}] Dialog return to menu dismiss", "FragmentPaymentSaleThirdAppAllPayment");
    }
}
