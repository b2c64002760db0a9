/*
 * Forwards the index of the clicked dialog item or button to the selection callback, printing and
 * swallowing any exception it throws. In every case it then asks the reader fragment to dismiss
 * its dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentSaleCompletionCardReader;

public final class ResultClickListener implements DialogInterface.OnClickListener {
    public final FragmentSaleCompletionCardReader reader;
    public final ReaderPaymentCallback.SelectionCallback listener;

    public ResultClickListener(final FragmentSaleCompletionCardReader reader, final ReaderPaymentCallback.SelectionCallback callback) {
        this.reader = reader;
        this.listener = callback;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final FragmentSaleCompletionCardReader reader = this.reader;
        final ReaderPaymentCallback.SelectionCallback listener = this.listener;
        try {
            listener.onSelected(which);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reader.dismissDialog();
        }
    }
}
