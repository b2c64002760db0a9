/*
 * Fills the three bound view fields of DialogPaymentReceived from an inflated view, looking each
 * one up by resource ID and casting it to Button or TextView.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class DialogPaymentReceived_ViewBinding implements Unbinder {
  /**
   * Each lookup is required and passes the field name for its error message; results are assigned
   * straight into the target's fields.
   */
  public DialogPaymentReceived_ViewBinding(DialogPaymentReceived target, View source) {
    target.mBtnPrint = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_qr_longpay_payment_received_print, "field 'mBtnPrint'"), R.id.btn_qr_longpay_payment_received_print, "field 'mBtnPrint'", Button.class);
    target.mBtnDone = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_qr_longpay_payment_received_done, "field 'mBtnDone'"), R.id.btn_qr_longpay_payment_received_done, "field 'mBtnDone'", Button.class);
    target.mTvAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_longpay_payment_recceived_amount, "field 'mTvAmount'"), R.id.tv_qr_longpay_payment_recceived_amount, "field 'mTvAmount'", TextView.class);
  }

  /**
   * Unbinding does nothing, so the target keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
