/*
 * Records the outcome of a USB permission request in the reader's status message.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;

public final class UsbPermissionReceiver extends BroadcastReceiver {
    public final UsbReader reader;

    public UsbPermissionReceiver(UsbReader host) {
        reader = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("com.imagpay.usb.USB_PERMISSION".equals(intent.getAction())) {
            synchronized (this) {
                UsbDevice usbDevice = intent.getParcelableExtra("device");
                // A grant changes the status only when the intent carries a device, while a denial
                // changes it whether or not a device is present.
                if (intent.getBooleanExtra("permission", false)) {
                    if (usbDevice != null) {
                        this.reader.getClass();
                        this.reader.statusMessage = "usb permission granted.";
                    }
                } else {
                    this.reader.getClass();
                    this.reader.statusMessage = "usb permission denied.";
                }
            }
        }
    }
}
