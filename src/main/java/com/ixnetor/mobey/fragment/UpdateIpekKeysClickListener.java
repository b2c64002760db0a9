/*
 * On click, reads the encrypted value stored under the device serial or reader key. If it is
 * blank, makes sure the shared ReactiveSource adapter exists and subscribes an IpekPosIdCallback
 * to the reader's status. Otherwise sends the key exchange request directly, using the stored
 * value as the POS id.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.MobeyUtils;
import unnamed.ReactiveSource;

public final class UpdateIpekKeysClickListener implements View.OnClickListener {
    public UpdateIpekKeysClickListener(FragSettingConnectCardReader reader) {
        this.reader = reader;
    }

    public final FragSettingConnectCardReader reader;

    @Override
    public void onClick(View v) {
        String managedByMobeyActivated = MobeyUtils.readEncryptedPref(MobeyUtils.getDeviceSerialOrReader());
        if (managedByMobeyActivated == null || "".equals(managedByMobeyActivated.trim())) {
            if (ReactiveSource.adapter == null) {
                ReactiveSource.initAdapter(reader.lifecycleListener);
            }

            IpekPosIdCallback posIdCallback = new IpekPosIdCallback(this);

            reader.lifecycleListener.getStatus().subscribe(posIdCallback);
        } else {
            FragSettingConnectCardReader.sendExchangeKeyRequest(reader, managedByMobeyActivated);
        }
    }
}
