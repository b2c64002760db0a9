// Stand-in for the printer service.
package com.jaltedex.service.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.graphics.Bitmap;
import android.os.Bundle;
import java.util.List;

/** Stand-in for the printer service. Only an in-process implementation is supported: there is no remote proxy. */
public interface IPrinter extends IInterface {
    int addBarCode(int type, int width, int height, String data) throws RemoteException;

    int addMultiText(List<Bundle> infoList) throws RemoteException;

    int addPicture(int align, Bitmap picture) throws RemoteException;

    int addQrCode(int align, int moduleSize, String data) throws RemoteException;

    int addSingleText(Bundle info) throws RemoteException;

    int clearPrinterMileage() throws RemoteException;

    int feedPaper(int lines) throws RemoteException;

    int getPrinterMileage(int[] steps) throws RemoteException;

    Bundle getPrinterStatus() throws RemoteException;

    int printerInit() throws RemoteException;

    int setGrayLevel(int level) throws RemoteException;

    int setLineSpacing(int spacing) throws RemoteException;

    int setPrintFont(Bundle attrs) throws RemoteException;

    void startPrinting(Bundle attrs, IPrinterListener listener) throws RemoteException;

    /**
     * Unlike AIDL-generated stubs, this has no onTransact override, so incoming transactions are
     * not dispatched to these methods.
     */
    abstract class Stub extends Binder implements IPrinter {
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.printer.IPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here, not the proxy that AIDL-generated code returns.
         */
        public static IPrinter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPrinter ? (IPrinter) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
