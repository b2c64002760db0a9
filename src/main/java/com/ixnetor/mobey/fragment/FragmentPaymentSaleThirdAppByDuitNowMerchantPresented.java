/*
 * Shows a merchant-presented DuitNow QR sale screen for a request from a calling app, and picks
 * one of three layouts from the device model and the caller device type. getLayoutId chooses the
 * layout. initPayment runs the base setup and then fills the bound views from the inherited
 * saleRequest, while displayQRCode places the generated bitmap and getCountdownView exposes the
 * expiry text view. Cancel goes through the nested CancelClickListener, which opens a
 * return-to-menu dialog the user must answer. Confirming it disables the cancel button and asks
 * the inherited saleListener to refresh.
 */
package com.ixnetor.mobey.fragment;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixnetor.mobey.dialog.DialogReturnToMenu;
import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;
import com.finexuscards.yippiepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CurrencyUtil;
import unnamed.MobeyUtils;
import unnamed.SessionStore;

public class FragmentPaymentSaleThirdAppByDuitNowMerchantPresented extends BaseThirdPartyQRFragment
{
    public final Logger log = LoggerFactory.getLogger(FragmentPaymentSaleThirdAppByDuitNowMerchantPresented.class);

    @BindView(R.id.tvCurrency)
    TextView tvTransCurrency;
    @BindView(R.id.tvAmount)
    TextView tvTransAmount;

    @BindView(R.id.tv_merchant_name)    TextView tvMerchantName;

    @BindView(R.id.tvDesc)         TextView tvDescription;
    @BindView(R.id.txtMessage)     TextView txtMessage;

    @BindView(R.id.imgQR)          ImageView  imvQRTitle;
    @BindView(R.id.tv_ms_national_qr)   TextView   nationalQR;

    @BindView(R.id.layout_qr_duitnow)   RelativeLayout layoutQR;
    @BindView(R.id.imv_qr_duitnow)      ImageView imvQRCode;
    @BindView(R.id.tv_qr_duitnow_expired) TextView tvDuitNowExpired;

    @BindView(R.id.btnPaymentMethod)  Button btnPaymentMethod;
    @BindView(R.id.btnCancel)   Button btnCancel;

    @BindView(R.id.vending_loader)  LottieAnimationView progressBar;

    /**
     * Computed once per instance from Build.MODEL. Any model name containing WPOS or P5 counts, so
     * P5L also matches the P5 test. The flag steers both getLayoutId and initPayment.
     */
    public final boolean isPosTerminal = ( Build.MODEL.contains("WPOS") || Build.MODEL.contains("P5L") || Build.MODEL.contains("P5"));

    @BindView(R.id.tv_pymtype)  TextView tv_pymtType;
    @BindView(R.id.tv_callerdeviceId) TextView tv_callerDeviceId;
    @BindView(R.id.tv_callerdeviceId_lbl)   TextView tv_callerDeviceId_lbl;

    /**
     * Terminal models always get the payment layout. On other devices callerDeviceType is read
     * without a null check, so a null value throws here. Any type other than "03" falls through to
     * the mPOS layout.
     */
    @Override
    public final int getLayoutId() {
        if (isPosTerminal) {
            return R.layout.fragment_payment_sale_third_app_payment;
        } else {
            // caller device type "03" uses the vending layout
            if(saleRequest.callerDeviceType.equalsIgnoreCase("03"))
                return R.layout.fragment_payment_sale_third_app_qr_vending;
            else
                return R.layout.fragment_payment_sale_third_app_payment_mpos ;
        }
    }

