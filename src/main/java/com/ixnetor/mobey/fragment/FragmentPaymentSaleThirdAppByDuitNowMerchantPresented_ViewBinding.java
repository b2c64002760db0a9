/*
 * Assigns each view field of the DuitNow merchant-presented fragment in the constructor. It looks
 * up the id in the source view and casts the result to the field's widget type through
 * ViewBinder.castView. Lookups use plain findViewById rather than findRequiredView, so an id
 * absent from the inflated layout reaches castView as null. This matters because the fragment
 * inflates one of three different layouts.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentPaymentSaleThirdAppByDuitNowMerchantPresented_ViewBinding implements Unbinder {
  public FragmentPaymentSaleThirdAppByDuitNowMerchantPresented_ViewBinding(
      FragmentPaymentSaleThirdAppByDuitNowMerchantPresented target, View source) {
    target.tvTransCurrency = ViewBinder.castView(source.findViewById(R.id.tvCurrency), R.id.tvCurrency, "field 'tvTransCurrency'", TextView.class);
    target.tvTransAmount = ViewBinder.castView(source.findViewById(R.id.tvAmount), R.id.tvAmount, "field 'tvTransAmount'", TextView.class);
    target.tvDescription = ViewBinder.castView(source.findViewById(R.id.tvDesc), R.id.tvDesc, "field 'tvDescription'", TextView.class);
    target.txtMessage = ViewBinder.castView(source.findViewById(R.id.txtMessage), R.id.txtMessage, "field 'txtMessage'", TextView.class);
    target.imvQRTitle = ViewBinder.castView(source.findViewById(R.id.imgQR), R.id.imgQR, "field 'imvQRTitle'", ImageView.class);
    target.nationalQR = ViewBinder.castView(source.findViewById(R.id.tv_ms_national_qr), R.id.tv_ms_national_qr, "field 'nationalQR'", TextView.class);
    target.layoutQR = ViewBinder.castView(source.findViewById(R.id.layout_qr_duitnow), R.id.layout_qr_duitnow, "field 'layoutQR'", RelativeLayout.class);
    target.imvQRCode = ViewBinder.castView(source.findViewById(R.id.imv_qr_duitnow), R.id.imv_qr_duitnow, "field 'imvQRCode'", ImageView.class);
    target.tvDuitNowExpired = ViewBinder.castView(source.findViewById(R.id.tv_qr_duitnow_expired), R.id.tv_qr_duitnow_expired, "field 'tvDuitNowExpired'", TextView.class);
    target.btnPaymentMethod = ViewBinder.castView(source.findViewById(R.id.btnPaymentMethod), R.id.btnPaymentMethod, "field 'btnPaymentMethod'", Button.class);
    target.btnCancel = ViewBinder.castView(source.findViewById(R.id.btnCancel), R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.progressBar = ViewBinder.castView(source.findViewById(R.id.vending_loader), R.id.vending_loader, "field 'progressBar'", LottieAnimationView.class);
    // Bound on every layout, although only callers of type "03" set its text.
    target.tvMerchantName = ViewBinder.castView(source.findViewById(R.id.tv_merchant_name), R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
    target.tv_pymtType = ViewBinder.castView(source.findViewById(R.id.tv_pymtype), R.id.tv_pymtype, "field 'tv_pymtType'", TextView.class);
    target.tv_callerDeviceId = ViewBinder.castView(source.findViewById(R.id.tv_callerdeviceId), R.id.tv_callerdeviceId, "field 'tv_callerDeviceId'", TextView.class);
    target.tv_callerDeviceId_lbl = ViewBinder.castView(source.findViewById(R.id.tv_callerdeviceId_lbl), R.id.tv_callerdeviceId_lbl, "field 'tv_callerDeviceId_lbl'", TextView.class);
  }

  /**
   * Does nothing, so the fragment keeps all its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
