/*
 * Drives a USB serial adapter through vendor control transfers on the device's first interface.
 * isOpen claims that interface, picks its bulk IN and OUT endpoints and runs a fixed register
 * setup sequence; only if every step succeeds does it start the read and write threads with a bulk
 * read request. open does the reverse: it stops those threads and the status poller and releases
 * the interface. Register sequences share one pattern: each writeRegister or checkTransfer that
 * fails ends the method early, and most sequences end with a write of 10023 on request 154.
 * StatusPoller rereads the two-byte status block so ctsState and dsrState follow bits 0 and 1 of
 * its first byte while monitorCts or monitorDsr is set.
 */
package unnamed;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

public final class QuaternarySerialDriver extends UsbSerialConnection {
    public final UsbInterface usbInterface;
    /**
     * Created by isOpen once setup succeeds; open stops it and sets it back to null.
     */
    public StatusPoller poller;
    /**
     * Set by isOpen from the interface's bulk OUT endpoint, or left as it was if there is none.
     */
    public UsbEndpoint writeEndpoint;
    public UsbEndpoint readEndpoint;
    /**
     * Last observed line states; StatusPoller flips them only when a fresh read differs.
     */
    public boolean ctsState = false;
    public boolean dsrState = false;
    /**
     * Polling switches read by StatusPoller on each pass; close clears both.
     */
    public boolean monitorCts = false;
    public boolean monitorDsr = false;

