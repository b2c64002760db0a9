/*
 * Butter Knife binding for the void screen. It binds the transaction id and date through
 * findRequiredView, and the currency, amount and merchant name through plain findViewById calls
 * passed to castView.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentPaymentVoidThirdApp_ViewBinding implements Unbinder {
  public FragmentPaymentVoidThirdApp_ViewBinding(FragmentPaymentVoidThirdApp target, View source) {
    target.tvTxnId = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_trans_id, "field 'tvTxnId'"), R.id.tv_trans_id, "field 'tvTxnId'", TextView.class);
    target.tvDateTime = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_date_time, "field 'tvDateTime'"), R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
    // These three fields skip the required-view lookup and hand the direct findViewById result to
    // castView.
    target.tvTransCurrency = ViewBinder.castView(source.findViewById(R.id.tvCurrency), R.id.tvCurrency, "field 'tvTransCurrency'", TextView.class);
    target.tvTransAmount = ViewBinder.castView(source.findViewById(R.id.tvAmount), R.id.tvAmount, "field 'tvTransAmount'", TextView.class);
    target.tv_merchant_name = ViewBinder.castView(source.findViewById(R.id.tv_merchant_name), R.id.tv_merchant_name, "field 'tv_merchant_name'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
