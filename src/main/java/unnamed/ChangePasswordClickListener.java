/*
 * Dialog button handler that closes the dialog, then calls StringUtils.navigateTo with the default
 * EventBus to open the change-password setting screen.
 */
package unnamed;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

public final class ChangePasswordClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StringUtils.navigateTo("SCREEN_SETTING_CHANGE_USER_PASSWORD", "", "lbl_change_password", EventBus.getDefault());
    }
}
