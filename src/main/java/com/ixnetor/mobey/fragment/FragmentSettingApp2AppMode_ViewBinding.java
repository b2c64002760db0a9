/*
 * Binds each view field of FragmentSettingApp2AppMode from an inflated root view. The constructor
 * looks up every id, casts the view to the field's widget type and stores it straight into the
 * fragment's package-private field. The class name follows ButterKnife's Target_ViewBinding
 * pattern and it implements Unbinder, whose unbind here does nothing.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSettingApp2AppMode_ViewBinding implements Unbinder {
    /**
     * All nineteen fields are set in one pass, so every view field of the fragment can be read
     * once this constructor returns; the lookups are independent of each other, so their order
     * does not matter.
     */
    public FragmentSettingApp2AppMode_ViewBinding(FragmentSettingApp2AppMode fragment, View view) {
        // Every line repeats one pattern: findRequiredView gets the view for the id under the
        // root, then castView converts it to the given class. The id and the quoted field
        // description are passed to both calls so each has them alongside the view.
        fragment.btnSwitchArm = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_switch_arm, "field 'btnSwitchArm'"), R.id.btn_switch_arm, "field 'btnSwitchArm'", SwitchCompat.class);
        fragment.rdGroupKiosModeArm = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rd_group_app2app_mode_arm, "field 'rdGroupKiosModeArm'"), R.id.rd_group_app2app_mode_arm, "field 'rdGroupKiosModeArm'", RadioGroup.class);
        fragment.rdIntent = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rd_intent, "field 'rdIntent'"), R.id.rd_intent, "field 'rdIntent'", AppCompatRadioButton.class);
        fragment.rdBluetooth = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rd_bluetooth, "field 'rdBluetooth'"), R.id.rd_bluetooth, "field 'rdBluetooth'", AppCompatRadioButton.class);
        fragment.rdCable = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rd_cable, "field 'rdCable'"), R.id.rd_cable, "field 'rdCable'", AppCompatRadioButton.class);
        fragment.rdHttp = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rd_http, "field 'rdHttp'"), R.id.rd_http, "field 'rdHttp'", AppCompatRadioButton.class);
        fragment.rdVmc = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rd_vmc, "field 'rdVmc'"), R.id.rd_vmc, "field 'rdVmc'", AppCompatRadioButton.class);
        fragment.rdRhe = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rd_rhe, "field 'rdRhe'"), R.id.rd_rhe, "field 'rdRhe'", AppCompatRadioButton.class);
        fragment.rdVmcP5l = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rd_vmc_p5l, "field 'rdVmcP5l'"), R.id.rd_vmc_p5l, "field 'rdVmcP5l'", AppCompatRadioButton.class);
        fragment.btnSwitchIS2 = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_switch_is2, "field 'btnSwitchIS2'"), R.id.btn_switch_is2, "field 'btnSwitchIS2'", SwitchCompat.class);
        fragment.rdGroupKiosModeIS2 = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rd_group_app2app_mode_is2, "field 'rdGroupKiosModeIS2'"), R.id.rd_group_app2app_mode_is2, "field 'rdGroupKiosModeIS2'", RadioGroup.class);
        fragment.rdCableIS2 = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rd_cable_is2, "field 'rdCableIS2'"), R.id.rd_cable_is2, "field 'rdCableIS2'", AppCompatRadioButton.class);
        fragment.rdHttpIS2 = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rd_http_is2, "field 'rdHttpIS2'"), R.id.rd_http_is2, "field 'rdHttpIS2'", AppCompatRadioButton.class);
        fragment.tvDescription = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_description, "field 'tvDescription'"), R.id.tv_description, "field 'tvDescription'", TextView.class);
        fragment.btnConfirm = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_confirm, "field 'btnConfirm'"), R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        fragment.swtKiosk = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.swt_kiosk, "field 'swtKiosk'"), R.id.swt_kiosk, "field 'swtKiosk'", SwitchCompat.class);
        fragment.swtBrightness = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.swt_brightness, "field 'swtBrightness'"), R.id.swt_brightness, "field 'swtBrightness'", SwitchCompat.class);
        fragment.txtQrPaymentTime = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.txt_qr_payment_time, "field 'txtQrPaymentTime'"), R.id.txt_qr_payment_time, "field 'txtQrPaymentTime'", EditText.class);
        fragment.txtScaleFactor = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.txt_scale_factor, "field 'txtScaleFactor'"), R.id.txt_scale_factor, "field 'txtScaleFactor'", EditText.class);
    }

    /**
     * Clears nothing, so the fragment keeps its references to the views after unbind is called.
     */
    @Override
    public void unbind() {
    }
}
