/*
 * Shows the reader-disconnected alert on the UI thread when
 * CardReaderCallback.onDeviceDisconnected posts it; the alert has no title and a single OK button
 * handled by DeviceDisconnectedOkListener.
 */
package com.ixnetor.mobey.fragment;

import com.finexuscards.yippiepos.R;

import unnamed.MobeyUtils;

public final class DeviceDisconnectedRunnable implements Runnable {
    public final CardReaderCallback parent;

    public DeviceDisconnectedRunnable(CardReaderCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        MobeyUtils.createAlertDialog(this.parent.fragment.getActivity(),
                null,
                this.parent.fragment.getString(R.string.device_is_disconnected),
                this.parent.fragment.getString(R.string.btn_ok),
                new DeviceDisconnectedOkListener(this),
                null,
                null);
    }

}
