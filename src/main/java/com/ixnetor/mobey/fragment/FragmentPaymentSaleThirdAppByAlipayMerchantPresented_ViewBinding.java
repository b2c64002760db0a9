/*
 * Connects the nine view fields of FragmentPaymentSaleThirdAppByAlipayMerchantPresented to views
 * under source in one constructor pass. Each field uses ViewBinder.findRequiredView and then
 * ViewBinder.castView with the field's widget type. The quoted label names the field being filled.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentPaymentSaleThirdAppByAlipayMerchantPresented_ViewBinding implements Unbinder {
    /**
     * Both layouts chosen by getLayoutId are bound through this one constructor, so each must
     * declare all nine ids.
     */
    public FragmentPaymentSaleThirdAppByAlipayMerchantPresented_ViewBinding(FragmentPaymentSaleThirdAppByAlipayMerchantPresented target, View source) {
        target.tvCurrency = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvCurrency, "field 'tvCurrency'"), R.id.tvCurrency, "field 'tvCurrency'", TextView.class);
        target.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvAmount, "field 'tvAmount'"), R.id.tvAmount, "field 'tvAmount'", TextView.class);
        target.tvDescription = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvDesc, "field 'tvDescription'"), R.id.tvDesc, "field 'tvDescription'", TextView.class);
        target.txtMessage = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtMessage, "field 'txtMessage'"), R.id.txtMessage, "field 'txtMessage'", TextView.class);
        target.imvQRTitle = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgQR, "field 'imvQRTitle'"), R.id.imgQR, "field 'imvQRTitle'", ImageView.class);
        target.imvQRCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgQRCode, "field 'imvQRCode'"), R.id.imgQRCode, "field 'imvQRCode'", ImageView.class);
        // tvAlipayExpired comes from tv_qr_duitnow_expired, the same id getCountdownView looks up,
        // so both reach one view.
        target.tvAlipayExpired = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_duitnow_expired, "field 'tvAlipayExpired'"), R.id.tv_qr_duitnow_expired, "field 'tvAlipayExpired'", TextView.class);
        target.btnPaymentMethod = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnPaymentMethod, "field 'btnPaymentMethod'"), R.id.btnPaymentMethod, "field 'btnPaymentMethod'", Button.class);
        target.btnCancel = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'"), R.id.btnCancel, "field 'btnCancel'", Button.class);
    }

    /**
     * Empty, so the bound fields keep their view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
