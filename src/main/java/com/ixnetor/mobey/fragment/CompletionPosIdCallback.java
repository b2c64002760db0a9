/*
 * Handles the POS ID lookup during a completion. On success it logs the ID, saves it encrypted
 * under the device serial or reader key, stores it on the fragment and then starts the card
 * reader. On failure it logs the error and shows an OK alert whose button uses
 * CancelOnErrorListener.
 */
package com.ixnetor.mobey.fragment;

import com.finexuscards.yippiepos.R;

import unnamed.MobeyUtils;
import unnamed.SingleCallback;

public final class CompletionPosIdCallback implements SingleCallback {
    public final PosIdRequest request;

    public CompletionPosIdCallback(PosIdRequest request) {
        this.request = request;
    }

    @Override
    public final void onSuccess(Object result) {
        // The untyped result is cast to String, so a result of any other type throws
        // ClassCastException before anything is saved.
        String posId = (String) result;
        request.fragment.logger.info("Get PosID successfully. PosID: {}", posId);

        MobeyUtils.saveEncryptedPref(MobeyUtils.getDeviceSerialOrReader(), posId);
        request.fragment.posId = posId;

        request.fragment.startCardReader();
    }

    @Override
    public final void onError(Throwable throwable) {
        request.fragment.logger.error("Get PosID failed. {}", throwable.getMessage());
        throwable.printStackTrace();

        MobeyUtils.createAlertDialog(request.fragment.getActivity(), request.fragment.getString(R.string.error_rooted_title),
            request.fragment.getString(R.string.msg_cannot_get_pos_id), request.fragment.getString(R.string.btn_ok),
                new CancelOnErrorListener(this), null, null
        );
    }
}
