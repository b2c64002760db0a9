package com.ixnetor.mobey.fragment;

import com.finexuscards.yippiepos.R;

import unnamed.MobeyUtils;
import unnamed.SingleCallback;

/**
 * Result of the POS id fetch. On success it caches the id and goes on as with a cached one. On failure
 * it shows a blocking message.
 */
public final class PosIdCallback implements SingleCallback {
    public final PosIdRunnable runnable;

    public PosIdCallback(PosIdRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onSuccess(Object value) {
        String posId = (String) value;
        // The id is saved under the same key that startWithParams reads, so later attempts skip
        // the fetch.
        MobeyUtils.saveEncryptedPref(MobeyUtils.getDeviceSerialOrReader(), posId);

        runnable.fragment.checkLocationAndProceed(runnable.fragment.eventData);
    }

    @Override
    public final void onError(Throwable error) {
        // The progress shown by startWithParams is closed before the error dialog appears.
        runnable.fragment.dismissProgress();

        error.printStackTrace();

        MobeyUtils.createAlertDialog(runnable.fragment.getActivity(),
                runnable.fragment.getString(R.string.error_rooted_title),
                runnable.fragment.getString(R.string.msg_cannot_get_pos_id),
                runnable.fragment.getString(R.string.btn_ok),
                new PosIdRetryListener(this),
                null, null);
    }
}
