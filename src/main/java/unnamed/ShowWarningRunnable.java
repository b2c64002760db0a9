/*
 * When run, shows a warning alert on the fragment with an OK button. Pressing OK dismisses the
 * dialog and, for BAL or CVF payment types, calls DeviceStatusFragment.postMoreFeaturesMenu.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.ixnetor.mobey.fragment.FragMoreFeatureConnectCreditCard;
import com.finexuscards.yippiepos.R;

public final class ShowWarningRunnable implements Runnable {
    public final FragMoreFeatureConnectCreditCard fragment;

    @Override
    public final void run() {
        // getString needs the fragment attached to a context, so run must execute while the
        // fragment is attached.
        final Fragment fragment = this.fragment;
        MobeyUtils.createAlertDialog(fragment.getContext(), fragment.getString(R.string.title_warning), fragment.getString(R.string.try_again), fragment.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                // The match ignores case, and a null paymentType matches neither value, so the
                // menu call is skipped.
                if ("BAL".equalsIgnoreCase(ShowWarningRunnable.this.fragment.paymentType) || "CVF".equalsIgnoreCase(ShowWarningRunnable.this.fragment.paymentType)) {
                    DeviceStatusFragment.postMoreFeaturesMenu();
                }
            }
        }, null, null);
    }

    public ShowWarningRunnable(FragMoreFeatureConnectCreditCard fragment) {
        this.fragment = fragment;
    }
}
