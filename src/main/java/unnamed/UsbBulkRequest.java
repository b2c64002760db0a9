package unnamed;

import android.hardware.usb.UsbRequest;

/**
 * The request a USB serial link reads its bulk IN endpoint with.
 */
public final class UsbBulkRequest extends UsbRequest {
}
