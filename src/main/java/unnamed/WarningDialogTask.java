/*
 * Shows a warning alert when run, taking the title and OK button text from the fragment's
 * resources and the stored message as the body.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.finexuscards.yippiepos.R;

public final class WarningDialogTask implements Runnable {
    public final Fragment fragment;

    public final String message;
    public WarningDialogTask(Fragment fragmentVisaRefund, String st) {
        fragment = fragmentVisaRefund;
        this.message = st;
    }
    @Override
    public void run() {
        Fragment fragment = this.fragment;
        // The fragment must be attached here, since its context and resources are read.
        MobeyUtils.createAlertDialog(fragment.getContext(), fragment.getString(R.string.title_warning), message, fragment.getString(R.string.btn_ok), new WarningDismissListener(),  null, null);
    }
}
