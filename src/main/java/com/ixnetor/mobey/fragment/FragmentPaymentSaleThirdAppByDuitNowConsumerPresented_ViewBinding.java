/*
 * Binds the two DuitNow text views of FragmentPaymentSaleThirdAppByDuitNowConsumerPresented after
 * the parent binding class has filled the inherited fields.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.TextView;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentPaymentSaleThirdAppByDuitNowConsumerPresented_ViewBinding extends FragmentPaymentSaleThirdAppConsumerPresentedQRCode_ViewBinding {
    public FragmentPaymentSaleThirdAppByDuitNowConsumerPresented_ViewBinding(FragmentPaymentSaleThirdAppByDuitNowConsumerPresented target, View source) {
        // The parent binding runs first on the same source, so every field comes from one inflated
        // layout.
        super(target, source);

        // Uses required lookups, with the layout
        // fragment_payment_sale_third_app_by_duitnow_consumer_presented expected to declare both
        // ids.
        target.tvCurrency = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_duitnow_currency, "field 'tvCurrency'"), R.id.tv_qr_duitnow_currency, "field 'tvCurrency'", TextView.class);
        target.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_duitnow_amount, "field 'tvAmount'"), R.id.tv_qr_duitnow_amount, "field 'tvAmount'", TextView.class);
    }
}