    /**
     * Looks the expiry text up on rootView on each call instead of returning the bound
     * tvDuitNowExpired field; both refer to the same view id.
     */
    @Override
    public final TextView getCountdownView() {
        return rootView.findViewById(R.id.tv_qr_duitnow_expired);
    }
    @Override
    public final void initPayment(){
        log.info("[{}] Init data-START", "FragmentPaymentSaleThirdAppByDuitNowMerchantPresented");
        super.initPayment();
        setScreenBrightness(1F);
        // Terminals and caller type "03" share this branch, which adds the payment-type and
        // caller-id labels and the P5 sizing. All other callers take the simpler else branch
        // below.
        if(isPosTerminal || saleRequest.callerDeviceType.equalsIgnoreCase("03")){
            imvQRTitle.setImageResource(R.drawable.duitnow_qr);

            // Only "PRE", in any letter case, shows Pre-Auth. Any other non-null type shows Sales,
            // and a null type hides the label entirely.
            if(saleRequest.txnType != null){
                if(saleRequest.txnType.equalsIgnoreCase("PRE"))
                    tv_pymtType.setText("Pre-Auth");
                else
                    tv_pymtType.setText("Sales");

            }else
                tv_pymtType.setVisibility(View.GONE);

            // With no caller id, the id and its label are hidden, except for caller type "03",
            // which keeps both visible with whatever text the layout already holds.
            if(saleRequest.callerDeviceId != null)
                tv_callerDeviceId.setText(saleRequest.callerDeviceId);
            else{
                if(!saleRequest.callerDeviceType.equalsIgnoreCase("03")){
                    tv_callerDeviceId_lbl.setVisibility(View.GONE);
                    tv_callerDeviceId.setVisibility(View.GONE);
                }
            }
            // Smaller P5 screens get fixed dp sizes converted by dpToPx. For example, the 150 dp
            // QR image becomes 300 px square at a density of 2.0. The values passed to setTextSize
            // are in sp.
            if(Build.MODEL.contains("P5L") || Build.MODEL.contains("P5"))
            {
                // adjust
                {
                    // qr logo
                    ViewGroup.LayoutParams params = imvQRTitle.getLayoutParams();
                    // Changes the height and width to the specified *pixels*
                    params.width = dpToPx(33);
                    params.height = dpToPx(44);
                    imvQRTitle.setLayoutParams(params);

                    // qr image
                    ViewGroup.LayoutParams params2 = imvQRCode.getLayoutParams();
                    // Changes the height and width to the specified *pixels*
                    params2.width = dpToPx(150);
                    params2.height = dpToPx(150);
                    imvQRCode.setLayoutParams(params2);

                    // text national qr
                    nationalQR.setTextSize(11);
                    tvDuitNowExpired.setTextSize(13);

                    // Cancel button
                    ViewGroup.LayoutParams btnparams2 = btnCancel.getLayoutParams();
                    btnparams2.height = dpToPx(38);
                    btnCancel.setLayoutParams(btnparams2);

                    // Payment method button
                    ViewGroup.LayoutParams btnparamsPM = btnPaymentMethod.getLayoutParams();
                    btnparamsPM.height = dpToPx(38);
                    btnPaymentMethod.setLayoutParams(btnparamsPM);
                }
            }

            // Vending callers show the session merchant id in the merchant-name view and leave
            // currency, description and the message view as the layout has them. Every other
            // caller gets currency, description, a payment-method click handler and a hidden
            // message.
            if(saleRequest.callerDeviceType.equalsIgnoreCase("03")){
                String merchantID = SessionStore.INSTANCE.merchantId;
                tvMerchantName.setText(merchantID);
            }
            else{
                // The payment-method button gets the inherited cancelClickListener, which is a
                // separate object from this class's cancelListener field.
                btnPaymentMethod.setOnClickListener(cancelClickListener);

                tvTransCurrency.setText(CurrencyUtil.getAlphaCode(saleRequest.crcyTxn));
                tvDescription.setText(saleRequest.description);

                txtMessage.setVisibility(View.GONE);

            }


            imvQRTitle.setVisibility(View.VISIBLE);
            layoutQR.setVisibility(View.VISIBLE);
            imvQRCode.setVisibility(View.VISIBLE);
            tvDuitNowExpired.setVisibility(View.VISIBLE);

            nationalQR.setVisibility(View.VISIBLE);
            String GOTHAM_ROUNDED_MEDIUM = "Gotham Rounded Bold.otf";
            // The font is loaded from assets on every initPayment call, and
            // Typeface.createFromAsset throws if the file is not in the app's assets.
            Typeface tfMedium = Typeface.createFromAsset(requireContext().getAssets(), GOTHAM_ROUNDED_MEDIUM);
            nationalQR.setTypeface(tfMedium);

            // amtTxn is parsed as a long of minor units, so a null or non-numeric string throws
            // NumberFormatException here. The formatted text is prefixed with a single space.
            tvTransAmount.setText(" "+ CurrencyUtil.formatMinorUnits(Long.parseLong(saleRequest.amtTxn), saleRequest.crcyTxn));
            btnCancel.setOnClickListener(cancelListener);

        } else {
            // The mPOS path uses a different QR title drawable and skips the payment-type,
            // caller-id, merchant and P5 sizing steps; the rest matches the branch above.
            imvQRTitle.setImageResource(R.drawable.duitnowicv2);

            btnPaymentMethod.setOnClickListener(cancelClickListener);
            tvTransCurrency.setText(CurrencyUtil.getAlphaCode(saleRequest.crcyTxn));
            tvDescription.setText(saleRequest.description);

            txtMessage.setVisibility(View.GONE);
            imvQRTitle.setVisibility(View.VISIBLE);
            layoutQR.setVisibility(View.VISIBLE);
            imvQRCode.setVisibility(View.VISIBLE);
            tvDuitNowExpired.setVisibility(View.VISIBLE);

            nationalQR.setVisibility(View.VISIBLE);
            String GOTHAM_ROUNDED_MEDIUM = "Gotham Rounded Bold.otf";
            Typeface tfMedium = Typeface.createFromAsset(requireContext().getAssets(), GOTHAM_ROUNDED_MEDIUM);
            nationalQR.setTypeface(tfMedium);

            tvTransAmount.setText(" "+ CurrencyUtil.formatMinorUnits(Long.parseLong(saleRequest.amtTxn), saleRequest.crcyTxn));
            btnCancel.setOnClickListener(cancelListener);
        }
        log.info("Init data-END");
    }

