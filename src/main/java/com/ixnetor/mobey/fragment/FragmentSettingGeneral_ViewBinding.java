/*
 * The view binding for FragmentSettingGeneral. The constructor assigns the theme and language
 * RadioGroups, the biometric and receipt Switches and the biometric LinearLayout. Each one is
 * found by layout ID with ViewBinder.findRequiredView and then checked against its class with
 * ViewBinder.castView. The biometric switch's ID is btn_switch, while its field is btnSwitch.
 * unbind is empty, so the fragment keeps these references after unbind.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSettingGeneral_ViewBinding implements Unbinder {
    public FragmentSettingGeneral_ViewBinding(FragmentSettingGeneral fragmentSettingGeneral, View view) {
        // The radio groups' child order (0 to 2) is what the fragment's theme and language mapping
        // depends on.
        fragmentSettingGeneral.rdGroupGeneralTheme = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rdGroupGeneralTheme, "field 'rdGroupGeneralTheme'"), R.id.rdGroupGeneralTheme, "field 'rdGroupGeneralTheme'", RadioGroup.class);
        fragmentSettingGeneral.rdGroupGeneralLanguage = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rdGroupGeneralLanguage, "field 'rdGroupGeneralLanguage'"), R.id.rdGroupGeneralLanguage, "field 'rdGroupGeneralLanguage'", RadioGroup.class);
        // Both btnSwitch and btnReceipt are bound as android.widget.Switch.
        fragmentSettingGeneral.btnSwitch = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_switch, "field 'btnSwitch'"), R.id.btn_switch, "field 'btnSwitch'", Switch.class);
        fragmentSettingGeneral.layoutBiometric = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.layout_biometric_login, "field 'layoutBiometric'"), R.id.layout_biometric_login, "field 'layoutBiometric'", LinearLayout.class);
        fragmentSettingGeneral.btnReceipt = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_receipt, "field 'btnReceipt'"), R.id.btn_receipt, "field 'btnReceipt'", Switch.class);
    }

    /**
     * Nothing is released here; the fields stay set.
     */
    @Override
    public void unbind() {
    }
}
