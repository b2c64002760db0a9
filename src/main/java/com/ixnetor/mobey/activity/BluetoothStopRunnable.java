/*
 * Runnable that reports a dropped connection by calling the owning Bluetooth kiosk activity's
 * onConnectionChanged with false when it runs.
 */
package com.ixnetor.mobey.activity;

public final class BluetoothStopRunnable implements Runnable {
    public final ActivityKiosModeBluetooth.BluetoothCallback owner;

    @Override
    public final void run() {
        owner.outer.onConnectionChanged(false);
    }

    public BluetoothStopRunnable(ActivityKiosModeBluetooth.BluetoothCallback owner) {
        this.owner = owner;
    }
}