    /**
     * Converts dp to pixels with the activity's display density and truncates toward zero. For
     * example, 33 dp at density 1.5 gives 49.5, returned as 49. getActivity must be non-null, so
     * call this only while the fragment is attached.
     */
    public final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    /**
     * Does nothing with the transaction detail on this screen.
     */
    @Override
    public final void displayPaymentResult(ModelTransactionDetail modelTransactionDetail) {

    }

    @Override
    public final int getQRSize() {
        return MobeyUtils.getKioskQrTimeout();
    }

    @Override
    public final void resetView() {
    }
    /**
     * Returns the fixed code "DQ" for every request handled by this fragment.
     */
    @Override
    public final String getServiceCode2(){
        return "DQ";
    }

    /**
     * A null bitmap leaves whatever image the QR view already shows.
     */
    @Override
    public final void displayQRCode(Bitmap bitmap) {
        if (bitmap != null)
            imvQRCode.setImageBitmap(bitmap);
    }

    /**
     * Created with the fragment and attached to btnCancel in both initPayment branches.
     */
    public final CancelClickListener cancelListener = new CancelClickListener(this);

    /**
     * A static nested class that holds an explicit fragment reference, which the dialog callback
     * later reaches through cancelListener.fragment.
     */
    public static final class CancelClickListener implements View.OnClickListener {
        public final FragmentPaymentSaleThirdAppByDuitNowMerchantPresented fragment;

        public CancelClickListener(FragmentPaymentSaleThirdAppByDuitNowMerchantPresented fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.log.info("[{}] Touch on Cancel", "FragmentPaymentSaleThirdAppByDuitNowMerchantPresented");
            DialogReturnToMenu dialog = new DialogReturnToMenu();
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            // Not cancelable, so the user has to answer through the dialog's own callbacks. It is
            // shown through the parent fragment manager under the tag DialogReturnToMenu.
            dialog.setCancelable(false);
            dialog.listener = new ReturnToMenuListener(this);
            dialog.show(fragment.getParentFragmentManager(), "DialogReturnToMenu");
        }

    }

    public static final class ReturnToMenuListener implements DialogReturnToMenu.ReturnListener {
        public final CancelClickListener cancelListener;

        public ReturnToMenuListener(CancelClickListener cancelListener) {
            this.cancelListener = cancelListener;
        }

        @Override
        public final void onReturnToMenu() {
            cancelListener.fragment.btnCancel.setClickable(false);
            PaymentSaleBaseFragment.PaymentSaleListener saleListener = cancelListener.fragment.saleListener;
            if (saleListener != null)
                saleListener.onRefresh(true);
        }

        /**
         * Dismissing without confirming leaves the screen as it was.
         */
        @Override
        public final void onDismiss() {
        }
    }
}
