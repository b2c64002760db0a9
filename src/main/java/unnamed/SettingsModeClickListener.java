/*
 * Dialog button handler that, depending on mode, applies kiosk settings to the fragment held by
 * the wrapped click listener.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.ixnetor.mobey.fragment.ConfirmButtonClickListener;
import com.ixnetor.mobey.fragment.FragmentSettingApp2AppMode;

public final class SettingsModeClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public final View.OnClickListener listener;

    public SettingsModeClickListener(int mode, View.OnClickListener onClickListener) {
        this.mode = mode;
        this.listener = onClickListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            // Mode 0 expects a ConfirmButtonClickListener and passes false as the first flag; the
            // cast throws ClassCastException if a different listener type was given.
            case 0:
                ConfirmButtonClickListener confirmButtonClickListener = (ConfirmButtonClickListener) this.listener;
                FragmentSettingApp2AppMode.applyKioskSettings(confirmButtonClickListener.fragment, false, false);
                return;
            // Any other mode expects a FragmentModeDialogClickListener and passes true as the
            // first flag.
            default:
                FragmentModeDialogClickListener fragmentModeDialogClickListener = (FragmentModeDialogClickListener) this.listener;
                FragmentSettingApp2AppMode.applyKioskSettings(fragmentModeDialogClickListener.fragment, true, false);
                return;
        }
    }
}
