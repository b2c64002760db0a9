/*
 * Handles the POS ID lookup for a sale. On success the result is cast to String, logged, saved
 * encrypted under the device serial or reader key, and stored on the fragment, and then the card
 * transaction starts. On error the failure is logged and PosIdErrorRunnable is posted to the UI
 * thread.
 */
package com.ixnetor.mobey.fragment;

import unnamed.MobeyUtils;
import unnamed.SingleCallback;

public final class SalePosIdCallback implements SingleCallback {
    public final PosIdRequestRunnable parent;

    public SalePosIdCallback(PosIdRequestRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(final Object result) {
        String posId = (String) result;
        parent.fragment.logger.info("Get PosID successfully. PosID: {}", posId);
        MobeyUtils.saveEncryptedPref(MobeyUtils.getDeviceSerialOrReader(), posId);
        parent.fragment.posId = posId;
        parent.fragment.startCardTransaction();
    }

    @Override
    public void onError(final Throwable throwable) {
        parent.fragment.logger.error("Get PosID failed. {}", throwable.getMessage());
        throwable.printStackTrace();
        // Routed through the activity's runOnUiThread because Android dialogs must be shown from
        // the UI thread.
        parent.fragment.getActivity().runOnUiThread(new PosIdErrorRunnable(this));
    }
}
