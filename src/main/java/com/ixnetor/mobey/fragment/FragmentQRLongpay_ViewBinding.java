/*
 * Looks up the payment screen's two text views and one image view by resource id in the inflated
 * view, casts each, and stores them in the fragment's fields. Each lookup also passes a text
 * naming its field.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentQRLongpay_ViewBinding implements Unbinder {
    public FragmentQRLongpay_ViewBinding(FragmentQRLongpay fragmentQRLongpay, View view) {
        fragmentQRLongpay.tvCurrency = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id
                .tv_qr_longpay_currency, "field 'tvCurrency'"), R.id
                .tv_qr_longpay_currency, "field 'tvCurrency'", TextView.class);
        fragmentQRLongpay.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id
                .tv_qr_longpay_amount, "field 'tvAmount'"), R.id
                .tv_qr_longpay_amount, "field 'tvAmount'", TextView.class);
        fragmentQRLongpay.imvQRCode = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id
                .imv_qr_longpay, "field 'imvQRCode'"), R.id
                .imv_qr_longpay, "field 'imvQRCode'", ImageView.class);
    }

    /**
     * Does nothing, so the fragment keeps its view references.
     */
    @Override
    public void unbind() {
    }
}
