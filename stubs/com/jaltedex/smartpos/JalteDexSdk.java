// Stand-in for the terminal SDK entry point.
package com.jaltedex.smartpos;

import android.content.Context;

import com.jaltedex.service.aidl.IServiceManager;
import com.jaltedex.smartpos.cardreader.CardReader;
import com.jaltedex.smartpos.device.Device;
import com.jaltedex.smartpos.keymanager.KeyManager;
import com.jaltedex.smartpos.pinpad.Pinpad;
import com.jaltedex.smartpos.printer.Printer;
import com.jaltedex.smartpos.transaction.TransProcess;

/**
 * Stand-in for the terminal SDK entry point. Its parts are in-process stand-ins of the terminal:
 * the card reader and EMV kernel read the card supplied through standin.DeviceStandIn, the PIN pad
 * takes the PIN supplied there, and the printer writes its output there. No remote service is
 * bound, so getServiceManager() gives null and the SDK's own remote wrappers report 7102.
 */
public class JalteDexSdk {
    private static final JalteDexSdk instance = new JalteDexSdk();

    private final StandInTerminal terminal = new StandInTerminal();

    public static JalteDexSdk getInstance() {
        return instance;
    }

    public static IServiceManager getServiceManager() {
        return null;
    }

    public void initPosSdk(Context context, InitPosSdkListener listener) {
        listener.onInitPosSuccess();
    }

    public KeyManager getKeyManager() {
        return terminal.keyManager;
    }

    public TransProcess getTransProcess() {
        return terminal.kernel;
    }

    public CardReader getCardReader() {
        return terminal.cardReader;
    }

    public Pinpad getPinpad() {
        return terminal.pinpad;
    }

    public Device getDevice() {
        return terminal.device;
    }

    public Printer getPrinter() {
        return terminal.printer;
    }
}
