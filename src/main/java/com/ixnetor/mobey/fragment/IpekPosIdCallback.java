/*
 * Receives the outcome of a POS ID lookup. On success it saves the ID as an encrypted preference
 * under the device serial or reader key, then requests a key exchange through the listener's
 * reader fragment. On failure it shows an alert on that fragment's activity.
 */
package com.ixnetor.mobey.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.finexuscards.yippiepos.R;

import unnamed.MobeyUtils;
import unnamed.SingleCallback;

public final class IpekPosIdCallback implements SingleCallback {
    public final UpdateIpekKeysClickListener listener;

    @Override
    public final void onSuccess(Object result) {
        // The result must be a String; any other type throws ClassCastException before anything is
        // saved.
        String posId = (String) result;
        MobeyUtils.saveEncryptedPref(MobeyUtils.getDeviceSerialOrReader(), posId);
        FragSettingConnectCardReader.sendExchangeKeyRequest(listener.reader, posId);
    }

    public IpekPosIdCallback(UpdateIpekKeysClickListener reader) {
        listener = reader;
    }

    @Override
    public final void onError(Throwable error) {
        FragmentActivity act = listener.reader.getActivity();
        Fragment fragment = listener.reader;
        MobeyUtils.createAlertDialog(act,
                fragment.getString(R.string.error_rooted_title),
                fragment.getString(R.string.msg_cannot_get_pos_id),
                fragment.getString(R.string.btn_ok),
                new ErrorDialogDismissListener(),
                null,
                null);
    }
}
