/*
 * Alipay consumer-presented QR screen that reuses the parent's consumer-presented QR flow and
 * supplies its own layout. Once the parent's initPayment has run, it shows the sale's currency
 * code and formatted amount together in one text view.
 */
package com.ixnetor.mobey.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.finexuscards.yippiepos.R;

import unnamed.CurrencyUtil;

public class FragmentPaymentSaleThirdAppByAlipayConsumerPresented extends FragmentPaymentSaleThirdAppConsumerPresentedQRCode {
    @BindView(R.id.tv_qr_alipay_currency)
    TextView tvCurrency;
    @BindView(R.id.tv_qr_alipay_amount)
    TextView tvAmount;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_payment_sale_third_app_by_alipay_consumer_presented;
    }

    @Override
    public final void initPayment() {
        super.initPayment();

        tvCurrency.setText("");
        // amtTxn holds minor units as text, and Long.parseLong throws NumberFormatException if it
        // is null or not numeric. The alpha code is joined in front with one space, which is why
        // tvCurrency is blanked.
        tvAmount.setText(String.format("%s %s", CurrencyUtil.getAlphaCode(saleRequest.crcyTxn), CurrencyUtil.formatMinorUnits(Long.parseLong(saleRequest.amtTxn), saleRequest.crcyTxn)));
    }
}
