// Stand-in for usb-serial-for-android (not served): the driver of FTDI adapters.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import standin.UsbSerialPeer;

/**
 * Driver of an FTDI adapter (vendor id 0x0403) with one port. The port moves bytes to and from the
 * adapter's far end, the {@link UsbSerialPeer} of the device.
 */
public class FtdiSerialDriver implements UsbSerialDriver {
    public static final int VENDOR_FTDI = 0x0403;

    private final UsbDevice device;
    private final UsbSerialPort port;

    public FtdiSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new FtdiSerialPort();
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    /** The single port of the adapter. */
    public class FtdiSerialPort implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbSerialPeer peer;

        @Override
        public UsbSerialDriver getDriver() {
            return FtdiSerialDriver.this;
        }

        @Override
        public UsbDevice getDevice() {
            return device;
        }

        @Override
        public UsbEndpoint getReadEndpoint() {
            // Bulk IN endpoint 0x81 with 64-byte packets, as FTDI chips have.
            return new UsbEndpoint(0x81, 2, 64, 0);
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) {
                throw new IOException("Already open");
            }
            if (connection == null) {
                throw new IllegalArgumentException("Connection is null");
            }
            UsbSerialPeer peer = UsbSerialPeer.of(device.getDeviceName());
            if (!peer.isAttached()) {
                throw new IOException("Device is not attached");
            }
            this.connection = connection;
            this.peer = peer;
            peer.portOpened();
        }

        @Override
        public void close() throws IOException {
            if (connection == null) {
                throw new IOException("Already closed");
            }
            connection = null;
            peer.portClosed();
        }

        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            if (connection == null) {
                throw new IOException("Connection closed");
            }
            return peer.readFromPeer(dest, timeout);
        }

        @Override
        public void write(byte[] src, int timeout) throws IOException {
            if (connection == null) {
                throw new IOException("Connection closed");
            }
            // The timeout is ignored and the bytes go straight to the peer, where the library
            // waits at most that long for the USB transfer.
            peer.writeToPeer(src);
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            if (connection == null) {
                throw new IOException("Connection closed");
            }
            if (baudRate <= 0) {
                throw new IllegalArgumentException("Invalid baud rate: " + baudRate);
            }
            // Only the baud rate reaches the peer; data bits, stop bits and parity are neither
            // checked nor applied, where the library checks them and sets them on the chip.
            peer.baudRate = baudRate;
        }

        @Override
        public boolean isOpen() {
            return connection != null;
        }
    }
}
