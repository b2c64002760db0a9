/*
 * Fills the FragmentRefund fields from the inflated refund layout. It binds the order id, the
 * amount, the original and after-refund values, and the amount title as TextViews, the number
 * keyboard as a KeyboardView, and the refund button as a Button.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixnetor.mobey.adapter.KeyboardView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentRefund_ViewBinding implements Unbinder {

    /**
     * Each lookup gets the view id, a description naming the target field, and, when it is cast,
     * the expected class, so every field gets its view from the one source view.
     */
    public FragmentRefund_ViewBinding(FragmentRefund target, View source) {
        target.tvOrderId = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_refund_order_id, "field 'tvOrderId'"), R.id.tv_refund_order_id, "field 'tvOrderId'", TextView.class);
        target.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_refund_amount, "field 'tvAmount'"), R.id.tv_refund_amount, "field 'tvAmount'", TextView.class);
        target.keyboardView = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.keyboard_num, "field 'keyboardView'"), R.id.keyboard_num, "field 'keyboardView'", KeyboardView.class);
        target.tvOriginal = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_refund_original, "field 'tvOriginal'"), R.id.tv_refund_original, "field 'tvOriginal'", TextView.class);
        target.tvAfterRefund = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_refund_after_refund, "field 'tvAfterRefund'"), R.id.tv_refund_after_refund, "field 'tvAfterRefund'", TextView.class);
        target.btnRefundTransaction = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_refund_transaction, "field 'btnRefundTransaction'"), R.id.btn_refund_transaction, "field 'btnRefundTransaction'", Button.class);
        target.tvRefundAmountTitle = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_refund_amount_title, "field 'tvRefundAmountTitle'"), R.id.tv_refund_amount_title, "field 'tvRefundAmountTitle'", TextView.class);
    }

    /**
     * unbind leaves the target's fields as they are.
     */
    @Override
    public void unbind() {
    }
}
