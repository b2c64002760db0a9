// Stand-in for the MDB board's service (package com.ixritec.mdb.service): the vending machine controller a run plays.
package standin;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixritec.mdb.aidl.IServiceManager;
import com.ixritec.mdb.aidl.device.IConnectionListener;
import com.ixritec.mdb.aidl.device.IDevice;
import com.ixritec.mdb.aidl.device.IMdbCtrlStatusListener;
import com.ixritec.mdb.aidl.device.IMdbRowDataListener;
import com.ixritec.mdb.aidl.device.IMdbVersionListener;
import com.ixritec.mdb.aidl.device.IUpdateFirmwareListener;
import com.ixritec.mdb.aidl.device.MdbCtrlParametersBean;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The MDB board's service, in process: a run binds it for the service intent, then plays the
 * vending machine controller (VMC) on the raw channel: {@link #vmcSends} delivers a frame to the
 * app, {@link #nextFromReader} returns the next frame the app (the cashless reader) sent.
 */
public final class MdbBoardStandIn extends IServiceManager.Stub {
    public static final String ACTION = "com.ixritec.mdb.ServiceManager";
    public static final String PACKAGE = "com.ixritec.mdb.service";

    public final Device device = new Device();
    private final LinkedBlockingQueue<String> fromReader = new LinkedBlockingQueue<>();
    private volatile IMdbRowDataListener rawListener;
    private volatile boolean portOpen;

    @Override
    public IBinder getDevice() {
        return device;
    }

    @Override
    public IBinder getTransProcess() {
        return null;
    }

    @Override
    public void register(Bundle extras, IBinder client) {
    }

    public boolean isPortOpen() {
        return portOpen;
    }

    public boolean hasRawListener() {
        return rawListener != null;
    }

    /** The VMC sends this frame, given as hex text ("1300001E0007"). */
    public void vmcSends(String hex) throws RemoteException {
        IMdbRowDataListener listener = rawListener;
        if (listener == null) {
            throw new IllegalStateException("The app has not opened the raw channel");
        }
        listener.onRawDataReceived(Tlv.bytes(hex));
    }

    /** The next frame the app sent, as upper-case hex text, or null after timeoutMs. */
    public String nextFromReader(long timeoutMs) throws InterruptedException {
        return fromReader.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    /** The controller device of the board. */
    public final class Device extends IDevice.Stub {
        @Override
        public int openMdbSerialPort(IConnectionListener listener) throws RemoteException {
            portOpen = true;
            listener.onStatusChanged(0, 0);
            return 0;
        }

        @Override
        public int closeMdbSerialPort() {
            portOpen = false;
            rawListener = null;
            return 0;
        }

        @Override
        public int getMdbVersionInfo(IMdbVersionListener listener) {
            return 0;
        }

        @Override
        public int updateFirmware(byte[] data, int size, IUpdateFirmwareListener listener) throws RemoteException {
            listener.callBack(0);
            return 0;
        }

        @Override
        public int getMdbCtrlStatus(IMdbCtrlStatusListener listener) throws RemoteException {
            listener.callBack(portOpen);
            return 0;
        }

        @Override
        public int setMdbCtrlParameters(MdbCtrlParametersBean parameters) {
            return 0;
        }

        @Override
        public int initForRawData(IMdbRowDataListener listener) {
            if (!portOpen) {
                return 1;
            }
            rawListener = listener;
            return 0;
        }

        @Override
        public int sendRawData(byte[] data) {
            if (!portOpen) {
                return 1;
            }
            fromReader.add(Tlv.hex(data).toUpperCase());
            return 0;
        }
    }
}
