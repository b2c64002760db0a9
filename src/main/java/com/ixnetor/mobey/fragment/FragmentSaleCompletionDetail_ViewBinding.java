/*
 * Binds every display field of FragmentSaleCompletionDetail to its view in the detail layout. It
 * covers the type, payment type, status, order id, date and time, MID, TID, amount, STAN,
 * description, approval code, RRN and pre-auth amount as TextViews, and the void or refund button
 * and the complete button as Buttons.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSaleCompletionDetail_ViewBinding implements Unbinder {
    /**
     * Each field is looked up by id with a description naming the field, then cast to the class it
     * is declared as.
     */
    public FragmentSaleCompletionDetail_ViewBinding(FragmentSaleCompletionDetail target, View source) {
        target.transType = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transType, "field 'transType'"), R.id.transType, "field 'transType'", TextView.class);
        target.transPaymentType = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transPaymentType, "field 'transPaymentType'"), R.id.transPaymentType, "field 'transPaymentType'", TextView.class);
        target.transStatus = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transStatus, "field 'transStatus'"), R.id.transStatus, "field 'transStatus'", TextView.class);
        // orderID uses the tv_refund_order_id view id, the same id FragmentRefund_ViewBinding uses
        // for tvOrderId.
        target.orderID = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_refund_order_id, "field 'orderID'"), R.id.tv_refund_order_id, "field 'orderID'", TextView.class);
        target.transDateTime = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transDateTime, "field 'transDateTime'"), R.id.transDateTime, "field 'transDateTime'", TextView.class);
        target.transMid = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transMid, "field 'transMid'"), R.id.transMid, "field 'transMid'", TextView.class);
        target.transTid = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transTid, "field 'transTid'"), R.id.transTid, "field 'transTid'", TextView.class);
        target.transHTR = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transHTR, "field 'transHTR'"), R.id.transHTR, "field 'transHTR'", TextView.class);
        target.transAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transAmount, "field 'transAmount'"), R.id.transAmount, "field 'transAmount'", TextView.class);
        target.transStanNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transStanNo, "field 'transStanNo'"), R.id.transStanNo, "field 'transStanNo'", TextView.class);
        target.transOrderDescription = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transOrderDescription, "field 'transOrderDescription'"), R.id.transOrderDescription, "field 'transOrderDescription'", TextView.class);
        // The void or refund button and the complete button are bound here, and the fragment
        // decides which actions they trigger.
        target.btnTransVoidRefund = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnTransVoidRefund, "field 'btnTransVoidRefund'"), R.id.btnTransVoidRefund, "field 'btnTransVoidRefund'", Button.class);
        target.btnCompleteTransaction = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnCompleteTransaction, "field 'btnCompleteTransaction'"), R.id.btnCompleteTransaction, "field 'btnCompleteTransaction'", Button.class);
        target.tvApprovalCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_approval_code, "field 'tvApprovalCode'"), R.id.tv_approval_code, "field 'tvApprovalCode'", TextView.class);
        target.tvRRN = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_txn_rrn, "field 'tvRRN'"), R.id.tv_txn_rrn, "field 'tvRRN'", TextView.class);
        target.tvPreAuthAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_pre_auth_amount, "field 'tvPreAuthAmount'"), R.id.tv_pre_auth_amount, "field 'tvPreAuthAmount'", TextView.class);
    }

    /**
     * unbind keeps every bound reference as it is.
     */
    @Override
    public void unbind() {
    }
}
