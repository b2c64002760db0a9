/*
 * Runnable that shows an alert dialog with the fragment's warning title, the message given at
 * construction and an OK button handled by a new WarningDismissListener.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentCashChequeFundTransferRefund;
import com.finexuscards.yippiepos.R;

/**
 * Shows a warning dialog with the given message.
 */
public final class WarningDialogRunnable implements Runnable {

    public final FragmentCashChequeFundTransferRefund fragment;
    public final String message;

    @Override
    public final void run() {
        // The context is read when this runs, not when it is built; getContext returns null if the
        // fragment is no longer attached by then.
        MobeyUtils.createAlertDialog(
                this.fragment.getContext(),
                fragment.getString(R.string.title_warning),
                this.message,
                fragment.getString(R.string.btn_ok),
                new WarningDismissListener(), null, null);
    }

    // Constructor to inject required references.
    public WarningDialogRunnable(final FragmentCashChequeFundTransferRefund frag, final String msg) {
        this.fragment = frag;
        this.message = msg;
    }

}
