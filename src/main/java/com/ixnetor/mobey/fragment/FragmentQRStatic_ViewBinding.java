/*
 * Assigns the image, icon, share button and scan-text views of FragmentQRStatic from an inflated
 * view. Each view is found and cast through ViewBinder, using its resource id and a field
 * description string.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentQRStatic_ViewBinding implements Unbinder {
    /**
     * Does nothing, so the fragment keeps its view fields after unbinding.
     */
    @Override
    public final void unbind() {
    }

    public FragmentQRStatic_ViewBinding(FragmentQRStatic fragmentQRStatic, View view) {
        fragmentQRStatic.imvQRIcon = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.imgQR, "field 'imvQRIcon'"), R.id.imgQR, "field 'imvQRIcon'", ImageView.class);
        fragmentQRStatic.imvQRCode = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.imv_qr, "field 'imvQRCode'"), R.id.imv_qr, "field 'imvQRCode'", ImageView.class);
        fragmentQRStatic.btnShare = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_Share, "field 'btnShare'"), R.id.btn_Share, "field 'btnShare'", Button.class);
        fragmentQRStatic.txtScan = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.text_scan_to_pay, "field 'txtScan'"), R.id.text_scan_to_pay, "field 'txtScan'", TextView.class);
    }
}
