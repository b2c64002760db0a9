// Stand-in for usb-serial-for-android (not served): finds the drivers of attached USB serial adapters.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/** Finds a driver for each attached USB device it knows; this stand-in knows FTDI adapters only. */
public class UsbSerialProber {
    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

    public UsbSerialDriver probeDevice(UsbDevice device) {
        if (device.getVendorId() == FtdiSerialDriver.VENDOR_FTDI) {
            return new FtdiSerialDriver(device);
        }
        return null;
    }

    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            UsbSerialDriver driver = probeDevice(device);
            if (driver != null) {
                drivers.add(driver);
            }
        }
        return drivers;
    }
}
