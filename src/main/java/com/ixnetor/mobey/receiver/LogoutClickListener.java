/*
 * Dialog button handler for logout: it closes the dialog, then passes "MENU_LOGOUT" with the
 * default EventBus to StringUtils.navigateTo.
 */
package com.ixnetor.mobey.receiver;

import android.content.DialogInterface;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;


public final class LogoutClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StringUtils.navigateTo("MENU_LOGOUT", null, null, EventBus.getDefault());
    }

}
