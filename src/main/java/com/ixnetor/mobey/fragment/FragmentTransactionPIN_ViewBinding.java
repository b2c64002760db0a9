/*
 * Binds the switch, the reset button and the reset layout of FragmentTransactionPIN to their views
 * by id. Each field goes through findRequiredView and then findRequiredViewAsType, with a "field
 * '...'" label naming the field.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentTransactionPIN_ViewBinding implements Unbinder {
    public FragmentTransactionPIN_ViewBinding(FragmentTransactionPIN target, View source) {
        // The switch must bind before onCreateView calls updateSwitch and attaches its change
        // listener.
        target.btnSwitch = ViewBinder.findRequiredViewAsType(ViewBinder.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch'"), R.id.btn_switch, "field 'btnSwitch'", Switch.class);
        target.btnResetTrxPIN = ViewBinder.findRequiredViewAsType(ViewBinder.findRequiredView(source, R.id.btn_reset_transaction_pin, "field 'btnResetTrxPIN'"), R.id.btn_reset_transaction_pin, "field 'btnResetTrxPIN'", Button.class);
        target.layoutResetTrxPin = ViewBinder.findRequiredViewAsType(ViewBinder.findRequiredView(source, R.id.layout_reset_transaction_pin, "field 'layoutResetTrxPin'"), R.id.layout_reset_transaction_pin, "field 'layoutResetTrxPin'", LinearLayout.class);
    }

    /**
     * Does nothing, so the fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
