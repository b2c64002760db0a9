package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * OK on a SweetAlert dialog: closes the dialog it was built with.
 */
public final class SweetAlertOkListener implements SweetAlertDialog.OnSweetClickListener {
    public final SweetAlertDialog dialog;

    public SweetAlertOkListener(SweetAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(SweetAlertDialog clicked) {
        dialog.dismiss();
    }
}
