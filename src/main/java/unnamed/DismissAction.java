package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.ConfirmButtonClickListener;
import com.ixnetor.mobey.fragment.FragmentMiniMenuMode;
import com.ixnetor.mobey.fragment.FragmentSettingApp2AppMode;

/**
 * Dialog button listener shared by the mode settings; kind picks the action and the type target is
 * cast to: 1 the mini menu mode's "No" (the switch goes back off), 2 the IS2 kiosk mode's "Yes",
 * 3 the VMC settings' "No" (only the dialog closes).
 */
public final class DismissAction implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DismissAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                ((FragmentMiniMenuMode) target).btnSwitch.setChecked(false);
                return;
            case 2:
                FragmentSettingApp2AppMode.applyKioskSettings(((ConfirmButtonClickListener) target).fragment, false, true);
                return;
            default:
                // The VMC values were stored when the dialog opened; declining leaves them.
                FragmentSettingApp2AppMode.logger.info("[{}] VMC mode declined", "FragmentSettingApp2App");
        }
    }
}
