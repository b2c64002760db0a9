/*
 * Fills the eight button fields of FragmentPaymentMethodDialog from an inflated view, in the form
 * ButterKnife binding expects. The constructor does all the work, and nothing is released later.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentPaymentMethodDialog_ViewBinding implements Unbinder {
    /**
     * Each line looks the view up by its id with findRequiredView and narrows it to Button with
     * castView. The quoted field name travels with each call, so a lookup can report which field
     * it served. These assignments need the dialog's fields to be at least package-visible; both
     * classes sit in the same package.
     */
    public FragmentPaymentMethodDialog_ViewBinding(FragmentPaymentMethodDialog dialog, View view) {
        dialog.btnCancel = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_payment_method_cancel, "field 'btnCancel'"), R.id.btn_payment_method_cancel, "field 'btnCancel'", Button.class);
        dialog.btnCard = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_payment_method_card, "field 'btnCard'"), R.id.btn_payment_method_card, "field 'btnCard'", Button.class);
        dialog.btnLongPay = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_payment_method_longpay, "field 'btnLongPay'"), R.id.btn_payment_method_longpay, "field 'btnLongPay'", Button.class);
        dialog.btnMVisa = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_payment_method_mvisa, "field 'btnMVisa'"), R.id.btn_payment_method_mvisa, "field 'btnMVisa'", Button.class);
        dialog.btnAlipayStatic = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_payment_method_alipay_static, "field 'btnAlipayStatic'"), R.id.btn_payment_method_alipay_static, "field 'btnAlipayStatic'", Button.class);
        dialog.btnAlipayDynamic = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_payment_method_alipay_dynamic, "field 'btnAlipayDynamic'"), R.id.btn_payment_method_alipay_dynamic, "field 'btnAlipayDynamic'", Button.class);
        dialog.btnAlipayPlus = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_payment_method_alipay_plus, "field 'btnAlipayPlus'"), R.id.btn_payment_method_alipay_plus, "field 'btnAlipayPlus'", Button.class);
        dialog.btnDuitNow = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_payment_method_duitNow, "field 'btnDuitNow'"), R.id.btn_payment_method_duitNow, "field 'btnDuitNow'", Button.class);
    }

    /**
     * Leaves the fields set; nothing is released on unbind.
     */
    @Override
    public void unbind() {
    }
}
