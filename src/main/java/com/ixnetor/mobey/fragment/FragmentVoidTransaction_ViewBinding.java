/*
 * Binds the views of a void-transaction screen into fields of FragmentVoidTransaction when
 * constructed: the time, type, PAN title and number, HTR, approval code and amount text views, the
 * service-code image and the void button.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentVoidTransaction_ViewBinding implements Unbinder {
  /**
   * Each field is found in the given root view by resource id through ViewBinder and then cast to
   * its widget class, with the quoted field description passed to both calls. All binding happens
   * here, so the fields are set as soon as this object exists.
   */
  public FragmentVoidTransaction_ViewBinding(FragmentVoidTransaction transaction, View view) {
    transaction.tvTime = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.transTime, "field 'tvTime'"), R.id.transTime, "field 'tvTime'", TextView.class);
    transaction.tvType = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.transType, "field 'tvType'"), R.id.transType, "field 'tvType'", TextView.class);
    transaction.imgServCde = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.transServCde, "field 'imgServCde'"), R.id.transServCde, "field 'imgServCde'", ImageView.class);
    transaction.tvPanTitle = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tvPan, "field 'tvPanTitle'"), R.id.tvPan, "field 'tvPanTitle'", TextView.class);
    transaction.tvPANNo = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.transPanNo, "field 'tvPANNo'"), R.id.transPanNo, "field 'tvPANNo'", TextView.class);
    transaction.tvHTR = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.transHTR, "field 'tvHTR'"), R.id.transHTR, "field 'tvHTR'", TextView.class);
    transaction.tvAppvCode = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.transApprovalCode, "field 'tvAppvCode'"), R.id.transApprovalCode, "field 'tvAppvCode'", TextView.class);
    transaction.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.transAmount, "field 'tvAmount'"), R.id.transAmount, "field 'tvAmount'", TextView.class);
    transaction.btnVoidTransaction = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_void_transaction, "field 'btnVoidTransaction'"), R.id.btn_void_transaction, "field 'btnVoidTransaction'", Button.class);
  }

  /**
   * Left empty: the bound fields are not cleared, so they keep pointing at the views after unbind.
   */
  @Override
  public void unbind() {
  }
}
