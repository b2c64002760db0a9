/*
 * Assigns the six TextView fields and the refund Button of FragmentCashChequeFundTransferRefund
 * from its inflated layout, in the _ViewBinding form that ButterKnife.bind looks up by class name.
 * The constructor does every lookup at once, so all seven views are set before onCreateView reads
 * its arguments or sets any text. unbind releases nothing.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentCashChequeFundTransferRefund_ViewBinding implements Unbinder {

    public FragmentCashChequeFundTransferRefund_ViewBinding(FragmentCashChequeFundTransferRefund fragmentCashChequeFundTransferRefund, View view) {
        super();
        View viewById = ViewBinder.findRequiredView(view, R.id.transTime, "field 'tvTime'");
        fragmentCashChequeFundTransferRefund.tvTime = (TextView) ViewBinder.castView(viewById, R.id.transTime, "field 'tvTime'", TextView.class);
        View viewById2 = ViewBinder.findRequiredView(view, R.id.transType, "field 'tvType'");
        fragmentCashChequeFundTransferRefund.tvType = (TextView) ViewBinder.castView(viewById2, R.id.transType, "field 'tvType'", TextView.class);
        View viewById3 = ViewBinder.findRequiredView(view, R.id.transMrn, "field 'tvMrn'");
        fragmentCashChequeFundTransferRefund.tvMrn = (TextView) ViewBinder.castView(viewById3, R.id.transMrn, "field 'tvMrn'", TextView.class);
        View viewById4 = ViewBinder.findRequiredView(view, R.id.transStanNo, "field 'tvStanNo'");
        fragmentCashChequeFundTransferRefund.tvStanNo = (TextView) ViewBinder.castView(viewById4, R.id.transStanNo, "field 'tvStanNo'", TextView.class);
        View viewById5 = ViewBinder.findRequiredView(view, R.id.transApprovalCode, "field 'tvAppvCode'");
        fragmentCashChequeFundTransferRefund.tvAppvCode = (TextView) ViewBinder.castView(viewById5, R.id.transApprovalCode, "field 'tvAppvCode'", TextView.class);
        View viewById6 = ViewBinder.findRequiredView(view, R.id.transAmount, "field 'tvAmount'");
        fragmentCashChequeFundTransferRefund.tvAmount = (TextView) ViewBinder.castView(viewById6, R.id.transAmount, "field 'tvAmount'", TextView.class);
        // The only Button here is the refund trigger whose click listener onCreateView installs;
        // the other six views are display-only TextViews.
        View viewById7 = ViewBinder.findRequiredView(view, R.id.btn_refund_transaction, "field 'btnRefundTransaction'");
        fragmentCashChequeFundTransferRefund.btnRefundTransaction = (Button) ViewBinder.castView(viewById7, R.id.btn_refund_transaction, "field 'btnRefundTransaction'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
