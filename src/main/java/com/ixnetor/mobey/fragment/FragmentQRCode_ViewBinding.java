/*
 * Fills the four view fields of FragmentQRCode from an inflated layout. Each lookup finds a
 * required view by its id and casts it to the field's type. The quoted field names are passed
 * along for error messages.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentQRCode_ViewBinding implements Unbinder {
  public FragmentQRCode_ViewBinding(FragmentQRCode target, View source) {
    target.tvCurrency = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_code_currency,
        "field 'tvCurrency'"), R.id.tv_qr_code_currency, "field 'tvCurrency'",
            TextView.class);

    target.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_code_amount,
        "field 'tvAmount'"), R.id.tv_qr_code_amount, "field 'tvAmount'", TextView.class);

    target.imvQRCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imv_qr_code,
        "field 'imvQRCode'"), R.id.imv_qr_code, "field 'imvQRCode'", ImageView.class);

    target.tvMVisaId = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_code_mvisa_value,
            "field 'tvMVisaId'"), R.id.tv_qr_code_mvisa_value, "field 'tvMVisaId'", TextView.class);
  }

  /**
   * Leaves the fields untouched, so they keep their view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
