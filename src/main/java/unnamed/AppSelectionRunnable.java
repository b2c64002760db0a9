package unnamed;

import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.ixnetor.mobey.fragment.FragPaymentConnectCreditCard;

import java.util.List;

/**
 * The card holds more than one application: lets the user pick one from the reader's list. The
 * dialog cannot be cancelled, so the reader waits for the choice, which goes to the callback by
 * its index.
 */
public final class AppSelectionRunnable implements Runnable {
    public final FragPaymentConnectCreditCard fragment;
    public final List<String> applications;
    public final ReaderPaymentCallback.SelectionCallback callback;

    public AppSelectionRunnable(FragPaymentConnectCreditCard fragment, List<String> applications,
                                ReaderPaymentCallback.SelectionCallback callback) {
        this.fragment = fragment;
        this.applications = applications;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(MobeyUtils.getStringResourceByName("payment_process_lbl_select_application"));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.getActivity(), android.R.layout.select_dialog_singlechoice);
        adapter.addAll(applications);
        builder.setAdapter(adapter, (dialog, which) -> {
            try {
                callback.onSelected(which);
            } finally {
                fragment.dismissAlertDialog();
            }
        });
        fragment.alertDialog = builder.create();
        fragment.alertDialog.setCancelable(false);
        fragment.alertDialog.show();
    }
}
