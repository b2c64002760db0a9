/*
 * Finds one USB serial device by its vendor and product ID, gets USB permission for it, opens a
 * serial driver and turns incoming bytes into text lines for a StateListener. connectDevice scans
 * the attached devices on a background thread. If the device is missing or already ready it
 * answers the PermissionCallback at once; otherwise it registers usbReceiver and requests
 * permission. The receiver opens the device, chooses a driver class by ID, stores the connection
 * and driver in static fields and gives the read thread logger as its listener. isReady checks
 * those statics and disconnect releases them; each answer to a caller is a
 * SerialComPortToggleRunnable run on the ComPortDeviceCallback's UI thread.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.ixnetor.mobey.activity.ComPortDeviceCallback;
import com.ixnetor.mobey.activity.SerialComPortToggleRunnable;

import java.util.Collection;
import java.util.Iterator;

public final class UsbConnectionManager {

    /**
     * Set on the first getInstance call and returned by every later one.
     */
    public static UsbConnectionManager instance;
    /**
     * These are static, so every instance shares them and the static isReady can read them.
     * connectDevice sets usbManager and device, the permission receiver sets connection and
     * driver, and disconnect clears only connection and driver.
     */
    public static UsbManager usbManager;
    public static UsbDevice device;
    public static UsbDeviceConnection connection;
    public static UsbSerialConnection driver;

    /**
     * Holds the caller while a permission request is pending; the receiver answers it and then
     * clears it, and disconnect also clears it.
     */
    public PermissionCallback callback;
    /**
     * Gets each complete line from logger; disconnect sets it to null, so it must be set again
     * after any disconnect.
     */
    public StateListener listener;
    /** The application context of the last connect, for a reconnect. */
    public Context context;

    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context receivedContext, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.example.androidconnection.ACTION_USB_PERMISSION")) {
                // The "permission" extra carries the user's grant or denial.
                boolean permitted = intent.getExtras().getBoolean("permission");
                System.out.getClass();
                if (permitted) {
                    // openDevice returns null when the device cannot be opened; then no driver is
                    // made and isReady later reports false.
                    UsbDeviceConnection conn = usbManager.openDevice(device);
                    if (conn != null) {
                        int vid = device.getVendorId();
                        int pid = device.getProductId();
                        UsbSerialConnection drv;
                        // The ID tables are tried in this order and the first one holding the
                        // vendor and product ID decides the driver, so an ID listed in two tables
                        // gets the earlier driver.
                        if (UsbDeviceIds.contains(PrimaryDriverIds.supportedIds, vid, pid)) {
                            drv = new PrimarySerialDriver(device, conn);
                        } else if (UsbDeviceIds.contains(SecondaryDriverIds.supportedIds, vid, pid)) {
                            drv = new SecondarySerialDriver(device, conn);
                        } else if (UsbDeviceIds.contains(TertiaryDriverIds.supportedIds, vid, pid)) {
                            drv = new TertiarySerialDriver(device, conn);
                        } else if (UsbDeviceIds.contains(ValueTable.supportedIds, vid, pid)) {
                            drv = new QuaternarySerialDriver(device, conn);
                        } else {
                            // fall back to a CDC data interface (class 10) if the device has one
                            boolean hasCdc = false;
                            int ifCount = device.getInterfaceCount();
                            // Checks interfaces 0 to count-1 and stops at the first one of class
                            // 10; a device with none gets no driver.
                            for (int ifc = 0; ifc <= ifCount - 1; ifc++) {
                                if (device.getInterface(ifc).getInterfaceClass() == 10) {
                                    hasCdc = true;
                                    break;
                                }
                            }
                            drv = hasCdc ? new UsbPortDriver(device, conn) : null;
                        }

                        // Only an open driver is stored. Otherwise connection and driver stay
                        // null, because disconnect ran before the permission request, and isReady
                        // reports false.
                        boolean opened = drv != null && drv.isOpen();
                        if (opened) {
                            connection = conn;
                            driver = drv;
                            // The port is set to 115200 baud, then reset, purged and flushed;
                            // close() at this point only lowers DTR and RTS, as noted in
                            // disconnect, and does not release the port.
                            drv.setBaudRate(115200);
                            driver.reset();
                            driver.purge();
                            driver.flush();
                            driver.close();
                            UsbSerialConnection started = driver;
                            SerialDataListener rx = logger;
                            // A connected driver with a read thread gets logger as the thread's
                            // listener and a first read of up to 16384 bytes into the driver's
                            // buffer; otherwise no read is queued and no lines arrive.
                            if (started.connected && started.readThread != null) {
                                UsbSerialConnection.UsbReadThread t = started.readThread;
                                t.listener = rx;
                                t.request.queue(started.buffer.toByteBuffer(), 16384);
                            }
                        }
                    }
                }
                // The receiver is unregistered after each permission answer, granted or not, so
                // every permission request in connectDevice registers it again.
                receivedContext.unregisterReceiver(usbReceiver);
                PermissionCallback callback = UsbConnectionManager.this.callback;
                // Read after the setup above, so a denial or a failed open answers false and a
                // running driver on an attached device answers true.
                boolean ready = UsbConnectionManager.isReady();
                // The callback must be the kiosk screen's ComPortDeviceCallback. A null one (a
                // reconnect after the callback was cleared) gets no answer.
                if (callback != null) {
                    ComPortDeviceCallback cb = (ComPortDeviceCallback) callback;
                    SerialComPortToggleRunnable runnable = new SerialComPortToggleRunnable(cb, ready);
                    cb.port.runOnUiThread(runnable);
                }
                UsbConnectionManager.this.callback = null;
            } else if (action.equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
                // The stored callback is passed on, so a connect started here answers only a
                // caller that is still waiting for permission.
                UsbConnectionManager.this.connectDevice(receivedContext,
                        UsbConnectionManager.this.callback);
            } else if (action.equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
                UsbConnectionManager.this.disconnect();
            }
        }
    };

    /**
     * Splits incoming bytes into lines. CR is dropped, LF ends the line, hands it to the listener
     * and clears the buffer, and every other byte is appended as a char from 0 to 255. Empty lines
     * are skipped.
     */
    public final SerialDataListener logger = new SerialDataListener() {
        // Holds a partial line between onNewData calls, so a line split across two USB reads is
        // joined before it is sent.
        public final StringBuilder bytesBuffer = new StringBuilder();

        @Override
        public final void onNewData(final byte[] rawData) {
            for (byte b : rawData) {
                // Example: bytes 79 75 13 10 give the line "OK"; bytes 10 10 give nothing, and
                // bytes with no LF wait in the buffer for the next call.
                if (b == 13) continue;
                if (b == 10) {
                    if (this.bytesBuffer.length() != 0) {
                        String line = this.bytesBuffer.toString();
                        this.bytesBuffer.setLength(0);
                        StateListener stateListener = listener;
                        if (stateListener != null) {
                            // The line goes out as the response, with defResponse set to an empty
                            // string.
                            stateListener.onResponse(line, "");
                        }
                    }
                } else {
                    // Masking with 0xFF maps negative bytes to 128 to 255, so byte -1 becomes char
                    // 255 instead of a sign-extended value.
                    this.bytesBuffer.append((char) (b & 0xFF));
                }
            }
        }

        @Override
        public final void onRunError(final Exception e) {
            // A read error releases the whole connection, including the StateListener.
            UsbConnectionManager.this.disconnect();
        }
    };

    public static UsbConnectionManager getInstance() {
        if (instance == null) {
            instance = new UsbConnectionManager();
        }
        return instance;
    }

    /**
     * Ready means every static reference is set, the driver is running, and UsbManager still lists
     * the target device. A detached device gives false even when the fields are set. The drivers
     * set stopped to true while they run (isOpen) and to false when released (open).
     */
    public static boolean isReady() {
        boolean hasReferences = usbManager != null && device != null
                && connection != null && driver != null && driver.stopped;

        if (!hasReferences) return false;

        Collection<UsbDevice> devices = usbManager.getDeviceList().values();
        boolean found = false;
        for (UsbDevice d : devices) {
            int vid = d.getVendorId();
            int pid = d.getProductId();
            // This is the same ID pair that connectDevice looks for; the check passes if any
            // attached device has it, not only the stored device.
            if (1659 == vid && 8963 == pid) {
                found = true;
                break;
            }
        }
        return found;
    }

    public final void disconnect() {
        // Null fields are skipped, so calling this twice only clears the fields again; usbManager
        // and device are kept.
        if (driver != null) {
            // The drivers' open() stops the threads and releases the interface; close() only
            // drops DTR and RTS.
            driver.open();
        }
        if (connection != null) {
            connection.close();
        }
        connection = null;
        driver = null;
        listener = null;
        callback = null;
    }

    public final void connectDevice(final Context context, final PermissionCallback callback) {
        System.out.getClass();
        this.context = context.getApplicationContext();
        // The manager is looked up once, from the first context given, and reused for later
        // connects.
        if (usbManager == null) {
            usbManager = (UsbManager) context.getSystemService("usb");
        }

        // The device scan and permission request run off the caller's thread, and every answer is
        // sent back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                System.out.getClass();

                boolean deviceFound = false;
                // The first attached device with the ID pair becomes the static device; with no
                // match device keeps its earlier value, and the branch below answers false.
                Iterator<UsbDevice> it = usbManager.getDeviceList().values().iterator();
                while (true) {
                    if (!it.hasNext()) break;
                    UsbDevice candidate = it.next();
                    int vid = candidate.getVendorId();
                    int pid = candidate.getProductId();
                    if (1659 == vid && 8963 == pid) {
                        device = candidate;
                        deviceFound = true;
                        break;
                    }
                }

                // Device not attached: release any old connection and answer false.
                if (!deviceFound) {
                    disconnect();
                    if (callback != null) {
                        ComPortDeviceCallback cb = (ComPortDeviceCallback) callback;
                        SerialComPortToggleRunnable r = new SerialComPortToggleRunnable(cb, false);
                        cb.port.runOnUiThread(r);
                    }
                } else if (UsbConnectionManager.isReady()) {
                    if (callback != null) {
                        ComPortDeviceCallback cb = (ComPortDeviceCallback) callback;
                        SerialComPortToggleRunnable r = new SerialComPortToggleRunnable(cb, true);
                        cb.port.runOnUiThread(r);
                    }
                } else {
                    disconnect();
                    // The callback must be stored after disconnect(), which sets it to null; in
                    // the other order the receiver would find no caller to answer.
                    UsbConnectionManager.this.callback = callback;
                    IntentFilter filter = new IntentFilter(
                            "com.example.androidconnection.ACTION_USB_PERMISSION");
                    // From SDK 26 the overload with flags is used, here RECEIVER_NOT_EXPORTED, so
                    // the receiver is not open to other apps.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        context.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        context.registerReceiver(usbReceiver, filter);
                    }
                    // Mutable, so that UsbManager can add its answer; only this app receives it.
                    Intent answer = new Intent("com.example.androidconnection.ACTION_USB_PERMISSION");
                    answer.setPackage(context.getPackageName());
                    // Request code 0 and the same action mean repeated requests get the same
                    // PendingIntent back.
                    PendingIntent pi = PendingIntent.getBroadcast(context, 0, answer, PendingIntent.FLAG_MUTABLE);
                    // The answer arrives later as the broadcast handled by usbReceiver; after a
                    // denial the caller still gets false, because isReady fails there.
                    usbManager.requestPermission(device, pi);
                }
            }
        }).start();
    }

    /**
     * onResponse gets each line from logger, with defResponse empty.
     */
    public interface StateListener {
        void onResponse(String response, String defResponse);
    }

    /**
     * Has no methods; connectDevice and the receiver cast it to ComPortDeviceCallback to deliver
     * the answer.
     */
    public interface PermissionCallback {
    }
}
