/*
 * Copies views from an inflated settlement-report layout into the fields of a
 * FragmentSettleLastSettlement, one lookup per field. All the work happens in the constructor,
 * which must run after the layout is inflated and before the fragment reads any of these fields.
 * unbind leaves the fields as they are.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

/**
 * Implements Unbinder so it can be held like any other binding, though it keeps no reference to
 * the fragment or the view once the constructor returns.
 */
public class FragmentSettleLastSettlement_ViewBinding implements Unbinder {
    /**
     * Each lookup searches the passed root view by resource id. The quoted text names the field
     * being filled and is passed to both the lookup and the cast.
     */
    public FragmentSettleLastSettlement_ViewBinding(FragmentSettleLastSettlement fragmentSettleLastSettlement, View view) {
        // Typed fields go through castView with a widget class, so the field receives a
        // ScrollView, LinearLayout, TextView and so on rather than a plain View.
        fragmentSettleLastSettlement.mSvScrollView = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.sv_scroll_view, "field 'mSvScrollView'"), R.id.sv_scroll_view, "field 'mSvScrollView'", ScrollView.class);
        fragmentSettleLastSettlement.mLnContentArea = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.content_area, "field 'mLnContentArea'"), R.id.content_area, "field 'mLnContentArea'", LinearLayout.class);
        fragmentSettleLastSettlement.mTvMerchantName = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_merchant_name, "field 'mTvMerchantName'"), R.id.tv_merchant_name, "field 'mTvMerchantName'", TextView.class);
        fragmentSettleLastSettlement.mTvAddress = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_address, "field 'mTvAddress'"), R.id.tv_address, "field 'mTvAddress'", TextView.class);
        fragmentSettleLastSettlement.mTvTitle = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'", TextView.class);
        fragmentSettleLastSettlement.mTvBatchNo = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_batch_no, "field 'mTvBatchNo'"), R.id.tv_batch_no, "field 'mTvBatchNo'", TextView.class);
        fragmentSettleLastSettlement.mTvMID = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_mid, "field 'mTvMID'"), R.id.tv_mid, "field 'mTvMID'", TextView.class);
        fragmentSettleLastSettlement.mTvTID = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_tid, "field 'mTvTID'"), R.id.tv_tid, "field 'mTvTID'", TextView.class);
        fragmentSettleLastSettlement.mTvDateTime = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_date_time, "field 'mTvDateTime'"), R.id.tv_date_time, "field 'mTvDateTime'", TextView.class);
        fragmentSettleLastSettlement.mTvAcquirerHost = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_acquirer_host, "field 'mTvAcquirerHost'"), R.id.tv_acquirer_host, "field 'mTvAcquirerHost'", TextView.class);
        // The five summary rows and the footer area are stored as plain View with no cast, so any
        // layout type is accepted for them. The widgets inside each row are not bound here.
        fragmentSettleLastSettlement.mItemTableSummarySale = ViewBinder.findRequiredView(view, R.id.item_table_summary_sale, "field 'mItemTableSummarySale'");
        fragmentSettleLastSettlement.mItemTableSummaryRefund = ViewBinder.findRequiredView(view, R.id.item_table_summary_refund, "field 'mItemTableSummaryRefund'");
        fragmentSettleLastSettlement.mItemTableSummaryReload = ViewBinder.findRequiredView(view, R.id.item_table_summary_reload, "field 'mItemTableSummaryReload'");
        fragmentSettleLastSettlement.mItemTableSummaryCashWithdrawal = ViewBinder.findRequiredView(view, R.id.item_table_summary_cash_withdrawal, "field 'mItemTableSummaryCashWithdrawal'");
        fragmentSettleLastSettlement.mItemTableSummaryFundTransfer = ViewBinder.findRequiredView(view, R.id.item_table_summary_fund_transfer, "field 'mItemTableSummaryFundTransfer'");
        fragmentSettleLastSettlement.mFooterArea = ViewBinder.findRequiredView(view, R.id.footer_area, "field 'mFooterArea'");
        fragmentSettleLastSettlement.mIvFooter = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.iv_footer, "field 'mIvFooter'"), R.id.iv_footer, "field 'mIvFooter'", ImageView.class);
        fragmentSettleLastSettlement.mTvFooter = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_footer, "field 'mTvFooter'"), R.id.tv_footer, "field 'mTvFooter'", TextView.class);
        // The print button is only bound here and gets no click handler from this class.
        fragmentSettleLastSettlement.mBtnPrint = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_print, "field 'mBtnPrint'"), R.id.btn_print, "field 'mBtnPrint'", Button.class);
    }

    /**
     * Nothing is released, so the fragment's fields keep referencing their views after unbind is
     * called.
     */
    @Override
    public void unbind() {
    }
}
