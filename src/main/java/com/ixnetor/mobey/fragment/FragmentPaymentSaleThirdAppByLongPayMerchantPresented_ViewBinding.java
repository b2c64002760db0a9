/*
 * Binds the four views of the LongPay merchant-presented fragment. Each id goes through
 * ViewBinder.findRequiredView before castView, so every one of them is expected to be in that
 * fragment's layout.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentPaymentSaleThirdAppByLongPayMerchantPresented_ViewBinding implements Unbinder {
  public FragmentPaymentSaleThirdAppByLongPayMerchantPresented_ViewBinding(FragmentPaymentSaleThirdAppByLongPayMerchantPresented target, View source) {
    target.tvCurrency = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_longpay_currency, "field 'tvCurrency'"), R.id.tv_qr_longpay_currency, "field 'tvCurrency'", TextView.class);
    target.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_longpay_amount, "field 'tvAmount'"), R.id.tv_qr_longpay_amount, "field 'tvAmount'", TextView.class);
    target.imvQRCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imv_qr_longpay, "field 'imvQRCode'"), R.id.imv_qr_longpay, "field 'imvQRCode'", ImageView.class);
    target.tvLongpayExpired = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_longpay_expired, "field 'tvLongpayExpired'"), R.id.tv_qr_longpay_expired, "field 'tvLongpayExpired'", TextView.class);
  }

  /**
   * Clears nothing, so the bound fields stay set after unbind.
   */
  @Override
  public void unbind() {
  }
}
