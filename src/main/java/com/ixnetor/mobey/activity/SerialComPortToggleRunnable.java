/*
 * Runnable that, when run, tells the device callback's port to show or hide its guide according to
 * the stored flag.
 */
package com.ixnetor.mobey.activity;

public final class SerialComPortToggleRunnable implements Runnable {
    public final ComPortDeviceCallback owner;

    public final boolean enabled;

    @Override
    public final void run() {
        owner.port.showGuide(enabled);
    }

    public SerialComPortToggleRunnable(ComPortDeviceCallback owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }
}
