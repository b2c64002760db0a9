/*
 * Extends the parent fragment's binding, so super binds the inherited views first. It then adds
 * the two LongPay text views, each found with findRequiredView and cast to TextView.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.TextView;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentPaymentSaleThirdAppByLongPayConsumerPresented_ViewBinding
    extends FragmentPaymentSaleThirdAppConsumerPresentedQRCode_ViewBinding {
  public FragmentPaymentSaleThirdAppByLongPayConsumerPresented_ViewBinding(
      FragmentPaymentSaleThirdAppByLongPayConsumerPresented target, View source) {
    super(target, source);

    target.tvCurrency = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_longpay_currency, "field 'tvCurrency'"), R.id.tv_qr_longpay_currency, "field 'tvCurrency'", TextView.class);
    target.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_longpay_amount, "field 'tvAmount'"), R.id.tv_qr_longpay_amount, "field 'tvAmount'", TextView.class);
  }
}
