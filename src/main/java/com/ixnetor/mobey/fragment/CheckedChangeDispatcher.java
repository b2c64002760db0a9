/*
 * Routes a switch's checked-change event by the kind fixed at construction, with the target object
 * cast according to that kind. Only kind 0 is handled. It drives the ARM mode switch on the
 * App2App settings fragment and keeps it exclusive with IS2. Any other kind throws
 * IllegalStateException.
 */
package com.ixnetor.mobey.fragment;

import android.widget.CompoundButton;

import unnamed.MobeyUtils;

public final class CheckedChangeDispatcher implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * The target's concrete type depends on kind and is cast inside onCheckedChanged, so a
     * mismatched pair fails with ClassCastException.
     */
    public final Object target;

    public CheckedChangeDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch(this.kind) {
            case 0: {
                final FragmentSettingApp2AppMode fragment = (FragmentSettingApp2AppMode)this.target;
                fragment.setArmModeEnabled(checked);
                // Turning ARM mode off leaves IS2 exactly as it was.
                if (!checked) {
                    return;
                }
                // The two modes are exclusive: enabling this one switches IS2 off
                fragment.setIs2ModeEnabled(false);
                // IS2 is switched off in the fragment, in the stored kiosk setting and on its
                // switch. Setting the switch also fires that switch's own listener if its state
                // changes.
                MobeyUtils.setKioskModeIs2(false);
                fragment.btnSwitchIS2.setChecked(false);
                return;
            }
        }
        throw new IllegalStateException("Unknown kind " + kind);
    }
}
