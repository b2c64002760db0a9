/*
 * Connects each view field of a FragmentPaymentSaleThirdAppAllPayment to a view in the layout
 * rooted at source, and does all of it in the constructor. Every field goes through the same two
 * steps. ViewBinder.findRequiredView looks the id up under source, and ViewBinder.castView turns
 * the result into the field's declared widget type. The target's fields are written directly, so
 * they must be visible from this package. The binding must run after the layout is inflated and
 * before the fragment reads any of these fields.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

/**
 * Unbinder gives the owner an unbind hook to call when its views are torn down.
 */
public class FragmentPaymentSaleThirdAppAllPayment_ViewBinding implements Unbinder {
    /**
     * Binds twenty-five fields in one fixed pass. Field names do not always match ids:
     * tvTransCurrency reads tvCurrency, tvTransAmount reads tvAmount, layImage reads layout_image,
     * layoutQR reads layout_qr_duitnow, layDuitnow reads layDN, layAlipayPlus reads layAP, imglogo
     * reads imgLogo and imgVmc reads imVmc. Renaming a layout id therefore means editing the id
     * and the quoted label here together.
     */
    public FragmentPaymentSaleThirdAppAllPayment_ViewBinding(FragmentPaymentSaleThirdAppAllPayment target, View source) {
        // The same id is passed twice, once for the lookup and once for the cast, and the quoted
        // label names the field being filled.
        target.tvTransCurrency = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvCurrency, "field 'tvTransCurrency'"), R.id.tvCurrency, "field 'tvTransCurrency'", TextView.class);
        target.tvTransAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvAmount, "field 'tvTransAmount'"), R.id.tvAmount, "field 'tvTransAmount'", TextView.class);
        // The class argument is the field's declared type. layImage and layQRPayment take
        // ConstraintLayout, layoutQR takes RelativeLayout, and layQRPaymentBtn, layDuitnow and
        // layAlipayPlus take LinearLayout. A widget type changed in the layout must be changed
        // here and in the field as well.
        target.layImage = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_image, "field 'layImage'"), R.id.layout_image, "field 'layImage'", ConstraintLayout.class);
        target.layQRPayment = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layQRPayment, "field 'layQRPayment'"), R.id.layQRPayment, "field 'layQRPayment'", ConstraintLayout.class);
        target.nationalQR = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_ms_national_qr, "field 'nationalQR'"), R.id.tv_ms_national_qr, "field 'nationalQR'", TextView.class);
        target.imvQRLoading = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgQRLoading, "field 'imvQRLoading'"), R.id.imgQRLoading, "field 'imvQRLoading'", ImageView.class);
        target.imvQRCodeDN = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgQRCodeDN, "field 'imvQRCodeDN'"), R.id.imgQRCodeDN, "field 'imvQRCodeDN'", ImageView.class);
        target.imvQRCodeAP = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgQRCodeAP, "field 'imvQRCodeAP'"), R.id.imgQRCodeAP, "field 'imvQRCodeAP'", ImageView.class);
        target.layoutQR = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_qr_duitnow, "field 'layoutQR'"), R.id.layout_qr_duitnow, "field 'layoutQR'", RelativeLayout.class);
        target.btnCancel = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'"), R.id.btnCancel, "field 'btnCancel'", Button.class);
        target.tvMerchantName = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_merchant_name, "field 'tvMerchantName'"), R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
        target.layQRPaymentBtn = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layQRPaymentBtn, "field 'layQRPaymentBtn'"), R.id.layQRPaymentBtn, "field 'layQRPaymentBtn'", LinearLayout.class);
        target.layDuitnow = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layDN, "field 'layDuitnow'"), R.id.layDN, "field 'layDuitnow'", LinearLayout.class);
        target.imgBtnDN = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgBtnDN, "field 'imgBtnDN'"), R.id.imgBtnDN, "field 'imgBtnDN'", ImageView.class);
        target.tvTapDN = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvTapDN, "field 'tvTapDN'"), R.id.tvTapDN, "field 'tvTapDN'", TextView.class);
        target.layAlipayPlus = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layAP, "field 'layAlipayPlus'"), R.id.layAP, "field 'layAlipayPlus'", LinearLayout.class);
        target.imgBtnAL = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgBtnAL, "field 'imgBtnAL'"), R.id.imgBtnAL, "field 'imgBtnAL'", ImageView.class);
        target.imgBtnAP = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgBtnAP, "field 'imgBtnAP'"), R.id.imgBtnAP, "field 'imgBtnAP'", ImageView.class);
        target.tvTapAP = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvTapAP, "field 'tvTapAP'"), R.id.tvTapAP, "field 'tvTapAP'", TextView.class);
        target.imglogo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgLogo, "field 'imglogo'"), R.id.imgLogo, "field 'imglogo'", ImageView.class);
        // lottieCardQR is the only field bound as a LottieAnimationView.
        target.lottieCardQR = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.lottieCardQR, "field 'lottieCardQR'"), R.id.lottieCardQR, "field 'lottieCardQR'", LottieAnimationView.class);
        target.tvMessage = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvMessage, "field 'tvMessage'"), R.id.tvMessage, "field 'tvMessage'", TextView.class);
        target.imgVmc = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imVmc, "field 'imgVmc'"), R.id.imVmc, "field 'imgVmc'", ImageView.class);
        target.tvQRExpired = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_expired, "field 'tvQRExpired'"), R.id.tv_qr_expired, "field 'tvQRExpired'", TextView.class);
        target.tvAppVersion = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvAppVersion, "field 'tvAppVersion'"), R.id.tvAppVersion, "field 'tvAppVersion'", TextView.class);
    }

    /**
     * Empty, so the fields set in the constructor are never cleared and the fragment keeps its
     * view references after unbind returns.
     */
    @Override
    public void unbind() {
    }
}
