/*
 * Exposes static print calls over a remote printer service. The constructor must run first,
 * because it binds through BinderPoolConnector and stores the service proxy in the static
 * sharedBinderPoolProxy that every method here calls. The text methods differ in the remote call
 * they use and in font size: 28 for titles and 20 for scaled text. initPrinter, startPrint and
 * getStatus bracket a job.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.RemoteException;
import android.text.TextPaint;

import java.util.Objects;

public final class PrinterHelper extends BinderPoolConnector {

    public PrinterHelper(Context ctx) {
        BinderPoolConnector.ensureBound(ctx);
        // The static field is overwritten on each construction, so the most recently built
        // PrinterHelper decides which binder all static calls use.
        BinderPoolConnector.sharedBinderPoolProxy = jalrarix.sdk4.base.BaseService.Stub.asBaseService(BinderPoolConnector.getBinder());
    }

    public static void printLine(String s, String typefaceFamily, int fontSize, boolean bold) throws RemoteException {
        BinderPoolConnector.sharedBinderPoolProxy.startTransaction(s, typefaceFamily, StringUtils.mapFlag(1), fontSize, 0, bold);

    }
    public static void printAligned(String s, int fontSize, Alignment alignment, boolean bold, boolean italic) throws RemoteException {
        // Alignment travels as its int value: 0 for left, 1 for center, 2 for right.
        BinderPoolConnector.sharedBinderPoolProxy.openChannel(s, fontSize, alignment.value, bold, italic);
    }

    public static void printScaledText(String s, boolean bold) throws RemoteException {
        Alignment alignment = Alignment.LEFT;

        Paint paint = new TextPaint();
        // Size 20 matches the size passed to setAmount below, so the measured width reflects the
        // printed text.
        paint.setTextSize(20);
        if (bold) {
            paint.setFakeBoldText(true);
        }

        Typeface tf = Typeface.DEFAULT;
        // The measuring typeface follows the same flag later passed to setAmount, so the width estimate
        // uses the printed font.
        switch (StringUtils.mapFlag(2)) {
            case 1:
                tf = Typeface.MONOSPACE;
                break;
            case 2:
                tf = Typeface.SERIF;
                break;
            case 3:
                tf = Typeface.SANS_SERIF;
                break;
            case 4:
                tf = Typeface.DEFAULT_BOLD;
                break;
        }
        paint.setTypeface(tf);

        // 384 is the printable line width used to scale long text
        float width = paint.measureText(s);
        float lineHeightMult;
        if (width <= 384.0f) {
            lineHeightMult = 1.0f;
        } else {
            // Example: a width of 1000 gives 1000/384 = 2 whole lines, and the remainder of 232
            // adds 1.5, giving 3.5; a width of exactly 768 leaves no remainder and stays at 2.0.
            float lines = (float) ((int) width / 384);
            // The three-way sign expression only tests whether a remainder is left over.
            if (((width % 384.0f) > 0.0f ? 1 : ((width % 384.0f) == 0.0f ? 0 : -1)) > 0) {
                lines += 1.5f;
            }
            lineHeightMult = lines;
        }
        Objects.toString(alignment);
        BinderPoolConnector.sharedBinderPoolProxy.setAmount(s, lineHeightMult, StringUtils.mapFlag(2), 20, 0, bold);
    }

    public static void printTitle(String s) throws RemoteException {
        // Titles are sent at size 28 with a fixed multiplier of 1.0 and no bold.
        BinderPoolConnector.sharedBinderPoolProxy.setAmount(s, 1.0f, StringUtils.mapFlag(1), 28, 0, false);
    }

    public static void printBitmap(Bitmap bmp, int scale, int align) throws RemoteException {
        BinderPoolConnector.sharedBinderPoolProxy.printImage(bmp, scale, align, 1);
    }

    /** Starts a print job: the print service drops what an earlier job left. */
    public static int initPrinter() throws RemoteException {
        return BinderPoolConnector.sharedBinderPoolProxy.resetDevice();
    }

    /** Checks the printer before the first line: a state other than 0 (e.g. no paper) throws. */
    public static void startPrint() throws RemoteException {
        int state = BinderPoolConnector.sharedBinderPoolProxy.getDeviceState();
        if (state != 0) {
            throw new RemoteException("printer not ready: " + state);
        }
    }

    /** Status of the job sent: 0 when it printed. */
    public static int getStatus() throws RemoteException {
        return BinderPoolConnector.sharedBinderPoolProxy.getStatus();
    }

    public enum Alignment {
        LEFT(0),
        CENTER(1),
        RIGHT(2);

        /**
         * printAligned sends this code to the service.
         */
        public final int value;

        private Alignment(int value) {
            this.value = value;
        }
    }
}
