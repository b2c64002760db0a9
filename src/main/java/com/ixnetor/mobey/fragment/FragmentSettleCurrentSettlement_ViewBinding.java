/*
 * Fills a FragmentSettleCurrentSettlement's fields from its inflated layout. One Button and six
 * EditText fields are looked up by id and cast. Six summary table rows are looked up without any
 * cast. Each lookup passes a label that names the target field.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSettleCurrentSettlement_ViewBinding implements Unbinder {
  public FragmentSettleCurrentSettlement_ViewBinding(FragmentSettleCurrentSettlement target,
                                                     View source) {
    // Most ids match their field names, but txtStatus is bound to the txtSettlementStatus id.
    // Renaming either one means changing both the id and the label in that statement.
    target.btnSettleAll = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnSettleAll, "field 'btnSettleAll'"), R.id.btnSettleAll, "field 'btnSettleAll'", Button.class);
    target.txtHostName = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtHostName, "field 'txtHostName'"), R.id.txtHostName, "field 'txtHostName'", EditText.class);
    target.txtBatchNoSettleAll = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtBatchNoSettleAll, "field 'txtBatchNoSettleAll'"), R.id.txtBatchNoSettleAll, "field 'txtBatchNoSettleAll'", EditText.class);
    target.txtMID = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtMID, "field 'txtMID'"), R.id.txtMID, "field 'txtMID'", EditText.class);
    target.txtTID = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtTID, "field 'txtTID'"), R.id.txtTID, "field 'txtTID'", EditText.class);
    target.txtDateSettleAll = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtDateSettleAll, "field 'txtDateSettleAll'"), R.id.txtDateSettleAll, "field 'txtDateSettleAll'", EditText.class);
    target.txtStatus = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtSettlementStatus, "field 'txtStatus'"), R.id.txtSettlementStatus, "field 'txtStatus'", EditText.class);
    // These six rows stay plain View with no cast, so any widget class in the layout is accepted.
    // Each id is still looked up as required.
    target.mItemTableSummarySale = ViewBinder.findRequiredView(source, R.id.item_table_summary_sale, "field 'mItemTableSummarySale'");
    target.mItemTableSummaryRefund = ViewBinder.findRequiredView(source, R.id.item_table_summary_refund, "field 'mItemTableSummaryRefund'");
    target.mItemTableSummaryReload = ViewBinder.findRequiredView(source, R.id.item_table_summary_reload, "field 'mItemTableSummaryReload'");
    target.mItemTableSummaryCashWithdrawal = ViewBinder.findRequiredView(source, R.id.item_table_summary_cash_withdrawal, "field 'mItemTableSummaryCashWithdrawal'");
    target.mItemTableSummaryFundTransfer = ViewBinder.findRequiredView(source, R.id.item_table_summary_fund_transfer, "field 'mItemTableSummaryFundTransfer'");
    target.mItemTableSummaryStaticQR = ViewBinder.findRequiredView(source, R.id.item_table_summary_staticQR, "field 'mItemTableSummaryStaticQR'");
  }

  /**
   * Nothing is released, because no references to the target or the source are kept. The bound
   * fields remain set after this call.
   */
  @Override
  public void unbind() {
  }
}
