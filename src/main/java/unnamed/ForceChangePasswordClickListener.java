package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Response code 46: the host asks for a new password, so OK opens the first-login password change.
 */
public final class ForceChangePasswordClickListener implements SweetAlertDialog.OnSweetClickListener {

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.cancel();
        StringUtils.navigateTo("SCREEN_CHANGE_PASSWORD_FIRST_LOGIN", null, "lbl_password", EventBus.getDefault());
    }
}