    public final class StatusPoller extends PollTask {
        @Override
        public final void poll() {
            // A pending stop request skips both reads and is consumed by clearing the flag at the
            // end of the pass.
            if (!stopRequested) {
                if (QuaternarySerialDriver.this.monitorCts) {
                    // wait needs the poller's monitor; it spaces reads at least 100 ms apart, and
                    // an interrupt only prints its trace before the read goes ahead.
                    synchronized (this) {
                        try {
                            wait(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    boolean ctsActive = true;
                    QuaternarySerialDriver usbSerialPort = QuaternarySerialDriver.this;
                    byte[] bytes = new byte[2];
                    // Active needs a full two-byte reply with bit 0 of the first byte clear, so a
                    // failed or short transfer counts as inactive. Example: 0x02 0x00 gives
                    // active, 0x01 0x00 gives inactive.
                    if (usbSerialPort.readStatus(bytes) != 2 || (bytes[0] & 1) != 0) {
                        ctsActive = false;
                    }
                    // Flipping only on a difference leaves ctsState equal to ctsActive.
                    if (usbSerialPort.ctsState != ctsActive) {
                        usbSerialPort.ctsState = !usbSerialPort.ctsState;
                    }
                }
                // Runs in the same pass after the CTS check; every path here returns, so
                // stopRequested is left alone.
                if (QuaternarySerialDriver.this.monitorDsr) {
                    boolean ret = readDsr();
                    QuaternarySerialDriver usbSerialPort = QuaternarySerialDriver.this;
                    if (usbSerialPort.dsrState != ret) {
                        usbSerialPort.dsrState = !usbSerialPort.dsrState;
                        return;
                    }
                    return;
                }
                return;
            }
            QuaternarySerialDriver usbSerialPort = QuaternarySerialDriver.this;
            boolean z = usbSerialPort.monitorCts;
            if (usbSerialPort.monitorDsr) {
            }
            stopRequested = false;
        }

        public final boolean readDsr() {
            synchronized (this) {
                try {
                    wait(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            QuaternarySerialDriver usbSerialPort = QuaternarySerialDriver.this;
            byte[] bytes = new byte[2];
            // Same rule as CTS but on bit 1: 0x01 0x00 reads as active, 0x02 0x00 or a failed read
            // does not.
            return (usbSerialPort.readStatus(bytes) == 2 && (bytes[0] & 2) == 0);

        }
    }

    public QuaternarySerialDriver(UsbDevice usbDevice, UsbDeviceConnection usbDeviceConnection) {
        super(usbDeviceConnection);
        this.usbInterface = usbDevice.getInterface(0);
    }

    @Override
    public final void setBaudRate(int baudRate) {
        configureLine(52355, 7);
    }

    public final int writeRegister(int request, int value, int index) {
        // Request type 64 is a vendor host-to-device transfer with no data stage; a negative
        // result means failure, and callers stop their sequence on it.
        int ret = connection.controlTransfer(64, request, value, index, null, 0, 0);
        String.valueOf(ret);
        return ret;
    }

    public final void setLineState(int state) {
        // The status must read back in full before the state is written.
        if (checkTransfer(new int[]{159, 238}) == -1) {
            return;
        }
        writeRegister(154, 10023, state);
    }

    public final void setPortSpeed(int speed) {
        if (writeRegister(154, 9496, speed) < 0) {
            return;
        }
        if (checkTransfer(new int[]{159, 238}) == -1) {
            return;
        }
        writeRegister(154, 10023, 0);
    }

    public final void configureLine(int lineConfig, int lineMode) {
        if (writeRegister(154, 4882, lineConfig) < 0) {
            return;
        }
        if (writeRegister(154, 3884, lineMode) < 0) {
            return;
        }
        if (checkTransfer(new int[]{159, 238}) == -1) {
            return;
        }
        writeRegister(154, 10023, 0);
    }

    public final int readStatus(byte[] buffer) {
        int length = buffer.length;
        // Request type 192 is a vendor device-to-host transfer of buffer.length bytes; it returns
        // the count received, or a negative value on failure.
        int ret = connection.controlTransfer(192, 149, 1798, 0, buffer, length, 0);
        String.valueOf(ret);
        return ret;
    }

    public final int checkTransfer(int[] expected) {
        // Only the array's length is used: success means the device returned exactly that many
        // bytes, whatever they hold.
        if (readStatus(new byte[expected.length]) != expected.length) {
            return -1;
        }
        return 0;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void close() {
        monitorCts = false;
        monitorDsr = false;
        // The monitoring flags are cleared first, so later poll passes skip both reads, and then
        // line state 0 is written.
        setLineState(0);
    }

    @Override
    public final void purge() {
    }

    @Override
    public final void flush() {
        // Writes 195, the same value isOpen's setup puts on this register.
        setPortSpeed(195);
    }

    @Override
    public final void open() {
        // The read request is captured before the threads stop and is closed only after the
        // interface is released.
        UsbRequest request = readThread != null ? readThread.request : null;
        stopReadThread();
        stopWriteThread();
        PollTask poll = this.poller;
        if (poll != null) {
            poll.stop();
            this.poller = null;
        }
        connection.releaseInterface(usbInterface);
        if (request != null) request.close();
        stopped = false;
    }

    @Override
    public final boolean isOpen() {
        boolean opened = false;
        // force=true lets Android detach a kernel driver that holds the interface; if the claim
        // fails, the method returns false without releasing anything.
        if (connection.claimInterface(usbInterface, true)) {
            int endpointCount = usbInterface.getEndpointCount();
            // When several bulk endpoints share a direction, the last one found wins.
            for (int i = 0; i <= endpointCount - 1; i++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    readEndpoint = endpoint;
                } else if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    writeEndpoint = endpoint;
                }
            }
            // The setup writes run in order and stop at the first failure. Any failure leaves the
            // port unopened and releases the interface.
            if ((writeRegister(161, 49820, 45753) >= 0 && writeRegister(164, 223, 0) >= 0 && writeRegister(164, 159, 0) >= 0 && checkTransfer(new int[]{159, 238}) != -1 && writeRegister(154, 10023, 0) >= 0 && writeRegister(154, 4882, 45698) >= 0 && writeRegister(154, 3884, 8) >= 0 && writeRegister(154, 9496, 195) >= 0 && checkTransfer(new int[]{159, 238}) != -1 && writeRegister(154, 10023, 0) >= 0 ? 0 : -1) == 0)
                opened = true;
            else
                connection.releaseInterface(usbInterface);
        }
        if (opened) {
            // Every read goes through one bulk request on the IN endpoint, and that request is
            // handed to the read thread.
            UsbRequest usbBulkRequest = new UsbBulkRequest();
            usbBulkRequest.initialize(connection, readEndpoint);
            startReadThread();
            startWriteThread();
            poller = new StatusPoller();
            this.writeThread.outputEndpoint = writeEndpoint;
            this.readThread.request = usbBulkRequest;
            // On success the port is marked connected with stopped set; failure only clears
            // stopped.
            connected = true;
            stopped = true;
            return true;
        }
        stopped = false;
        return false;
    }
}
