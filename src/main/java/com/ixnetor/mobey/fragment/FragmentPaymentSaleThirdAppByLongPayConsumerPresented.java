/*
 * Consumer-presented LongPay sale screen that reuses the consumer-presented QR fragment and only
 * supplies its own layout and amount text.
 */
package com.ixnetor.mobey.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.finexuscards.yippiepos.R;

import unnamed.CurrencyUtil;

public class FragmentPaymentSaleThirdAppByLongPayConsumerPresented extends FragmentPaymentSaleThirdAppConsumerPresentedQRCode {

    @BindView(R.id.tv_qr_longpay_currency)
    TextView tvCurrency;
    @BindView(R.id.tv_qr_longpay_amount)
    TextView tvAmount;

    /**
     * Runs after super.initPayment, so it overwrites whatever the base wrote. The currency view is
     * blanked and the amount view gets the alpha code and the formatted minor units, joined by one
     * space.
     */
    @Override
    public final void initPayment(){
        super.initPayment();
        tvCurrency.setText("");
        tvAmount.setText(String.format("%s %s",
                CurrencyUtil.getAlphaCode(saleRequest.crcyTxn),
                CurrencyUtil.formatMinorUnits(Long.parseLong(saleRequest.amtTxn), saleRequest.crcyTxn)));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_payment_sale_third_app_by_longpay_consumer_presented;
    }
}
