/*
 * Looks up the widgets of the general transaction detail screen inside an inflated view and stores
 * them in the fields of a FragmentTransactionDetail. All the work happens in the constructor,
 * which walks a fixed list of ids. For each field it finds the child by R.id through
 * ViewBinder.findRequiredView, then hands it to ViewBinder.castView with the class the field
 * expects (TextView, LinearLayout or Button) and assigns the result. The value TextViews and
 * buttons come first, followed by the row containers. unbind() does nothing, so the bound
 * references stay in the fields.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

/**
 * Holds no fields. Constructing this object is what performs the binding, and its only effect is
 * on target.
 */
public class FragmentTransactionDetail_ViewBinding implements Unbinder {
  /**
   * Expects source to be the inflated detail hierarchy. The set of ids is larger than in the
   * static-QR approval binding, adding fields such as transBatchNo, transExpDate, transAid and
   * transTc, the three action buttons, and many more row containers.
   */
  public FragmentTransactionDetail_ViewBinding(FragmentTransactionDetail target, View source) {
    // Each statement repeats one shape. The id and the "field '...'" description are passed to
    // both findRequiredView and castView, along with the target class, and the cast result is
    // assigned to the field that the description names.
    target.transStatus = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transStatus, "field 'transStatus'"), R.id.transStatus, "field 'transStatus'", TextView.class);
    target.transApprovalCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transApprovalCode, "field 'transApprovalCode'"), R.id.transApprovalCode, "field 'transApprovalCode'", TextView.class);
    target.transDateTime = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transDateTime, "field 'transDateTime'"), R.id.transDateTime, "field 'transDateTime'", TextView.class);
    target.transMid = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transMid, "field 'transMid'"), R.id.transMid, "field 'transMid'", TextView.class);
    target.transTid = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transTid, "field 'transTid'"), R.id.transTid, "field 'transTid'", TextView.class);
    target.transHTR = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transHTR, "field 'transHTR'"), R.id.transHTR, "field 'transHTR'", TextView.class);
    // transDuitNowRefNo and its container layoutDuitNow are bound one after the other from
    // camelCase ids, unlike the layout_* ids further down, so the field name and the id match
    // here.
    target.transDuitNowRefNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transDuitNowRefNo, "field 'transDuitNowRefNo'"), R.id.transDuitNowRefNo, "field 'transDuitNowRefNo'", TextView.class);
    target.layoutDuitNow = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layoutDuitNow, "field 'layoutDuitNow'"), R.id.layoutDuitNow, "field 'layoutDuitNow'", LinearLayout.class);
    target.transBatchNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transBatchNo, "field 'transBatchNo'"), R.id.transBatchNo, "field 'transBatchNo'", TextView.class);
    target.transPaymentType = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transPaymentType, "field 'transPaymentType'"), R.id.transPaymentType, "field 'transPaymentType'", TextView.class);
    target.transAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transAmount, "field 'transAmount'"), R.id.transAmount, "field 'transAmount'", TextView.class);
    target.transRrn = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transRrn, "field 'transRrn'"), R.id.transRrn, "field 'transRrn'", TextView.class);
    target.transStanNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transStanNo, "field 'transStanNo'"), R.id.transStanNo, "field 'transStanNo'", TextView.class);
    target.transCardHolderName = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transCardHolderName, "field 'transCardHolderName'"), R.id.transCardHolderName, "field 'transCardHolderName'", TextView.class);
    target.transPanNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transPanNo, "field 'transPanNo'"), R.id.transPanNo, "field 'transPanNo'", TextView.class);
    target.transExpDate = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transExpDate, "field 'transExpDate'"), R.id.transExpDate, "field 'transExpDate'", TextView.class);
    target.transAid = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transAid, "field 'transAid'"), R.id.transAid, "field 'transAid'", TextView.class);
    target.transTc = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transTc, "field 'transTc'"), R.id.transTc, "field 'transTc'", TextView.class);
    target.transGpsLocation = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transGpsLocation, "field 'transGpsLocation'"), R.id.transGpsLocation, "field 'transGpsLocation'", TextView.class);
    target.transRc = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transRc, "field 'transRc'"), R.id.transRc, "field 'transRc'", TextView.class);
    target.transOrderDescription = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transOrderDescription, "field 'transOrderDescription'"), R.id.transOrderDescription, "field 'transOrderDescription'", TextView.class);
    target.transType = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transType, "field 'transType'"), R.id.transType, "field 'transType'", TextView.class);
    // The three buttons are cast with Button.class. btnVoidRefund is bound from
    // btn_void_refund_transaction, so its field name and id differ, and a rename on either side
    // needs both the R.id and the description string updated.
    target.btnResendReceipt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnResendReceipt, "field 'btnResendReceipt'"), R.id.btnResendReceipt, "field 'btnResendReceipt'", Button.class);
    target.btnEReceipt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnEReceipt, "field 'btnEReceipt'"), R.id.btnEReceipt, "field 'btnEReceipt'", Button.class);
    target.btnVoidRefund = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_void_refund_transaction, "field 'btnVoidRefund'"), R.id.btn_void_refund_transaction, "field 'btnVoidRefund'", Button.class);
    // layoutBottom is bound from layout_trans_detail_resend_void. Because the field name does not
    // echo the id, trace this container in the XML by its id.
    target.layoutBottom = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_resend_void, "field 'layoutBottom'"), R.id.layout_trans_detail_resend_void, "field 'layoutBottom'", LinearLayout.class);
    // layoutRefund and tvRefundAmount are a container and a TextView bound as a pair, from
    // layout_refund_amount and tv_trans_refund_amount.
    target.layoutRefund = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_refund_amount, "field 'layoutRefund'"), R.id.layout_refund_amount, "field 'layoutRefund'", LinearLayout.class);
    target.tvRefundAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_trans_refund_amount, "field 'tvRefundAmount'"), R.id.tv_trans_refund_amount, "field 'tvRefundAmount'", TextView.class);
    // The row containers from here through layoutTC are bound in alphabetical order of their id
    // suffix: aid, appr_cde, batch_number, cardholder_name, expiry_date, location, pan,
    // response_cde, rrn, tc. Keeping that order makes a missing or duplicate row easy to spot.
    target.layoutAID = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_aid, "field 'layoutAID'"), R.id.layout_trans_detail_aid, "field 'layoutAID'", LinearLayout.class);
    target.layoutApprCde = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_appr_cde, "field 'layoutApprCde'"), R.id.layout_trans_detail_appr_cde, "field 'layoutApprCde'", LinearLayout.class);
    target.layoutBatchNumber = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_batch_number, "field 'layoutBatchNumber'"), R.id.layout_trans_detail_batch_number, "field 'layoutBatchNumber'", LinearLayout.class);
    target.layoutCardHolderName = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_cardholder_name, "field 'layoutCardHolderName'"), R.id.layout_trans_detail_cardholder_name, "field 'layoutCardHolderName'", LinearLayout.class);
    target.layoutExpiryDate = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_expiry_date, "field 'layoutExpiryDate'"), R.id.layout_trans_detail_expiry_date, "field 'layoutExpiryDate'", LinearLayout.class);
    target.layoutLocation = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_location, "field 'layoutLocation'"), R.id.layout_trans_detail_location, "field 'layoutLocation'", LinearLayout.class);
    target.layoutPAN = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_pan, "field 'layoutPAN'"), R.id.layout_trans_detail_pan, "field 'layoutPAN'", LinearLayout.class);
    target.layoutResponseCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_response_cde, "field 'layoutResponseCode'"), R.id.layout_trans_detail_response_cde, "field 'layoutResponseCode'", LinearLayout.class);
    target.layoutRRN = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_rrn, "field 'layoutRRN'"), R.id.layout_trans_detail_rrn, "field 'layoutRRN'", LinearLayout.class);
    target.layoutTC = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_tc, "field 'layoutTC'"), R.id.layout_trans_detail_tc, "field 'layoutTC'", LinearLayout.class);
    // layoutMRN, tvMRN and tvMRNValue fall outside that alphabetical run and close the list. They
    // use the same three ids and field names as the MRN bindings in the static-QR approval
    // binding.
    target.layoutMRN = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_mrn, "field 'layoutMRN'"), R.id.layout_trans_detail_mrn, "field 'layoutMRN'", LinearLayout.class);
    target.tvMRN = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_trans_detail_mrn, "field 'tvMRN'"), R.id.tv_trans_detail_mrn, "field 'tvMRN'", TextView.class);
    target.tvMRNValue = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_trans_detail_mrn_value, "field 'tvMRNValue'"), R.id.tv_trans_detail_mrn_value, "field 'tvMRNValue'", TextView.class);
  }

  /**
   * The body is empty, so calling unbind() leaves every field above assigned to the views found in
   * the constructor.
   */
  public void unbind() {
  }
}
