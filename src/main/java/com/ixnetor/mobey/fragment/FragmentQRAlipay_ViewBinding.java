/*
 * Binds the QR display screen's widgets: the QR image, the currency and amount labels, the expiry
 * label and the refresh button. Each view is looked up by id in source and cast to its field's
 * type. The QR image uses the imv_qr_longpay id. unbind does nothing, so the target keeps its
 * views.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentQRAlipay_ViewBinding implements Unbinder {
    /**
     * Binds the same five ids as FragmentQRAlipayPlus_ViewBinding, so both fragments rely on
     * layouts that share these view ids.
     */
    public FragmentQRAlipay_ViewBinding(FragmentQRAlipay target, View source) {
         target.imvQRCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imv_qr_longpay, "field 'imvQRCode'"),
                 R.id.imv_qr_longpay, "field 'imvQRCode'", ImageView.class);
         target.tvCurrency = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_alipay_currency, "field 'tvCurrency'"),
                 R.id.tv_qr_alipay_currency, "field 'tvCurrency'", TextView.class);
         target.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_alipay_amount, "field 'tvAmount'"),
                 R.id.tv_qr_alipay_amount, "field 'tvAmount'", TextView.class);
         target.tvExpired = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_alipay_expired, "field 'tvExpired'"),
                 R.id.tv_qr_alipay_expired, "field 'tvExpired'", TextView.class);
         target.btnRefresh = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_qr_alipay_refresh, "field 'btnRefresh'"),
                 R.id.btn_qr_alipay_refresh, "field 'btnRefresh'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
