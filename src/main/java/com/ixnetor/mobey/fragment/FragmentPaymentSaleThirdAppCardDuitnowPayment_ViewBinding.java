/*
 * Binds the views of FragmentPaymentSaleThirdAppCardDuitnowPayment from its root view, all in the
 * constructor. Each id is looked up with ViewBinder.findRequiredView and then cast with
 * ViewBinder.castView to the declared widget type. The targets cover amount and currency text,
 * remark, plate number and duration details, and several container layouts. They also include the
 * DuitNow QR image with its loading image, failure and expiry texts, a toolbar, and a cancel
 * button with its layout.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentPaymentSaleThirdAppCardDuitnowPayment_ViewBinding implements Unbinder {
  /**
   * Each call repeats the id twice and the field label twice. When adding or renaming a view, keep
   * the id, label and class argument in line with the target field's declared type, because
   * castView is given that class.
   */
  public FragmentPaymentSaleThirdAppCardDuitnowPayment_ViewBinding(FragmentPaymentSaleThirdAppCardDuitnowPayment target, View source) {
    target.tvTransCurrency = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvCurrency, "field 'tvTransCurrency'"), R.id.tvCurrency, "field 'tvTransCurrency'", TextView.class);
    target.tvTransAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvAmount, "field 'tvTransAmount'"), R.id.tvAmount, "field 'tvTransAmount'", TextView.class);
    target.tvRemark = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'"), R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvPlateNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_plateNo, "field 'tvPlateNo'"), R.id.tv_plateNo, "field 'tvPlateNo'", TextView.class);
    target.tvDuration = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'"), R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.layCard = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layCard, "field 'layCard'"), R.id.layCard, "field 'layCard'", LinearLayout.class);
    // layPlateNoAndExpiredTime is the only ConstraintLayout here, so its target field must be that
    // type or a supertype of it.
    target.layPlateNoAndExpiredTime = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layPlateNoAndExpiredTime, "field 'layPlateNoAndExpiredTime'"), R.id.layPlateNoAndExpiredTime, "field 'layPlateNoAndExpiredTime'", ConstraintLayout.class);
    target.layPlateNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layPlateNo, "field 'layPlateNo'"), R.id.layPlateNo, "field 'layPlateNo'", LinearLayout.class);
    target.layDN = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layDN, "field 'layDN'"), R.id.layDN, "field 'layDN'", LinearLayout.class);
    target.nationalQR = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_ms_national_qr, "field 'nationalQR'"), R.id.tv_ms_national_qr, "field 'nationalQR'", TextView.class);
    target.imvQRLoading = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgQRLoading, "field 'imvQRLoading'"), R.id.imgQRLoading, "field 'imvQRLoading'", ImageView.class);
    target.imvQR = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imv_qr_duitnow, "field 'imvQR'"), R.id.imv_qr_duitnow, "field 'imvQR'", ImageView.class);
    target.layoutQR = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_qr_duitnow, "field 'layoutQR'"), R.id.layout_qr_duitnow, "field 'layoutQR'", RelativeLayout.class);
    target.tvQRFail = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvQRFail, "field 'tvQRFail'"), R.id.tvQRFail, "field 'tvQRFail'", TextView.class);
    target.tvExpired = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_expired, "field 'tvExpired'"), R.id.tv_expired, "field 'tvExpired'", TextView.class);
    target.layTotalAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layTotalAmount, "field 'layTotalAmount'"), R.id.layTotalAmount, "field 'layTotalAmount'", LinearLayout.class);
    // toolbar is the AndroidX appcompat Toolbar and btnCancel is an AppCompatButton, as the
    // imports show, not the framework widgets.
    target.toolbar = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnCancel = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'"), R.id.btnCancel, "field 'btnCancel'", AppCompatButton.class);
    target.layCancel = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layCancel, "field 'layCancel'"), R.id.layCancel, "field 'layCancel'", RelativeLayout.class);
  }

  /**
   * Empty, so unbinding releases none of these view references.
   */
  @Override
  public void unbind() {
  }
}
