/*
 * Binds the fifteen views of the Alipay+ QR screen into the fragment's package-private fields.
 * Unlike the cash-screen binding, each view is fetched with plain findViewById, which returns null
 * when the inflated layout lacks the id. getLayoutId can pick any of three layouts, so which ids
 * exist depends on device model and caller device type. Each result goes to castView with its id,
 * the expected view class and a description naming the target field; what castView stores for a
 * missing view is decided in ViewBinder.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented_ViewBinding implements Unbinder {
    public FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented_ViewBinding(FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented target, View source) {
        target.tvCurrency = ViewBinder.castView(source.findViewById(R.id.tvCurrency), R.id.tvCurrency, "field 'tvCurrency'", TextView.class);
        target.tvAmount = ViewBinder.castView(source.findViewById(R.id.tvAmount), R.id.tvAmount, "field 'tvAmount'", TextView.class);
        target.tvDescription = ViewBinder.castView(source.findViewById(R.id.tvDesc), R.id.tvDesc, "field 'tvDescription'", TextView.class);
        target.txtMessage = ViewBinder.castView(source.findViewById(R.id.txtMessage), R.id.txtMessage, "field 'txtMessage'", TextView.class);
        target.imvQRTitle = ViewBinder.castView(source.findViewById(R.id.imgQR), R.id.imgQR, "field 'imvQRTitle'", ImageView.class);
        target.layDuitnow = ViewBinder.castView(source.findViewById(R.id.layout_qr_duitnow), R.id.layout_qr_duitnow, "field 'layDuitnow'", RelativeLayout.class);
        target.imvQRCode = ViewBinder.castView(source.findViewById(R.id.imgQRCode), R.id.imgQRCode, "field 'imvQRCode'", ImageView.class);
        target.tvAlipayPlusExpired = ViewBinder.castView(source.findViewById(R.id.tv_qr_duitnow_expired), R.id.tv_qr_duitnow_expired, "field 'tvAlipayPlusExpired'", TextView.class);
        // Both buttons only get click listeners later, in initPayment: btnPaymentMethod after a
        // null check, btnCancel without one.
        target.btnPaymentMethod = ViewBinder.castView(source.findViewById(R.id.btnPaymentMethod), R.id.btnPaymentMethod, "field 'btnPaymentMethod'", Button.class);
        target.btnCancel = ViewBinder.castView(source.findViewById(R.id.btnCancel), R.id.btnCancel, "field 'btnCancel'", Button.class);
        target.progressBar = ViewBinder.castView(source.findViewById(R.id.vending_loader), R.id.vending_loader, "field 'progressBar'", LottieAnimationView.class);
        // tvMerchantName is written only in initPayment's callerDeviceType 03 branch, and the next
        // three fields only on WPOS or P5 models.
        target.tvMerchantName = ViewBinder.castView(source.findViewById(R.id.tv_merchant_name), R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
        target.tv_pymtType = ViewBinder.castView(source.findViewById(R.id.tv_pymtype), R.id.tv_pymtype, "field 'tv_pymtType'", TextView.class);
        target.tv_callerDeviceId = ViewBinder.castView(source.findViewById(R.id.tv_callerdeviceId), R.id.tv_callerdeviceId, "field 'tv_callerDeviceId'", TextView.class);
        target.tv_callerDeviceId_lbl = ViewBinder.castView(source.findViewById(R.id.tv_callerdeviceId_lbl), R.id.tv_callerdeviceId_lbl, "field 'tv_callerDeviceId_lbl'", TextView.class);
    }

    @Override
    public void unbind() {
        // Bound views are left in place
    }
}
