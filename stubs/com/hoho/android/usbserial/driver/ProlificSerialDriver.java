// Stand-in for usb-serial-for-android (not served): the driver of Prolific PL2303 adapters.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

/** Driver of a Prolific PL2303 adapter with one port; in the stand-in every chip moves bytes alike. */
public class ProlificSerialDriver extends FtdiSerialDriver {
    public ProlificSerialDriver(UsbDevice device) {
        super(device);
    }
}
