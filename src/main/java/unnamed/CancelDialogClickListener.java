/*
 * Click listener for a SweetAlert dialog that cancels the dialog it is clicked on.
 */
package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

public final class CancelDialogClickListener implements SweetAlertDialog.OnSweetClickListener {
    public final ChangePasswordDialogHandler handler;

    public CancelDialogClickListener(ChangePasswordDialogHandler dialogHandler) {
        this.handler = dialogHandler;
    }

    @Override // cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        // Cancels the dialog given to the callback, not one reached through the handler field.
        sweetAlertDialog.cancel();
    }
}
