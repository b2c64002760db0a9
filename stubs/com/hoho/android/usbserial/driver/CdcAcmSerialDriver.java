// Stand-in for usb-serial-for-android (not served): the driver of CDC ACM adapters.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

/** Driver of a CDC ACM adapter with one port; in the stand-in every chip moves bytes alike. */
public class CdcAcmSerialDriver extends FtdiSerialDriver {
    public CdcAcmSerialDriver(UsbDevice device) {
        super(device);
    }
}
