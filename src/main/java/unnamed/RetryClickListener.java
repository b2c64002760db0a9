package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragMoreFeatureConnectCreditCard;

/**
 * Retry of the more features card screen's error dialog: reads the card again.
 */
public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final FragMoreFeatureConnectCreditCard fragment;

    public RetryClickListener(FragMoreFeatureConnectCreditCard fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.startCardReading();
    }
}
