/*
 * Binds the five labels of the third-party refund screen into FragmentPaymentRefundThirdApp.
 * Transaction id and date-time go through the required lookup, while currency, amount and merchant
 * name come from plain findViewById and are then cast. The empty unbind leaves all five references
 * in place.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentPaymentRefundThirdApp_ViewBinding implements Unbinder {
  public FragmentPaymentRefundThirdApp_ViewBinding(FragmentPaymentRefundThirdApp target,
      View source) {
    target.tvTxnId = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_trans_id, "field 'tvTxnId'"), R.id.tv_trans_id, "field 'tvTxnId'", TextView.class);
    target.tvDateTime = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_date_time, "field 'tvDateTime'"), R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
    // These three reach castView straight from findViewById. onCreateView calls setText on each
    // without a null check, so the layout still has to contain them.
    target.tvTransCurrency = ViewBinder.castView(source.findViewById(R.id.tvCurrency), R.id.tvCurrency, "field 'tvTransCurrency'", TextView.class);
    target.tvTransAmount = ViewBinder.castView(source.findViewById(R.id.tvAmount), R.id.tvAmount, "field 'tvTransAmount'", TextView.class);
    target.tv_merchant_name = ViewBinder.castView(source.findViewById(R.id.tv_merchant_name), R.id.tv_merchant_name, "field 'tv_merchant_name'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
