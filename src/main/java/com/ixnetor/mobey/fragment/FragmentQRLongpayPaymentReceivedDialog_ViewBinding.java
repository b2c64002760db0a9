/*
 * Looks up the dialog's three views by resource id in the inflated view, casts them to Button or
 * TextView, and stores them in the dialog's fields. Each lookup also passes a text naming the
 * target field.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentQRLongpayPaymentReceivedDialog_ViewBinding implements Unbinder {
    /**
     * Must run after the layout is inflated, because every lookup needs its id in the given view.
     */
    public FragmentQRLongpayPaymentReceivedDialog_ViewBinding(
            FragmentQRLongpayPaymentReceivedDialog fragmentQRLongpayPaymentReceivedDialog, View view) {
        fragmentQRLongpayPaymentReceivedDialog.btnPrint = ViewBinder.castView(ViewBinder.findRequiredView(view,
                R.id.btn_qr_longpay_payment_received_print, "field 'btnPrint'"),
                R.id.btn_qr_longpay_payment_received_print,
                "field 'btnPrint'", Button.class);
        fragmentQRLongpayPaymentReceivedDialog.btnDone = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id
                .btn_qr_longpay_payment_received_done, "field 'btnDone'"), R.id
                .btn_qr_longpay_payment_received_done, "field 'btnDone'", Button.class);
        fragmentQRLongpayPaymentReceivedDialog.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(view, R
                .id.tv_qr_longpay_payment_recceived_amount, "field 'tvAmount'"), R
                .id.tv_qr_longpay_payment_recceived_amount, "field 'tvAmount'", TextView.class);
    }

    /**
     * Leaves the bound fields set; nothing is cleared.
     */
    @Override
    public void unbind() {
    }
}
