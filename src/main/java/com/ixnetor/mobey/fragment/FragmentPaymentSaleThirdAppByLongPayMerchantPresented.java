/*
 * Merchant-presented LongPay screen built directly on PaymentSaleBaseFragment. initPayment fills
 * the currency, amount and expiry notice after the base setup, and startPayment is overridden to
 * do nothing.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.finexuscards.yippiepos.R;

import unnamed.CurrencyUtil;

public class FragmentPaymentSaleThirdAppByLongPayMerchantPresented extends PaymentSaleBaseFragment {

    @BindView(R.id.tv_qr_longpay_currency) TextView tvCurrency;
    @BindView(R.id.tv_qr_longpay_amount) TextView tvAmount;

    @BindView(R.id.imv_qr_longpay) ImageView imvQRCode;
    @BindView(R.id.tv_qr_longpay_expired) TextView tvLongpayExpired;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_payment_sale_third_app_by_longpay_merchant_presented;
    }

    @Override
    public final void initPayment(){
        super.initPayment();

        tvCurrency.setText("");

        tvAmount.setText(String.format("%s %s",
                CurrencyUtil.getAlphaCode(saleRequest.crcyTxn),
                CurrencyUtil.formatMinorUnits(Long.parseLong(saleRequest.amtTxn), saleRequest.crcyTxn)));

        tvLongpayExpired.setText("");

        // The expiry notice is hidden only when a service is selected and its merchantQrType is
        // "S" or "B", in any letter case. A null service or any other type shows it.
        if(selectedService != null){
            boolean valid = "S".equalsIgnoreCase(selectedService.merchantQrType) || "B".equalsIgnoreCase(selectedService.merchantQrType);
            if(valid)
                tvLongpayExpired.setVisibility(View.GONE);
            else{
                tvLongpayExpired.setVisibility(View.VISIBLE);
            }
        }
        else
            tvLongpayExpired.setVisibility(View.VISIBLE);

        // The notice text comes from a string resource with the fixed value 3 as its format
        // argument. It is set whether or not the view was just hidden.
        String expiredLongPay = String.format(getString(R.string.qr_is_expired_after_time), Integer.valueOf(3));
        tvLongpayExpired.setText(expiredLongPay);
    }

    @Override
    public final void startPayment(){

    }

}
