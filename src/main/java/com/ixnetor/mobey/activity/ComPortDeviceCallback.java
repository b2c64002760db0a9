/*
 * Wraps the serial-port activity so it can be passed to UsbConnectionManager.connectDevice as a
 * PermissionCallback; it adds no methods of its own.
 */
package com.ixnetor.mobey.activity;

import unnamed.UsbConnectionManager;

public final class ComPortDeviceCallback implements UsbConnectionManager.PermissionCallback {
    public final ActivityKioskModeSerialComPort port;

    public ComPortDeviceCallback(ActivityKioskModeSerialComPort port) {
        this.port = port;
    }

}
