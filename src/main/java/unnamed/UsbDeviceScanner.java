package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the USB devices attached to this device, by name, for connecting an mPOS card reader over
 * USB. A device the app may not use yet gets a permission request; the answer goes to
 * permissionListener, which lists again.
 */
public final class UsbDeviceScanner {
    public static final String ACTION_USB_PERMISSION = "com.ixnetor.mobey.USB_PERMISSION";
    /** The devices of the last listing, by device name. */
    public static final HashMap<String, UsbDevice> devices = new HashMap<>();

    public PermissionListener permissionListener;

    public interface PermissionListener {
        void onPermissionResult(boolean isGranted);
    }

    /**
     * The names of the attached devices this app may use, or null when there is no USB service or
     * a permission request was made (the listener is told the answer).
     */
    public final ArrayList<String> listDevices(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return null;
        }
        devices.clear();
        ArrayList<String> names = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (!usbManager.hasPermission(device)) {
                requestPermission(context.getApplicationContext(), usbManager, device);
                return null;
            }
            devices.put(device.getDeviceName(), device);
            names.add(device.getDeviceName());
        }
        return names;
    }

    public final void requestPermission(final Context context, UsbManager usbManager, UsbDevice device) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                context.unregisterReceiver(this);
                if (permissionListener != null) {
                    permissionListener.onPermissionResult(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new IntentFilter(ACTION_USB_PERMISSION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(ACTION_USB_PERMISSION));
        }
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
    }
}
