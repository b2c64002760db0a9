// Stand-in for usb-serial-for-android (not served): the driver of CP21xx adapters.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

/** Driver of a CP21xx adapter with one port; in the stand-in every chip moves bytes alike. */
public class Cp21xxSerialDriver extends FtdiSerialDriver {
    public Cp21xxSerialDriver(UsbDevice device) {
        super(device);
    }
}
