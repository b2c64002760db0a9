package unnamed;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * OK on a refused static QR image request: back to the static QR settings screen, as after a
 * connection error.
 */
public final class StaticQrFailedDialogListener implements DialogInterface.OnClickListener {
    public final StaticQrCallback callback;

    public StaticQrFailedDialogListener(StaticQrCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StringUtils.navigateTo("SCREEN_SETTING_STATIC_QR", "", "static_qr", EventBus.getDefault());
    }
}
