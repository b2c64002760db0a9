/*
 * Merchant-presented Alipay QR screen built on BaseThirdPartyQRFragment. It picks a layout by
 * device model and supplies the base class with its QR size, service code and countdown view.
 * initPayment fills the sale's currency, amount and description, shows the QR views and wires the
 * two buttons. The generated bitmap arrives later through displayQRCode.
 */
package com.ixnetor.mobey.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;
import com.finexuscards.yippiepos.R;

import unnamed.CurrencyUtil;

public class FragmentPaymentSaleThirdAppByAlipayMerchantPresented extends BaseThirdPartyQRFragment{
    @BindView(R.id.tvCurrency)
    TextView tvCurrency;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvDesc)
    TextView tvDescription;
    @BindView(R.id.txtMessage)
    TextView txtMessage;
    @BindView(R.id.imgQR)
    ImageView imvQRTitle;
    @BindView(R.id.imgQRCode)
    ImageView imvQRCode;
    @BindView(R.id.tv_qr_duitnow_expired)
    TextView tvAlipayExpired;
    @BindView(R.id.btnPaymentMethod)
    Button btnPaymentMethod;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @Override
    public final int getLayoutId() {
        String model = Build.MODEL;
        // Any Build.MODEL containing WPOS or P5 (a P5L model also contains P5) gets
        // fragment_payment_sale_third_app_payment. Every other model gets the _mpos layout. Both
        // layouts must contain every id bound in this class.
        if (model.contains("WPOS") || model.contains("P5L") || model.contains("P5")) {
            return R.layout.fragment_payment_sale_third_app_payment;
        } else {
            return R.layout.fragment_payment_sale_third_app_payment_mpos;
        }
    }

    @Override
    public final int getQRSize() {
        return 3;
    }

    @Override
    public final String getServiceCode2() {
        return "AQ";
    }

    @Override
    public final TextView getCountdownView() {
        // Looks the view up by id on every call rather than using tvAlipayExpired. It finds the
        // same view, but rootView must already be set.
        return rootView.findViewById(R.id.tv_qr_duitnow_expired);
    }

    @Override
    public final void initPayment() {
        // The parent's initPayment runs before saleRequest is read below.
        super.initPayment();
        setScreenBrightness(1f);
        imvQRTitle.setVisibility(View.VISIBLE);
        imvQRTitle.setImageResource(R.drawable.aq);
        // The title image is drawn at 75% scale and the QR code at 120%, both with FIT_CENTER.
        imvQRTitle.setScaleX(0.75f);
        imvQRTitle.setScaleY(0.75f);
        imvQRTitle.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imvQRCode.setVisibility(View.VISIBLE);
        imvQRCode.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imvQRCode.setScaleX(1.2f);
        imvQRCode.setScaleY(1.2f);
        imvQRCode.setVisibility(View.VISIBLE);
        txtMessage.setVisibility(View.GONE);
        tvCurrency.setText(CurrencyUtil.getAlphaCode(saleRequest.crcyTxn));
        // If amtTxn is null or not digits, parseLong throws here, and the description, expiry
        // label and button listeners below are never set.
        tvAmount.setText(CurrencyUtil.formatMinorUnits(Long.parseLong(saleRequest.amtTxn), saleRequest.crcyTxn));
        tvDescription.setText(saleRequest.description);
        tvAlipayExpired.setVisibility(View.VISIBLE);
        btnPaymentMethod.setOnClickListener(cancelClickListener);
        btnCancel.setOnClickListener(refreshClickListener);

    }

    @Override
    public final void displayQRCode(final Bitmap qrCode) {
        // A null bitmap leaves whatever image the view already showed.
        if (qrCode != null) {
            imvQRCode.setImageBitmap(qrCode);
        }
    }

    /**
     * Nothing to reset on this screen.
     */
    @Override
    public final void resetView(){

    }

    /**
     * Ignores the result, so this screen shows no outcome itself.
     */
    @Override
    public final void displayPaymentResult(ModelTransactionDetail transactionDetail) {

    }
}
