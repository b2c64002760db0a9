package unnamed;

import com.finexuscards.yippiepos.R;

/**
 * The printer's answer to a settlement printout: the progress closes, and a failed print shows the
 * printer's message (or the general printer error when it gave none).
 */
public final class PrintSettlementListener implements ValueChangeListener {
    public final DeviceStatusFragment fragment;

    public PrintSettlementListener(DeviceStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(final String errorMessage, final boolean success) {
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dismissProgress();
                if (!success) {
                    String message = errorMessage == null || errorMessage.trim().isEmpty()
                            ? fragment.getString(R.string.error_PRINTER) : errorMessage;
                    MobeyUtils.createAlertDialog(fragment.getContext(), "", message, fragment.getString(R.string.btn_ok),
                            new DismissDialogHandler(), null, null);
                }
            }
        });
    }
}
