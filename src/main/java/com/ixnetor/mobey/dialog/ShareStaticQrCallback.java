package com.ixnetor.mobey.dialog;

import com.finexuscards.yippiepos.R;

import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.MobeyUtils;
import unnamed.SingleCallback;

/**
 * Handles the reply to sharing the static QR by e-mail: RespCd "00" shows a success dialog and
 * clears the address; any other code, or a failed request, shows the error on the dialog.
 */
public final class ShareStaticQrCallback implements SingleCallback<JSONObject> {
    public final DialogSendStaticQR dialog;

    public ShareStaticQrCallback(DialogSendStaticQR dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        dialog.dismissProgressDialog();
        if ("00".equals(response.optString("RespCd"))) {
            new SweetAlertDialog(dialog.getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(dialog.getString(R.string.title_success))
                    .show();
            dialog.txtEmailAddress.setText("");
            dialog.txtEmailAddress.setError(null);
        } else {
            dialog.showErrorDialog(response.optString("AdvMsg"));
        }
    }

    @Override
    public void onError(Throwable error) {
        dialog.dismissProgressDialog();
        dialog.showErrorDialog(MobeyUtils.getConnectionErrorMessage(error.toString()));
    }
}
