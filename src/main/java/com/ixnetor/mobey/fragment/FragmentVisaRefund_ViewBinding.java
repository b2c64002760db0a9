/*
 * Fills the refund screen's view fields on a FragmentVisaRefund. Each of the twelve ids is looked
 * up in the inflated layout through ViewBinder.findRequiredView and cast with ViewBinder.castView
 * to the field's declared type. The ids must match the @BindView ids in FragmentVisaRefund, since
 * the fragment reads these fields right after binding in onCreateView.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixnetor.mobey.adapter.KeyboardView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentVisaRefund_ViewBinding implements Unbinder {
    public FragmentVisaRefund_ViewBinding(FragmentVisaRefund target, View source) {
        target.tvTime = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transTime, "field 'tvTime'"), R.id.transTime, "field 'tvTime'", TextView.class);
        target.tvType = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transType, "field 'tvType'"), R.id.transType, "field 'tvType'", TextView.class);
        target.imgServCde = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transServCde, "field 'imgServCde'"), R.id.transServCde, "field 'imgServCde'", ImageView.class);
        target.tvPANNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transPanNo, "field 'tvPANNo'"), R.id.transPanNo, "field 'tvPANNo'", TextView.class);
        target.tvHTR = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transHTR, "field 'tvHTR'"), R.id.transHTR, "field 'tvHTR'", TextView.class);
        target.tvAppvCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transApprovalCode, "field 'tvAppvCode'"), R.id.transApprovalCode, "field 'tvAppvCode'", TextView.class);
        target.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transAmount, "field 'tvAmount'"), R.id.transAmount, "field 'tvAmount'", TextView.class);
        target.line = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.line, "field 'line'"), R.id.line, "field 'line'", LinearLayout.class);
        // The keypad is cast to the app's own KeyboardView, so the layout must use that class for
        // keyboard_num.
        target.keyboardView = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.keyboard_num, "field 'keyboardView'"), R.id.keyboard_num, "field 'keyboardView'", KeyboardView.class);
        target.btnRefundTransaction = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_refund_transaction, "field 'btnRefundTransaction'"), R.id.btn_refund_transaction, "field 'btnRefundTransaction'", Button.class);
        target.tvRefundAmountTitle = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_refund_amount_title, "field 'tvRefundAmountTitle'"), R.id.tv_refund_amount_title, "field 'tvRefundAmountTitle'", TextView.class);
        // tvRefundAmount is bound even for invoice payments, when the fragment only hides it.
        target.tvRefundAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_refund_amount, "field 'tvRefundAmount'"), R.id.tv_refund_amount, "field 'tvRefundAmount'", TextView.class);
    }

    /**
     * Nothing is released here; the fragment keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
