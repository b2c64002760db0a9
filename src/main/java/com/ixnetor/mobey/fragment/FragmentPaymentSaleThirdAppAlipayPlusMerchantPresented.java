/*
 * Drives the Alipay+ merchant-presented QR sale screen on top of BaseThirdPartyQRFragment.
 * getLayoutId and initPayment both branch on Build.MODEL and, on other models, on
 * saleRequest.callerDeviceType, so saleRequest must be set before getLayoutId is called.
 * initPayment fills in labels, sizes and listeners. displayQRCode shows the bitmap, and the small
 * overrides supply the service code AP, a QR size of 180 and the countdown text view. Cancel goes
 * through CancelClickListener and DialogReturnToMenu to ReturnToMenuListener, which reaches back
 * to this fragment's btnCancel and saleListener.
 */
package com.ixnetor.mobey.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;
import com.finexuscards.yippiepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CurrencyUtil;
import unnamed.SessionStore;

public class FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented extends BaseThirdPartyQRFragment {
    @BindView(R.id.tv_merchant_name)
    TextView tvMerchantName;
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
    @BindView(R.id.layout_qr_duitnow)
    RelativeLayout layDuitnow;
    @BindView(R.id.tv_qr_duitnow_expired)
    TextView tvAlipayPlusExpired;
    @BindView(R.id.btnPaymentMethod)
    Button btnPaymentMethod;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.vending_loader)
    LottieAnimationView progressBar;
    @BindView(R.id.tv_pymtype)
    TextView tv_pymtType;
    @BindView(R.id.tv_callerdeviceId)
    TextView tv_callerDeviceId;
    @BindView(R.id.tv_callerdeviceId_lbl)
    TextView tv_callerDeviceId_lbl;

    /**
     * Built by the field initializer, so it holds this fragment from construction on; the
     * listeners read logger3, the fragment manager, btnCancel and saleListener through it.
     */
    public final CancelClickListener cancelListener = new CancelClickListener(this);

    /**
     * Read by CancelClickListener to log the Cancel tap.
     */
    public final Logger logger3 = LoggerFactory.getLogger(FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented.class);

    public FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented() {
        String deviceName = Build.MODEL;
        // The result of this model check is not used
        if (!deviceName.contains("WPOS") && !deviceName.contains("P5L")) {
            deviceName.contains("P5");
        }
    }

    @Override
    public final int getLayoutId() {
        String deviceName = Build.MODEL;
        // The model test comes first. On any model whose name contains WPOS or P5 (P5L included),
        // the terminal layout is used whatever callerDeviceType is. Elsewhere, callerDeviceType 03
        // selects the vending layout and anything else the mPOS one; callerDeviceType must be
        // non-null there, or equalsIgnoreCase throws.
        if (deviceName.contains("WPOS") || deviceName.contains("P5L") || deviceName.contains("P5")) {
            return R.layout.fragment_payment_sale_third_app_payment;
        } else {
            if (saleRequest.callerDeviceType.equalsIgnoreCase("03")) {
                return R.layout.fragment_payment_sale_third_app_qr_vending;
            } else {
                return R.layout.fragment_payment_sale_third_app_payment_mpos;
            }
        }
    }

    @Override
    public final void initPayment() {
        logger3.info("Init data-START");

        super.initPayment();

        setScreenBrightness(1.0f);

        imvQRTitle.setVisibility(View.VISIBLE);

        String deviceName = Build.MODEL;

        // Only terminal models touch the payment-type and caller-id views; they also get the
        // Alipay+ title image and a Pre-Auth or Sales label.
        if (deviceName.contains("WPOS") || deviceName.contains("P5L") || deviceName.contains("P5")) {
            imvQRTitle.setImageResource(R.drawable.alipayplus);

            if (saleRequest.txnType != null) {
                if (saleRequest.txnType.equalsIgnoreCase("PRE")) {
                    tv_pymtType.setText("Pre-Auth");
                } else {
                    tv_pymtType.setText("Sales");
                }
            } else {
                tv_pymtType.setVisibility(View.GONE);
            }

            // A null caller id hides both the value and its label.
            if (saleRequest.callerDeviceId != null) {
                tv_callerDeviceId.setText(saleRequest.callerDeviceId);
            } else {
                tv_callerDeviceId_lbl.setVisibility(View.GONE);
                tv_callerDeviceId.setVisibility(View.GONE);
            }
            // Any model containing P5 hides the DuitNow block, shrinks the QR to 175 dp square and
            // both buttons to 38 dp high; dpToPx turns these into pixels for the current screen.
            if (deviceName.contains("P5L") || deviceName.contains("P5")) {
                layDuitnow.setVisibility(View.GONE);

                ViewGroup.LayoutParams params = imvQRCode.getLayoutParams();
                params.width = dpToPx(175);
                params.height = dpToPx(175);
                imvQRCode.setLayoutParams(params);

                // setTextSize with one argument uses sp units, so this is 13 sp.
                tvAlipayPlusExpired.setTextSize(13);

                ViewGroup.LayoutParams paramsBtnCancel = btnCancel.getLayoutParams();
                paramsBtnCancel.height = dpToPx(38);
                btnCancel.setLayoutParams(paramsBtnCancel);

                ViewGroup.LayoutParams paramsBtnPayM = btnPaymentMethod.getLayoutParams();
                paramsBtnPayM.height = dpToPx(38);
                btnPaymentMethod.setLayoutParams(paramsBtnPayM);
            }

        } else {
            imvQRTitle.setImageResource(R.drawable.alipayicv2);
        }

        // Runs after the model branch, so callerDeviceType 03 replaces any title image set above
        // with the vending one. callerDeviceType must be non-null on every model at this point.
        if (saleRequest.callerDeviceType.equalsIgnoreCase("03")) {
            imvQRTitle.setImageResource(R.drawable.alipayplus4);
            imvQRTitle.setScaleX(1.2f);
            imvQRTitle.setScaleY(1.2f);
            imvQRCode.setVisibility(View.VISIBLE);
            imvQRCode.setScaleX(1.2f);
            imvQRCode.setScaleY(1.2f);
            progressBar.setVisibility(View.VISIBLE);
            imvQRTitle.setVisibility(View.VISIBLE);
            // amtTxn must parse as a long, and the formatted amount is shown with a leading space.
            // This branch shows the session's merchantId instead of the currency and description.
            tvAmount.setText(" " + CurrencyUtil.formatMinorUnits(Long.parseLong(saleRequest.amtTxn), saleRequest.crcyTxn));
            tvMerchantName.setText(SessionStore.INSTANCE.merchantId);
            tvAlipayPlusExpired.setVisibility(View.VISIBLE);
        } else {
            imvQRTitle.setVisibility(View.VISIBLE);
            imvQRTitle.setScaleX(1.2f);
            imvQRTitle.setScaleY(1.2f);
            imvQRCode.setVisibility(View.VISIBLE);
            // Both QR views are drawn at 1.2 times their laid-out size; scaleX and scaleY affect
            // drawing only, not measured layout.
            imvQRCode.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imvQRCode.setScaleX(1.2f);
            imvQRCode.setScaleY(1.2f);
            tvCurrency.setText(CurrencyUtil.getAlphaCode(saleRequest.crcyTxn));
            tvAmount.setText(" " + CurrencyUtil.formatMinorUnits(Long.parseLong(saleRequest.amtTxn), saleRequest.crcyTxn));
            tvDescription.setText(saleRequest.description);
            tvAlipayPlusExpired.setVisibility(View.VISIBLE);
        }
        if (btnPaymentMethod != null) {
            btnPaymentMethod.setOnClickListener(cancelClickListener);
        }

        txtMessage.setVisibility(View.GONE);
        // Cancel uses this class's cancelListener, which opens the return-to-menu dialog.
        btnCancel.setOnClickListener(cancelListener);
        logger3.info("Init data-END");
    }

    /**
     * Converts density-independent pixels to whole pixels with the activity's display metrics.
     * applyDimension multiplies by density and the cast truncates, so 175 dp is 350 px at density
     * 2.0 and 262 px at 1.5. getActivity() is dereferenced, so the fragment must be attached.
     */
    public final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    @Override
    public final void resetView() {
        // Don't do anything
    }

    @Override
    public final void displayPaymentResult(ModelTransactionDetail res) {
        // Don't do anything
    }

    @Override
    public final void displayQRCode(Bitmap bitmap) {
        // A null bitmap leaves whatever QR is already shown.
        if (bitmap != null) {
            imvQRCode.setImageBitmap(bitmap);
        }
    }

    @Override
    public final String getServiceCode2() {
        return "AP";
    }

    @Override
    public final int getQRSize() {
        return 180;
    }

    @Override
    public final TextView getCountdownView() {
        // Returns the same view bound to tvAlipayPlusExpired, looked up again from rootView on
        // each call.
        return rootView.findViewById(R.id.tv_qr_duitnow_expired);
    }
}
