package unnamed;

import androidx.fragment.app.Fragment;

import com.finexuscards.yippiepos.R;

/**
 * Tells the user to turn on location when a refund found no stored GPS location; OK only closes
 * the alert and nothing is sent.
 */
public final class NoLocationDialogTask implements Runnable {
    public final Fragment fragment;

    public NoLocationDialogTask(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MobeyUtils.createAlertDialog(fragment.getContext(), fragment.getString(R.string.title_warning),
                fragment.getString(R.string.pls_turn_on_location), fragment.getString(R.string.btn_ok),
                new WarningDismissListener(), null, null);
    }
}
