/*
 * Assigns the eight @BindView fields of FragmentSettingStaticQRCode, four RelativeLayouts and four
 * Buttons, from the inflated view. ButterKnife.bind in the fragment finds this class by its name
 * and calls the constructor, which must finish before the fragment touches these fields; unbind
 * leaves them assigned.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSettingStaticQRCode_ViewBinding implements Unbinder {
    public FragmentSettingStaticQRCode_ViewBinding(FragmentSettingStaticQRCode target, View view) {
        // Each field is looked up under its R.id in the given root, then handed to
        // ViewBinder.castView with the same id, a field description string and the expected widget
        // class.
        target.layLongpay = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.lay_Longpay, "field 'layLongpay'"), R.id.lay_Longpay, "field 'layLongpay'", RelativeLayout.class);
        target.layAlipay = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.lay_Alipay, "field 'layAlipay'"), R.id.lay_Alipay, "field 'layAlipay'", RelativeLayout.class);
        // Field and id names differ in case here, layDuitNow is read from lay_Duitnow, so renaming
        // either side means updating this line.
        target.layDuitNow = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.lay_Duitnow, "field 'layDuitNow'"), R.id.lay_Duitnow, "field 'layDuitNow'", RelativeLayout.class);
        target.layAlipayPlus = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.lay_AlipayPlus, "field 'layAlipayPlus'"), R.id.lay_AlipayPlus, "field 'layAlipayPlus'", RelativeLayout.class);
        target.btnLongpay = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btnLongpay, "field 'btnLongpay'"), R.id.btnLongpay, "field 'btnLongpay'", Button.class);
        target.btnAlipay = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btnAlipay, "field 'btnAlipay'"), R.id.btnAlipay, "field 'btnAlipay'", Button.class);
        target.btnDuitNow = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btnDuitNow, "field 'btnDuitNow'"), R.id.btnDuitNow, "field 'btnDuitNow'", Button.class);
        target.btnAlipayPlus = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btnAlipayPlus, "field 'btnAlipayPlus'"), R.id.btnAlipayPlus, "field 'btnAlipayPlus'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
