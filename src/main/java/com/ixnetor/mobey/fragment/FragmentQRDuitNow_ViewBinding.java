/*
 * Binds FragmentQRDuitNow's QR image, currency, amount, expiry and national-QR text fields and its
 * refresh button to views in the inflated layout. Each view is found by resource ID and cast to
 * the field's type, with a description naming the target field.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentQRDuitNow_ViewBinding implements Unbinder {

    /**
     * Must be given the inflated root view; note that the amount ID spells DuitNow with a capital
     * N, unlike the other IDs.
     */
    public FragmentQRDuitNow_ViewBinding(FragmentQRDuitNow fragmentQRDuitNow, View view) {
        fragmentQRDuitNow.imvQRCode = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.imv_qr_duitnow, "field 'imvQRCode'"), R.id.imv_qr_duitnow, "field 'imvQRCode'", ImageView.class);
        fragmentQRDuitNow.tvCurrency = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_qr_duitnow_currency, "field 'tvCurrency'"), R.id.tv_qr_duitnow_currency, "field 'tvCurrency'", TextView.class);
        fragmentQRDuitNow.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_qr_duitNow_amount, "field 'tvAmount'"), R.id.tv_qr_duitNow_amount, "field 'tvAmount'", TextView.class);
        fragmentQRDuitNow.tvExpired = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_qr_duitnow_expired, "field 'tvExpired'"), R.id.tv_qr_duitnow_expired, "field 'tvExpired'", TextView.class);
        fragmentQRDuitNow.btnRefresh = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_qr_duitnow_refresh, "field 'btnRefresh'"), R.id.btn_qr_duitnow_refresh, "field 'btnRefresh'", Button.class);
        fragmentQRDuitNow.tvMalaysiaNationalQR = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_ms_national_qr, "field 'tvMalaysiaNationalQR'"), R.id.tv_ms_national_qr, "field 'tvMalaysiaNationalQR'", TextView.class);
    }

    /**
     * Empty, so the fragment keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
