/*
 * Adapts the SDK's Printer interface to a printer service reached over Android binder calls. Each
 * method reads the shared static service manager, converts its getPrinter binder with
 * IPrinter.Stub.asInterface, forwards its arguments and maps the service's int status onto the
 * Printer contract. The manager is assigned only in getInstance, so an instance must be obtained
 * that way before any call can reach the service. Text items are packed into Bundles with fixed
 * keys before they are sent. startPrinting wraps the caller's PrinterListener in a binder stub so
 * the service can report progress back.
 */
package com.jaltedex.smartpos.Impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.jaltedex.service.aidl.IServiceManager;
import com.jaltedex.service.aidl.printer.IPrinter;
import com.jaltedex.service.aidl.printer.IPrinterListener;
import com.jaltedex.smartpos.JalteDexException;
import com.jaltedex.smartpos.JalteDexSdk;
import com.jaltedex.smartpos.printer.Printer;
import com.jaltedex.smartpos.printer.PrinterListener;
import com.jaltedex.smartpos.printer.TextInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Printer facade that forwards every call to the printer service reached through JalteDexSdk.
 * Service failures surface as a JalteDexException carrying the service's nonzero code, except in
 * initPrinter and setGrayLevel, which return the code instead.
 */
public class PrinterImpl implements Printer {

    /**
     * Static, so every PrinterImpl reference sees the value from the latest getInstance call
     * rather than one captured when that reference was obtained.
     */
    private static IServiceManager iServiceManager = null;
    /**
     * Created lazily under the class lock; no constructor is declared, so the default public one
     * still allows other instances, and they share this same static manager.
     */
    private static PrinterImpl instance = null;

    /**
     * Returns the shared instance and reloads the service manager from JalteDexSdk on every call,
     * under the class lock. A manager that appears after the first call is therefore picked up.
     * Every method reads this static field and reports 7102 while it is null.
     */
    public static PrinterImpl getInstance() {
        synchronized (PrinterImpl.class) {
            if (instance == null) {
                instance = new PrinterImpl();
            }
            // Runs even when the instance already exists; if JalteDexSdk returns null here, a
            // previously working manager is replaced by null and every later call reports 7102
            // until getInstance is called again.
            iServiceManager = JalteDexSdk.getServiceManager();
            return instance;
        }
    }

    /**
     * 1d code
     *
     * @param type   1d encode type
     * @param width  barcode width
     * @param height barcode height
     * @param data   barcode string
     */
    @Override
    public void addBarCode(int type, int width, int height, String data) throws JalteDexException {
        try {
            if (null == iServiceManager) {
                throw new JalteDexException(7102);
            }
            // The printer binder is looked up and converted on every call rather than cached, so
            // each call uses whatever binder the manager hands back at that moment.
            IPrinter iPrinter = IPrinter.Stub.asInterface(iServiceManager.getPrinter());
            if (null == iPrinter) {
                throw new JalteDexException(7102);
            }
            // The null check on data comes after both service lookups, so with no service the
            // caller gets 7102 even when data is also null.
            if (null == data) {
                throw new JalteDexException(7101);
            }

            int result = iPrinter.addBarCode(type, width, height, data);
            // Zero means success; any other status is thrown as a JalteDexException with that same
            // code.
            if (result != 0) {

                throw new JalteDexException(result);
            }
        } catch (RemoteException e) {
            // A RemoteException is printed and rethrown with code 7102, so the caller sees a
            // failure. The other add methods, getPrinterMileage and startPrinting do the same.
            e.printStackTrace();
            throw new JalteDexException(7102);
        }

    }

