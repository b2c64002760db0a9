// Stand-in for the Z91 terminal SDK's thermal printer driver: queues text and bitmaps and prints them into standin.DeviceStandIn on startPrint; its status is the SDK library's (com.fentavel.base.SmartPosJni.sdkPrnStatus, -1403 out of paper).
package unnamed;

import android.graphics.Bitmap;
import android.text.Layout;

import java.util.ArrayList;
import java.util.List;

import com.fentavel.base.SmartPosJni;

import standin.DeviceStandIn;

public class ThermalPrinter {
    public static final int OUT_OF_PAPER = -1403;

    /** The SDK library DriverManager hands over before it makes the printer; it reports the printer's status. */
    public static SmartPosJni jni;
    public static ThermalPrinter instance;

    public final SmartPosJni sdkPrinter = jni;
    private final List<Object> queue = new ArrayList<>();

    public synchronized void printText(String text, PrintStyle style) {
        queue.add(text);
    }

    public synchronized void printBitmap(Bitmap bitmap, Layout.Alignment alignment) {
        queue.add(bitmap);
    }

    /** Prints what was queued; returns 0, or OUT_OF_PAPER (the queue is then dropped). */
    public synchronized int startPrint() {
        int status = sdkPrinter.sdkPrnStatus();
        if (status == 0) {
            for (Object item : queue) {
                DeviceStandIn.print(item);
            }
        }
        queue.clear();
        return status;
    }
}
