/*
 * Binds the views of a summary table layout to fields of a SummaryDetails object in a single pass
 * inside the constructor. Each text cell is looked up by resource id in source and cast to
 * TextView, while each row is kept as a plain View. The constructor must finish before the
 * target's view fields are used. unbind does nothing, so the target keeps every reference it was
 * given.
 */
package com.ixnetor.mobey.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class SummaryDetails_ViewBinding implements Unbinder {
  /**
   * Stored by the constructor but never read again within this class.
   */
  private SummaryDetails target;

  public SummaryDetails_ViewBinding(SummaryDetails target, View source) {
    this.target = target;
    // Each text cell goes through two calls that share one id and one label: the first finds the
    // view inside source, the second casts it so it can be stored in a TextView field.
    target.mTvTitle = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvHeaderPaymentType = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_header_payment_type, "field 'mTvHeaderPaymentType'"), R.id.tv_header_payment_type, "field 'mTvHeaderPaymentType'", TextView.class);
    target.mTvHeaderQuantity = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_header_quantity, "field 'mTvHeaderQuantity'"), R.id.tv_header_quantity, "field 'mTvHeaderQuantity'", TextView.class);
    target.mTvHeaderAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_header_amount, "field 'mTvHeaderAmount'"), R.id.tv_header_amount, "field 'mTvHeaderAmount'", TextView.class);
    // Row containers are stored as plain View with no cast, so their layout type does not matter
    // here. Their ids come in sale/cancel pairs, in the same order as the fields they fill.
    target.mItemSummaryRowVisa = ViewBinder.findRequiredView(source, R.id.item_summary_row_visa, "field 'mItemSummaryRowVisa'");
    target.mItemSummaryRowVisaCancel = ViewBinder.findRequiredView(source, R.id.item_summary_row_visa_cancel, "field 'mItemSummaryRowVisaCancel'");
    target.mItemSummaryRowMasterCard = ViewBinder.findRequiredView(source, R.id.item_summary_row_master_card, "field 'mItemSummaryRowMasterCard'");
    target.mItemSummaryRowMasterCardCancel = ViewBinder.findRequiredView(source, R.id.item_summary_row_master_card_cancel, "field 'mItemSummaryRowMasterCardCancel'");
    target.mItemSummaryRowMyDebit = ViewBinder.findRequiredView(source, R.id.item_summary_row_my_debit, "field 'mItemSummaryRowMyDebit'");
    target.mItemSummaryRowMyDebitCancel = ViewBinder.findRequiredView(source, R.id.item_summary_row_my_debit_cancel, "field 'mItemSummaryRowMyDebitCancel'");
    target.mItemSummaryRowAlipayPlus = ViewBinder.findRequiredView(source, R.id.item_summary_row_alipay_plus, "field 'mItemSummaryRowAlipayPlus'");
    target.mItemSummaryRowAlipayPlusCancel = ViewBinder.findRequiredView(source, R.id.item_summary_row_alipay_plus_cancel, "field 'mItemSummaryRowAlipayPlusCancel'");
    target.mItemSummaryRowDuitNow = ViewBinder.findRequiredView(source, R.id.item_summary_row_duit_now, "field 'mItemSummaryRowDuitNow'");
    target.mItemSummaryRowDuitNowCancel = ViewBinder.findRequiredView(source, R.id.item_summary_row_duit_now_cancel, "field 'mItemSummaryRowDuitNowCancel'");
    target.mTvFooterTotal = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_footer_total, "field 'mTvFooterTotal'"), R.id.tv_footer_total, "field 'mTvFooterTotal'", TextView.class);
    target.mTvFooterTotalQuantity = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_footer_total_quantity, "field 'mTvFooterTotalQuantity'"), R.id.tv_footer_total_quantity, "field 'mTvFooterTotalQuantity'", TextView.class);
    target.mTvFooterTotalAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_footer_total_amount, "field 'mTvFooterTotalAmount'"), R.id.tv_footer_total_amount, "field 'mTvFooterTotalAmount'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