    /**
     * Sends all items in one service call: each TextInfo becomes its own Bundle, in list order,
     * using the same keys as addSingleText. An empty list still reaches the service, as an empty
     * ArrayList.
     */
    @Override
    public void addMultiText(List<TextInfo> info) throws JalteDexException {
        try {
            if (null == iServiceManager) {
                throw new JalteDexException(7102);
            }

            IPrinter iPrinter = IPrinter.Stub.asInterface(iServiceManager.getPrinter());
            if (null == iPrinter) {
                throw new JalteDexException(7102);
            }

            if (null == info) {
                throw new JalteDexException(7101);
            }

            ArrayList<Bundle> infoList = new ArrayList<Bundle>();
            for (TextInfo textInfo : info) {
                Bundle bundle = new Bundle();
                // These key strings are what the service reads; addSingleText builds the same
                // mapping separately, so a new TextInfo attribute has to be added in both places.
                bundle.putString("Text", textInfo.getText());
                bundle.putInt("Align", textInfo.getAlign());
                bundle.putInt("FontSize", textInfo.getFontSize());
                bundle.putInt("Width", textInfo.getWidth());
                bundle.putInt("ColumnSpacing", textInfo.getColumnSpacing());
                bundle.putBoolean("Bold", textInfo.isBold());
                bundle.putBoolean("Italic", textInfo.isItalic());
                bundle.putBoolean("Reverse", textInfo.isReverseText());
                bundle.putBoolean("Underline", textInfo.isWithUnderline());
                infoList.add(bundle);
            }
            int result = iPrinter.addMultiText(infoList);
            if (result != 0) {

                throw new JalteDexException(result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new JalteDexException(7102);
        }
    }

    /**
     * add picture.
     *
     * @param align   printing position
     * @param picture bitmap
     */
    @Override
    public void addPicture(int align, Bitmap picture) throws JalteDexException {
        try {
            if (null == iServiceManager) {
                throw new JalteDexException(7102);
            }
            IPrinter iPrinter = IPrinter.Stub.asInterface(iServiceManager.getPrinter());
            if (null == iPrinter) {
                throw new JalteDexException(7102);
            }
            // A null bitmap is rejected with 7101 only after the service checks pass, the same
            // ordering as in addBarCode.
            if (null == picture) {
                throw new JalteDexException(7101);
            }
            int result = iPrinter.addPicture(align, picture);
            if (result != 0) {

                throw new JalteDexException(result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new JalteDexException(7102);
        }

    }

    /**
     * 2d Code
     */
    @Override
    public void addQrCode(int align, int moduleSize, String data) throws JalteDexException {
        try {
            if (null == iServiceManager) {
                throw new JalteDexException(7102);
            }
            IPrinter iPrinter = IPrinter.Stub.asInterface(iServiceManager.getPrinter());
            if (null == iPrinter) {
                throw new JalteDexException(7102);
            }
            int result = iPrinter.addQrCode(align, moduleSize, data);
            if (result != 0) {

                throw new JalteDexException(result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new JalteDexException(7102);
        }
    }

    @Override
    public void addSingleText(TextInfo info) throws JalteDexException {
        try {
            if (null == iServiceManager) {
                throw new JalteDexException(7102);
            }
            IPrinter iPrinter = IPrinter.Stub.asInterface(iServiceManager.getPrinter());
            if (null == iPrinter) {
                throw new JalteDexException(7102);
            }
            if (info == null) {
                throw new JalteDexException(7101);
            }
            // Same nine keys and getters as in addMultiText, so a single item and a list item are
            // laid out identically.
            Bundle bundle = new Bundle();
            bundle.putString("Text", info.getText());
            bundle.putInt("Align", info.getAlign());
            bundle.putInt("FontSize", info.getFontSize());
            bundle.putInt("Width", info.getWidth());
            bundle.putInt("ColumnSpacing", info.getColumnSpacing());
            bundle.putBoolean("Bold", info.isBold());
            bundle.putBoolean("Italic", info.isItalic());
            bundle.putBoolean("Reverse", info.isReverseText());
            bundle.putBoolean("Underline", info.isWithUnderline());
            int result = iPrinter.addSingleText(bundle);
            if (result != 0) {

                throw new JalteDexException(result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new JalteDexException(7102);
        }

    }

    @Override
    public void clearPrinterMileage() throws JalteDexException {
        try {
            if (null == iServiceManager) {
                throw new JalteDexException(7102);
            }
            IPrinter iPrinter = IPrinter.Stub.asInterface(iServiceManager.getPrinter());
            if (null == iPrinter) {
                throw new JalteDexException(7102);
            }
            int result = iPrinter.clearPrinterMileage();
            if (result != 0) {
                throw new JalteDexException(result);
            }
        } catch (RemoteException e) {
            // Unlike the add methods, here the RemoteException is only printed and the method
            // returns normally, so a failed binder call raises no exception; feedPaper,
            // setLineSpacing and setPrintFont behave the same way.
            e.printStackTrace();
        }

    }

    /**
     * feed line
     */
    @Override
    public void feedPaper(int feedLine) throws JalteDexException {
        try {
            if (null == iServiceManager) {
                throw new JalteDexException(7102);
            }
            IPrinter iPrinter = IPrinter.Stub.asInterface(iServiceManager.getPrinter());
            if (null == iPrinter) {
                throw new JalteDexException(7102);
            }
            int result = iPrinter.feedPaper(feedLine);
            if (result != 0) {

                throw new JalteDexException(result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public long getPrinterMileage() throws JalteDexException {
        // One-element out-parameter that the service fills with the mileage. It starts at 0; a
        // RemoteException is thrown as code 7102 instead of returning it.
        int[] wPrintSteps = new int[1];

        try {
            if (null == iServiceManager) {
                throw new JalteDexException(7102);
            }
            IPrinter iPrinter = IPrinter.Stub.asInterface(iServiceManager.getPrinter());
            if (null == iPrinter) {
                throw new JalteDexException(7102);
            }

            // The service writes the count into wPrintSteps[0]; the int is widened to long on
            // return, so the result can never exceed Integer.MAX_VALUE.
            int result = iPrinter.getPrinterMileage(wPrintSteps);
            if (result != 0) {
                throw new JalteDexException(result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new JalteDexException(7102);
        }
        return wPrintSteps[0];
    }

    @Override
    public Map<String, Object> getPrinterStatus() throws JalteDexException {
        // Created before the service call, so a RemoteException returns this empty map instead of
        // null; null comes back only when the service supplies no Bundle. Callers therefore see an
        // exception, null, or a map that may be empty.
        Map<String, Object> resultMap = new HashMap<>();
        try {
            if (null == iServiceManager) {
                throw new JalteDexException(7102);
            }
            IPrinter iPrinter = IPrinter.Stub.asInterface(iServiceManager.getPrinter());
            if (null == iPrinter) {
                throw new JalteDexException(7102);
            }

            Bundle printStatusBundle = iPrinter.getPrinterStatus();
            if (printStatusBundle == null) {
                return null;
            } else {
                // Each entry keeps the type the service stored in the Bundle, so callers must cast
                // the values themselves.
                for (String key : printStatusBundle.keySet()) {
                    resultMap.put(key, printStatusBundle.get(key));
                }

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    @Override
    public int initPrinter() {
        // -1 remains the result only when the binder call throws; with no service the method
        // returns 7102, and otherwise it returns the service's status. Nothing is thrown.
        int result = -1;
        try {
            if (null == iServiceManager) {
                return 7102;
            }
            IPrinter iPrinter = IPrinter.Stub.asInterface(iServiceManager.getPrinter());
            if (null == iPrinter) {
                return 7102;
            }
            // The status from printerInit is returned unchanged, including 0 for success, rather
            // than converted into a JalteDexException.
            result = iPrinter.printerInit();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * gray level
     *
     * @param level gray level
     */
    @Override
    public int setGrayLevel(int level) {
        // Same result rules as initPrinter: 7102 with no service, -1 if the binder call throws,
        // otherwise the service's status.
        int result = -1;
        try {
            if (null == iServiceManager) {
                return 7102;
            }
            IPrinter iPrinter = IPrinter.Stub.asInterface(iServiceManager.getPrinter());
            if (null == iPrinter) {
                return 7102;
            }
            result = iPrinter.setGrayLevel(level);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void setLineSpacing(int lineSpacing) throws JalteDexException {
        try {
            if (null == iServiceManager) {
                throw new JalteDexException(7102);
            }
            IPrinter iPrinter = IPrinter.Stub.asInterface(iServiceManager.getPrinter());
            if (null == iPrinter) {
                throw new JalteDexException(7102);
            }
            // A nonzero status is thrown, but a RemoteException is only printed, so the method can
            // return normally without the spacing having been applied.
            int result = iPrinter.setLineSpacing(lineSpacing);
            if (result != 0) {

                throw new JalteDexException(result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setPrintFont(Bundle attrs) throws JalteDexException {
        try {
            if (null == iServiceManager) {
                throw new JalteDexException(7102);
            }
            IPrinter iPrinter = IPrinter.Stub.asInterface(iServiceManager.getPrinter());
            if (null == iPrinter) {
                throw new JalteDexException(7102);
            }
            // attrs is forwarded exactly as given; this method neither checks nor copies it.
            int result = iPrinter.setPrintFont(attrs);
            if (result != 0) {

                throw new JalteDexException(result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPrinting(Bundle attrs, final PrinterListener listener) throws JalteDexException {
        try {
            if (null == iServiceManager) {
                throw new JalteDexException(7102);
            }
            IPrinter iPrinter = IPrinter.Stub.asInterface(iServiceManager.getPrinter());
            if (null == iPrinter) {
                throw new JalteDexException(7102);
            }
            // Completion, errors and progress reach the caller only through the listener, on calls
            // that arrive over the binder; for a service in another process they run on a binder
            // thread, not on the caller's thread.
            iPrinter.startPrinting(attrs, new IPrinterListener.Stub() {
                @Override
                public void onError(int error) throws RemoteException {
                    // Each callback is forwarded straight to the captured listener, with no null
                    // check and no change of thread.
                    listener.onError(error);
                }

                @Override
                public void onFinish() throws RemoteException {
                    listener.onFinish();

                }

                @Override
                public void onReport(int level) throws RemoteException {
                    listener.onReport(level);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new JalteDexException(7102);
        }
    }
}
