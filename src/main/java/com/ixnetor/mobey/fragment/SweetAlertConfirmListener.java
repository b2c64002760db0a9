/*
 * Confirm handler for a SweetAlertDialog on the consumer-presented QR screen: it asks the sale
 * listener, if one is set, to refresh.
 */
package com.ixnetor.mobey.fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

public final class SweetAlertConfirmListener implements SweetAlertDialog.OnSweetClickListener {
  public final FragmentPaymentSaleThirdAppConsumerPresentedQRCode fragment;

  @Override
  public final void onClick(SweetAlertDialog sweetAlertDialog) {
    if (this.fragment.saleListener != null) {
      this.fragment.saleListener.onRefresh(true);
    }
    // Runs whether or not a listener exists.
    sweetAlertDialog.dismiss();
  }

  public SweetAlertConfirmListener(FragmentPaymentSaleThirdAppConsumerPresentedQRCode fragmentPaymentSaleThirdAppConsumerPresentedQRCode) {
    this.fragment = fragmentPaymentSaleThirdAppConsumerPresentedQRCode;
  }
}
