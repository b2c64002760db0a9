// Stand-in for usb-serial-for-android (not served): the driver of one USB serial adapter.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

/** The driver of one attached USB serial adapter and its ports. */
public interface UsbSerialDriver {
    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
