/*
 * Butter Knife binding that finds the barcode scanner view in the inflated layout through the
 * required-view lookup and stores it, cast, in the fragment's mScannerView field.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import unnamed.ViewBinder;

public class FragmentPaymentSaleThirdAppConsumerPresentedQRCode_ViewBinding implements Unbinder {
  public FragmentPaymentSaleThirdAppConsumerPresentedQRCode_ViewBinding(FragmentPaymentSaleThirdAppConsumerPresentedQRCode target,
      View source) {
    target.mScannerView = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.zsv_barcode_scanner_view, "field 'mScannerView'"), R.id.zsv_barcode_scanner_view, "field 'mScannerView'", CompoundBarcodeView.class);
  }

  /**
   * Has no work to do; the field set in the constructor is left as it is.
   */
  @Override
  public void unbind() {
  }
}
