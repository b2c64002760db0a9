/*
 * Abstract activity base that connects to a USB serial device with an FTDI driver and passes its
 * traffic to subclasses. connectSerial probes the drivers and asks for USB permission when needed.
 * It opens the first port and starts a UsbSerialReader thread. Reader data and errors are posted
 * to the main thread through mainHandler. connectionState links the permission request in
 * connectSerial, the broadcast receiver registered in onStart, and the retry in onResume. When
 * permission was denied, the second connectSerial call reports failure instead of asking again.
 * Subclasses supply the baud rate and the connect and error callbacks.
 */
package com.ixnetor.mobey.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hoho.android.usbserial.driver.FtdiSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.Exceptions;
import unnamed.DispatchRunnable;
import unnamed.ErrorRunnable;
import unnamed.PinRetryTask;
import unnamed.UsbSerialReader;

public abstract class ActivityKioskModeBaseSerial extends ActivityKioskMode
        implements UsbSerialReader.Listener {

    public static final Logger logger = LoggerFactory.getLogger(ActivityKioskModeBaseSerial.class);

    private static final String LOG_TAG = "ActivityKioskModeBaseSerial";

    /**
     * Bound to the main looper, so runnables posted from the reader thread run on the UI thread.
     */
    public final Handler mainHandler;

    public UsbSerialPort serialPort;
    public UsbSerialReader ioManager;

    /**
     * Set true only after the reader thread has started; sendToSerial and onDestroy depend on it.
     */
    public boolean connected = false;

    /**
     * @constant connectionState
     *          -> State.STATE_NEW = Ready to establish connection
     *          -> State.STATE_IN_PROCESS = Waiting for the user to grant USB permission
     *          -> State.STATE_SUCCESSFUL = USB permission granted
     *          -> State.STATE_FAILED = USB permission denied
     */
    public int connectionState = State.STATE_NEW;

    /**
     * Set when no USB device is attached, and then onResume schedules no retry; this class never
     * clears it.
     */
    public boolean deviceMissing = false;

    public ActivityKioskModeBaseSerial() {
        logger.info("[{}] ActivityKioskModeBaseSerial constructor.", LOG_TAG);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Calls disconnectSerial first, so a repeated call (for example from the permission receiver)
     * drops the previous reader and port before opening new ones.
     */
    public final void connectSerial() {
        logger.info("[{}] Start connecting to serial", LOG_TAG);

        disconnectSerial();

        final UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);

        UsbDevice device = null;
        // Keeps whichever device the map yields last; it is only checked for null and logged, and
        // the driver is chosen separately below.
        for(UsbDevice v : usbManager.getDeviceList().values()) {
            device = v;
        }

        if (device == null) {
            logger.error("[{}] connection failed: device not found", LOG_TAG);
            deviceMissing = true;
            onConnectResult(false);
            return;
        }

        final List<UsbSerialDriver> availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager);
        if (availableDrivers.isEmpty()) {
            logger.error("[{}] connection failed: no driver for device", LOG_TAG);
            onConnectResult(false);
            return;
        }

        UsbSerialDriver driver = null;
        // The first FTDI driver wins and other driver types are ignored, even if they match the
        // device.
        for(UsbSerialDriver d : availableDrivers) {
            if(d instanceof FtdiSerialDriver){
                driver = d;
                break;
            }
        }

        if (driver == null) {
            logger.error("[{}] connection failed: no driver for device", LOG_TAG);
            onConnectResult(false);
            return;
        } else if (driver.getPorts().size() < 0) {
            logger.error("[{}] connection failed: not enough ports at device", LOG_TAG);
            onConnectResult(false);
            return;
        }

        serialPort = driver.getPorts().get(0);

        UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(driver.getDevice());
        // Permission is requested only while the state is STATE_NEW. The user's answer arrives at
        // usbPermissionReceiver, which calls this method again.
        if (usbDeviceConnection == null && connectionState == State.STATE_NEW && !usbManager.hasPermission(driver.getDevice())) {

            connectionState = State.STATE_IN_PROCESS;
            int flags = 0;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_MUTABLE;
            }

            Intent intent = new Intent(GRANT_USB);
            // Makes the broadcast explicit to this package, so it reaches the receiver registered
            // as not exported.
            intent.setPackage(this.getPackageName());

            PendingIntent usbPermissionIntent = PendingIntent.getBroadcast(this, 0, intent, flags);
            usbManager.requestPermission(driver.getDevice(), usbPermissionIntent);

            return;
        } else if (usbDeviceConnection == null) {
            if (!usbManager.hasPermission(driver.getDevice()))
                logger.error("[{}] connection failed: permission denied", LOG_TAG);
            else
                logger.error("[{}] connection failed: open failed", LOG_TAG);
            onConnectResult(false);
            return;
        }

        logger.info("[{}] ProductName: [{}], ManufacturerName: [{}], DeviceName: [{}] VendorId: [{}], ProductId: [{}], DeviceId: [{}]",
                LOG_TAG,
                device.getProductName(),
                device.getManufacturerName(),
                device.getDeviceName(),
                device.getVendorId(),
                device.getProductId(),
                device.getDeviceId());

        try {
            serialPort.open(usbDeviceConnection);
            try {
                // Frames are 8 data bits, 1 stop bit and no parity. If the port rejects these
                // settings, only a log entry is written and the connection continues.
                serialPort.setParameters(getBaudRate(), 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
            } catch (UnsupportedOperationException e) {
                logger.error("[{}] Setting serial parameters failed: {}", LOG_TAG, e.getMessage());
            }

            ioManager = new UsbSerialReader(serialPort, this);

            if(ioManager.state != UsbSerialReader.State.STOPPED)
                throw new IllegalStateException("already started");

            // The reader runs on its own named thread, so its listener callbacks arrive off the UI
            // thread.
            new Thread(ioManager, UsbSerialReader.class.getSimpleName()).start();

            connected = true;
            onSerialConnected();
        } catch (Exception e) {
            // Any failure while opening or starting reports false and closes whatever was opened.
            logger.error("[{}] Connect failed: {}", LOG_TAG, e.getMessage());
            onConnectResult(false);
            disconnectSerial();
        }

    }

    /**
     * Safe to call repeatedly because each resource is null-checked. The listener is cleared under
     * the reader's monitor before stop, so this activity is detached from the reader first.
     */
    public final void disconnectSerial() {
        logger.info("[{}] disconnect", LOG_TAG);

        connected = false;

        if (ioManager != null) {
            synchronized (ioManager) {
                ioManager.listener = null;
            }
            ioManager.stop();
        }
        ioManager = null;

        if (serialPort != null) {
            try {
                serialPort.close();
            } catch (IOException ignored) {
            }
            serialPort = null;
        }
    }

    /**
     * The string is hex text and is turned into bytes before a write with a 2000 ms timeout. Write
     * failures go through onError, so they reach the main thread the same way as reader errors.
     */
    public final void sendToSerial(String data) {
        logger.info("[{}] Send to serial: {}", LOG_TAG, data);

        if (!connected) {
            Toast.makeText(this, "not connected", Toast.LENGTH_SHORT).show();
            logger.error("[{}] Not connected", LOG_TAG);
            return;
        }
        try {
            byte[] d = Exceptions.decodeHex(data);
            serialPort.write(d, 2000);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onDataReceived(byte[] data) {
        logger.debug("[{}] onNewData", LOG_TAG);
        mainHandler.post(new DispatchRunnable(2, this, data));
    }

    @Override
    public void onError(Exception e) {
        final String message = e.getMessage();

        logger.info("[{}] onRunError. {}", LOG_TAG, message);

        mainHandler.post(new ErrorRunnable(1, this, e));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.info("[{}] onCreate.", LOG_TAG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        logger.info("[{}] onDestroy", LOG_TAG);
        super.onDestroy();
        if (connected) {
            disconnectSerial();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        logger.info("[{}] onNewIntent", LOG_TAG);
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        logger.info("[{}] onResume", LOG_TAG);
        super.onResume();
        if (!connected && (connectionState == State.STATE_NEW || connectionState == State.STATE_SUCCESSFUL)) {
            if (!deviceMissing)
                mainHandler.post(new PinRetryTask(this, 5));
        }
    }

    @Override
    public void onStart() {
        logger.info("[{}] onStart", LOG_TAG);
        super.onStart();
        // The receiver is registered on every version and unregistered in onStop. Unregistering
        // a receiver that was never registered would throw.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            IntentFilter filter = new IntentFilter(GRANT_USB);
            // On Android O and above, the receiver is registered as not exported, so only
            // broadcasts from this app arrive.
            registerReceiver(usbPermissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(usbPermissionReceiver, new IntentFilter(GRANT_USB));
        }
    }

    @Override
    public void onStop() {
        logger.info("[{}] onStop", LOG_TAG);
        super.onStop();
        unregisterReceiver(usbPermissionReceiver);
    }

    /**
     * Records the user's answer in connectionState, then calls connectSerial. A missing extra
     * counts as a denial.
     */
    public final BroadcastReceiver usbPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (GRANT_USB.equals(action)) {

                int state;

                boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (granted)  { // User accepted our USB connection. Try to open the device as a serial port
                    state = State.STATE_SUCCESSFUL;
                } else { // User not accepted our USB connection.
                    state = State.STATE_FAILED;
                }

                connectionState = state;
                connectSerial();
            }
        }
    };

    /**
     * @return baudRate unit Bits/second (bps)
     */
    public abstract int getBaudRate();

    /**
     * Called with false on each failure path. Success calls onSerialConnected instead.
     */
    public abstract void onConnectResult(boolean success);

    public abstract void onSerialConnected();

    public abstract void handleReceivedData(ArrayDeque<byte[]> e);

    /**
     * Called after the link failed while running, once the port is closed.
     */
    public void onSerialError(Exception e) {
    }

    /**
     * The same action string is used by the permission request intent, the receiver filter and the
     * action check in onReceive.
     */
    private final static String GRANT_USB = "com.finexuscards.yippiepos.GRANT_USB";

    /**
     * Int codes held in connectionState.
     */
    private static class State {
        public static final int STATE_NEW             = 1;
        public static final int STATE_IN_PROCESS      = 2;
        public static final int STATE_SUCCESSFUL      = 3;
        public static final int STATE_FAILED          = 4;
    }
}
