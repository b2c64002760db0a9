package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.ConfirmButtonClickListener;
import com.ixnetor.mobey.fragment.FragmentSettingApp2AppMode;

/**
 * Answer to the app-to-app mode question: kind 0 is "Yes" for the ARM modes (ARM on, IS2 off),
 * kind 1 is "No" for the IS2 modes (both off).
 */
public final class ConfirmChoiceListener implements DialogInterface.OnClickListener {
    public final ConfirmButtonClickListener owner;
    public final int kind;

    public ConfirmChoiceListener(ConfirmButtonClickListener owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FragmentSettingApp2AppMode.applyKioskSettings(owner.fragment, kind == 0, false);
    }
}
