/*
 * Binds the two text views that FragmentPaymentSaleThirdAppByAlipayConsumerPresented adds, on top
 * of what the parent binding class fills.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.TextView;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentPaymentSaleThirdAppByAlipayConsumerPresented_ViewBinding extends FragmentPaymentSaleThirdAppConsumerPresentedQRCode_ViewBinding {
    public FragmentPaymentSaleThirdAppByAlipayConsumerPresented_ViewBinding(FragmentPaymentSaleThirdAppByAlipayConsumerPresented target, View source) {
        // The parent binding runs first on the same source view, so the inherited fields and these
        // two come from one inflated layout.
        super(target, source);

        target.tvCurrency = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_alipay_currency, "field 'tvCurrency'"), R.id.tv_qr_alipay_currency, "field 'tvCurrency'", TextView.class);
        target.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_alipay_amount, "field 'tvAmount'"), R.id.tv_qr_alipay_amount, "field 'tvAmount'", TextView.class);
    }
}
