/*
 * Looks up the widgets of the static-QR approval detail screen inside an inflated view and stores
 * them in the fields of a FragmentTransactionDetailStaticQRApproval, so code holding that fragment
 * can reach them. All the work happens in the constructor. For each field it finds the child by
 * its R.id with ViewBinder.findRequiredView, passes the result to ViewBinder.castView together
 * with the widget class the field expects, and assigns the returned view. Row containers
 * (LinearLayout) and the TextViews that show values are bound as separate fields. unbind() does
 * nothing.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

/**
 * Implements butterknife's Unbinder so callers can release it through that interface. It keeps no
 * state of its own; every result is written into the target's fields.
 */
public class FragmentTransactionDetailStaticQRApproval_ViewBinding implements Unbinder {
  /**
   * Binds everything in one pass when the object is built. source must be the root view whose
   * hierarchy holds every id listed below. The target's fields are assigned directly rather than
   * through setters, so they must be visible from this package.
   */
  public FragmentTransactionDetailStaticQRApproval_ViewBinding(
      FragmentTransactionDetailStaticQRApproval target, View source) {
    // Every statement has the same two steps. findRequiredView locates the child under source by
    // id. castView then receives that same id, the same "field '...'" description and the expected
    // class (here TextView), and its result goes into the field named in the description.
    target.transStatus = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transStatus, "field 'transStatus'"), R.id.transStatus, "field 'transStatus'", TextView.class);
    target.transApprovalCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transApprovalCode, "field 'transApprovalCode'"), R.id.transApprovalCode, "field 'transApprovalCode'", TextView.class);
    target.transDateTime = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transDateTime, "field 'transDateTime'"), R.id.transDateTime, "field 'transDateTime'", TextView.class);
    target.transMid = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transMid, "field 'transMid'"), R.id.transMid, "field 'transMid'", TextView.class);
    target.transTid = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transTid, "field 'transTid'"), R.id.transTid, "field 'transTid'", TextView.class);
    target.transHTR = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transHTR, "field 'transHTR'"), R.id.transHTR, "field 'transHTR'", TextView.class);
    target.transPaymentType = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transPaymentType, "field 'transPaymentType'"), R.id.transPaymentType, "field 'transPaymentType'", TextView.class);
    target.transAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transAmount, "field 'transAmount'"), R.id.transAmount, "field 'transAmount'", TextView.class);
    target.transRrn = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transRrn, "field 'transRrn'"), R.id.transRrn, "field 'transRrn'", TextView.class);
    target.transStanNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transStanNo, "field 'transStanNo'"), R.id.transStanNo, "field 'transStanNo'", TextView.class);
    target.transPanNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transPanNo, "field 'transPanNo'"), R.id.transPanNo, "field 'transPanNo'", TextView.class);
    target.transType = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transType, "field 'transType'"), R.id.transType, "field 'transType'", TextView.class);
    // From here on the ids use the layout's snake_case names rather than the field names, so
    // layout_trans_detail_appr_cde feeds layoutApprCde. Renaming either the XML id or the field
    // means editing the R.id references and the description string on the same line.
    target.layoutApprCde = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_appr_cde, "field 'layoutApprCde'"), R.id.layout_trans_detail_appr_cde, "field 'layoutApprCde'", LinearLayout.class);
    target.layoutPAN = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_pan, "field 'layoutPAN'"), R.id.layout_trans_detail_pan, "field 'layoutPAN'", LinearLayout.class);
    target.layoutRRN = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_rrn, "field 'layoutRRN'"), R.id.layout_trans_detail_rrn, "field 'layoutRRN'", LinearLayout.class);
    target.layoutMRN = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_trans_detail_mrn, "field 'layoutMRN'"), R.id.layout_trans_detail_mrn, "field 'layoutMRN'", LinearLayout.class);
    // tvMRN and tvMRNValue come from two distinct ids, tv_trans_detail_mrn and
    // tv_trans_detail_mrn_value, so each TextView can be set independently of the other and of the
    // layoutMRN container.
    target.tvMRN = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_trans_detail_mrn, "field 'tvMRN'"), R.id.tv_trans_detail_mrn, "field 'tvMRN'", TextView.class);
    target.tvMRNValue = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_trans_detail_mrn_value, "field 'tvMRNValue'"), R.id.tv_trans_detail_mrn_value, "field 'tvMRNValue'", TextView.class);
    target.layoutCardBrand = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_card_brand, "field 'layoutCardBrand'"), R.id.layout_card_brand, "field 'layoutCardBrand'", LinearLayout.class);
    target.tvCardBrand = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_card_brand, "field 'tvCardBrand'"), R.id.tv_card_brand, "field 'tvCardBrand'", TextView.class);
    // The four reference rows repeat one pattern: a LinearLayout container followed by its
    // TextView, numbered 1 to 4 in both the ids and the field names.
    target.layoutReference1 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_reference_1, "field 'layoutReference1'"), R.id.layout_reference_1, "field 'layoutReference1'", LinearLayout.class);
    target.tvReference1 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_reference_1, "field 'tvReference1'"), R.id.tv_reference_1, "field 'tvReference1'", TextView.class);
    target.layoutReference2 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_reference_2, "field 'layoutReference2'"), R.id.layout_reference_2, "field 'layoutReference2'", LinearLayout.class);
    target.tvReference2 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_reference_2, "field 'tvReference2'"), R.id.tv_reference_2, "field 'tvReference2'", TextView.class);
    target.layoutReference3 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_reference_3, "field 'layoutReference3'"), R.id.layout_reference_3, "field 'layoutReference3'", LinearLayout.class);
    target.tvReference3 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_reference_3, "field 'tvReference3'"), R.id.tv_reference_3, "field 'tvReference3'", TextView.class);
    target.layoutReference4 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_reference_4, "field 'layoutReference4'"), R.id.layout_reference_4, "field 'layoutReference4'", LinearLayout.class);
    target.tvReference4 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_reference_4, "field 'tvReference4'"), R.id.tv_reference_4, "field 'tvReference4'", TextView.class);
    target.layoutPaymentId = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_payment_id, "field 'layoutPaymentId'"), R.id.layout_payment_id, "field 'layoutPaymentId'", LinearLayout.class);
    // This is the last binding. Statements run in the order written, so if any lookup throws,
    // every field above it has already been assigned and every field below it has not.
    target.tvDuitNowRefNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_duitnow_ref_no, "field 'tvDuitNowRefNo'"), R.id.tv_duitnow_ref_no, "field 'tvDuitNowRefNo'", TextView.class);
  }

  /**
   * The body is empty, so nothing is cleared. After unbind() the target's fields still reference
   * the views bound in the constructor.
   */
  public void unbind() {
  }
}
