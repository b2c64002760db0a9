/*
 * Fills the view fields of a DialogRefundResult from an inflated layout. For each field,
 * ViewBinder.findRequiredView looks up a resource id under source, and ViewBinder.castView
 * converts the result to the field's widget class before it is assigned to target. The constructor
 * does all the work in one pass, so every field is set once it returns, and unbind leaves them in
 * place.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class DialogRefundResult_ViewBinding implements Unbinder {
  /**
   * target is the dialog whose package-visible fields are filled, and source is the root view that
   * must contain every id below. Each lookup and cast carries a description naming the field it
   * feeds.
   */
  public DialogRefundResult_ViewBinding(DialogRefundResult target, View source) {
    target.trxTime = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.trx_time, "field 'trxTime'"), R.id.trx_time, "field 'trxTime'", TextView.class);
    target.trxId = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.trx_id, "field 'trxId'"), R.id.trx_id, "field 'trxId'", TextView.class);
    target.htr = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.htr, "field 'htr'"), R.id.htr, "field 'htr'", TextView.class);
    target.tvResponseCode = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.rc, "field 'tvResponseCode'"), R.id.rc, "field 'tvResponseCode'", TextView.class);
    target.tvAcqResponseCode = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.acq_rc, "field 'tvAcqResponseCode'"), R.id.acq_rc, "field 'tvAcqResponseCode'", TextView.class);
    target.tvTransactionStatus = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.tv_transaction_status, "field 'tvTransactionStatus'"), R.id.tv_transaction_status, "field 'tvTransactionStatus'", TextView.class);
    // The dismiss control is held as a TextView, so the layout can supply a TextView or any
    // subclass of it.
    target.btnDismiss = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.btn_dismiss, "field 'btnDismiss'"), R.id.btn_dismiss, "field 'btnDismiss'", TextView.class);
    target.imvTransactionStatus = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.imv_status, "field 'imvTransactionStatus'"), R.id.imv_status, "field 'imvTransactionStatus'", ImageView.class);
    target.layoutRc = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.layout_rc, "field 'layoutRc'"), R.id.layout_rc, "field 'layoutRc'", LinearLayout.class);
    target.layoutAcqRc = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.layout_acq_rc, "field 'layoutAcqRc'"), R.id.layout_acq_rc, "field 'layoutAcqRc'", LinearLayout.class);
    target.layoutResultCode = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.layout_result_code, "field 'layoutResultCode'"), R.id.layout_result_code, "field 'layoutResultCode'", LinearLayout.class);
    target.tvResultCode = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.tv_result_cde, "field 'tvResultCode'"), R.id.tv_result_cde, "field 'tvResultCode'", TextView.class);
  }

  /**
   * Clears nothing: the target keeps its view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
