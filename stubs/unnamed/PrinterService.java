// Stand-in for the WPOS built-in printer service (binder interface "com.iposprinter.iposprinterservice.IPosPrinterService"):
// StandIn is an in-process service that prints into standin.DeviceStandIn and broadcasts the service's status actions.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import standin.DeviceStandIn;

/**
 * The printer service as the app calls it. getPrinterStatus: 0 ready, 1 out of paper. Text and
 * bitmaps are queued until commitPrint.
 */
public interface PrinterService extends IInterface {
    String DESCRIPTOR = "com.iposprinter.iposprinterservice.IPosPrinterService";

    int getPrinterStatus() throws RemoteException;

    void initPrinter(IInterface callback) throws RemoteException;

    void printText(String text, int fontSize, int alignment, IInterface callback) throws RemoteException;

    void printBitmap(int size, Bitmap bitmap, IInterface callback) throws RemoteException;

    void commitPrint(IInterface callback) throws RemoteException;

    abstract class PrinterServiceStub extends Binder implements PrinterService {
        protected PrinterServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** A service in another process: there is none here, so every call fails as a dead binder would. */
        public static final class Proxy implements PrinterService {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getPrinterStatus() throws RemoteException {
                throw new RemoteException("printer service not reachable");
            }

            @Override
            public void initPrinter(IInterface callback) throws RemoteException {
                throw new RemoteException("printer service not reachable");
            }

            @Override
            public void printText(String text, int fontSize, int alignment, IInterface callback) throws RemoteException {
                throw new RemoteException("printer service not reachable");
            }

            @Override
            public void printBitmap(int size, Bitmap bitmap, IInterface callback) throws RemoteException {
                throw new RemoteException("printer service not reachable");
            }

            @Override
            public void commitPrint(IInterface callback) throws RemoteException {
                throw new RemoteException("printer service not reachable");
            }
        }
    }

    /**
     * The service a run binds for the printer intent (e.g. Robolectric
     * ShadowApplication.setComponentNameAndServiceForBindServiceForIntent).
     */
    final class StandIn extends PrinterServiceStub {
        private final Context context;
        private final List<Object> queue = new ArrayList<>();

        public StandIn(Context context) {
            this.context = context;
        }

        @Override
        public int getPrinterStatus() {
            return DeviceStandIn.isPaperOut() ? 1 : 0;
        }

        @Override
        public synchronized void initPrinter(IInterface callback) {
            queue.clear();
        }

        /**
         * Only the text is queued: the font size, alignment and callback are ignored here, so
         * DeviceStandIn receives unformatted text, whereas the device's printer service lays the
         * text out at the given size and alignment.
         */
        @Override
        public synchronized void printText(String text, int fontSize, int alignment, IInterface callback) {
            queue.add(text);
        }

        /**
         * The size argument and callback are ignored as well, and the bitmap is queued exactly as
         * passed.
         */
        @Override
        public synchronized void printBitmap(int size, Bitmap bitmap, IInterface callback) {
            queue.add(bitmap);
        }

        @Override
        public synchronized void commitPrint(IInterface callback) {
            String action;
            if (DeviceStandIn.isPaperOut()) {
                action = "PAPERLESS_ACTION";
            } else {
                for (Object item : queue) {
                    DeviceStandIn.print(item);
                }
                action = "CURRENT_TASK_PRINT_COMPLETE_ACTION";
            }
            queue.clear();
            context.sendBroadcast(new Intent("com.iposprinter.iposprinterservice." + action));
        }
    }
}
