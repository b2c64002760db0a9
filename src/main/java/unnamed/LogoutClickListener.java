/*
 * When the alert button is clicked, cancels the dialog and then posts a MENU_LOGOUT navigation
 * through the default EventBus.
 */
package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.greenrobot.eventbus.EventBus;

public final class LogoutClickListener implements SweetAlertDialog.OnSweetClickListener {

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.cancel();
        StringUtils.navigateTo("MENU_LOGOUT", null, null, EventBus.getDefault());
    }
}
