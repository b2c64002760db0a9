package unnamed;

import android.content.DialogInterface;

/**
 * OK on a fragment's status alert: closes it and leaves the screen the way back does.
 */
public final class AlertOkClickListener implements DialogInterface.OnClickListener {
    public final DeviceStatusFragment fragment;

    public AlertOkClickListener(DeviceStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
