package com.ixnetor.mobey.activity;

/**
 * When run, passes the enabled flag to showGuide on the serial COM port kiosk activity.
 */
public final class SerialComPortToggleRunnable implements Runnable {
    public final ActivityKioskModeSerialComPort.SerialPortCallback owner;

    public final boolean enabled;

    @Override
    public final void run() {
        owner.outer.showGuide(enabled);
    }

    public SerialComPortToggleRunnable(ActivityKioskModeSerialComPort.SerialPortCallback owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }
}
