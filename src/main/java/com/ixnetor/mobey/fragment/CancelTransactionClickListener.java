package com.ixnetor.mobey.fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * "Cancel Transaction" in the camera permission dialog: closes the dialog and cancels the sale
 * through the sale listener.
 */
public final class CancelTransactionClickListener implements SweetAlertDialog.OnSweetClickListener {
    public final FragmentPaymentSaleThirdAppConsumerPresentedQRCode fragment;

    public CancelTransactionClickListener(FragmentPaymentSaleThirdAppConsumerPresentedQRCode fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        if (fragment.saleListener != null) {
            fragment.saleListener.onRefresh(true);
        }
    }
}
