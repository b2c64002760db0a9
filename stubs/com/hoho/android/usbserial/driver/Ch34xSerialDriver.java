// Stand-in for usb-serial-for-android (not served): the driver of CH34x adapters.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

/** Driver of a CH34x adapter with one port; in the stand-in every chip moves bytes alike. */
public class Ch34xSerialDriver extends FtdiSerialDriver {
    public Ch34xSerialDriver(UsbDevice device) {
        super(device);
    }
}
