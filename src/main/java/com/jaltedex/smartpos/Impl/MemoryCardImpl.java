/*
 * Forwards memory-card commands from the SDK's MemoryCard interface to the remote IMemCard service
 * reached through JalteDexSdk's service manager. Every operation follows the same sequence: look
 * up the service manager, bind the IMemCard stub, return 7102 if either is null, then make one
 * remote call and pass its code back unchanged. A RemoteException at any step is rethrown as an
 * unchecked RuntimeException rather than turned into a code. The read-style calls copy the
 * service's reply out of a 2048-byte scratch buffer into the caller's BytesTypeValue, trimmed to
 * the length the service reports.
 */
package com.jaltedex.smartpos.Impl;

import android.os.RemoteException;

import com.jaltedex.service.aidl.IServiceManager;
import com.jaltedex.service.aidl.cardreader.IMemCard;
import com.jaltedex.smartpos.JalteDexSdk;
import com.jaltedex.smartpos.bean.BytesTypeValue;
import com.jaltedex.smartpos.memorycard.MemoryCard;

public class MemoryCardImpl implements MemoryCard {

    private final String TAG = "MemoryCardImpl";
    /**
     * Created lazily by getInstance. The constructor is public, so other instances can exist
     * alongside it.
     */
    private static MemoryCardImpl instance;
    private static IServiceManager iServiceManager;

    public MemoryCardImpl(){

    }

    /**
     * The class lock makes the null check and the assignment atomic, so concurrent first calls
     * share one instance. The static service manager is refreshed on each call. Each operation
     * below looks up its own manager, so an instance made with the constructor behaves the same.
     */
    public static MemoryCardImpl getInstance(){
        synchronized (MemoryCardImpl.class){
            if(null == instance){
                instance = new MemoryCardImpl();
            }
            iServiceManager=JalteDexSdk.getServiceManager();
            return instance;
        }
    }

    @Override
    public int sleRawCmd(byte[] in) {
        // This local lookup runs on every call, so the method uses whatever manager JalteDexSdk
        // holds at that moment.
        IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
        if (iServiceManager == null)
            return 7102;

        IMemCard iMemCard;
        try {
            // getMemCard returns a binder, and asInterface wraps it in the IMemCard proxy. A null
            // result is caught by the check below.
            iMemCard = IMemCard.Stub.asInterface(iServiceManager.getMemCard());
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        if (iMemCard == null)
            return 7102;

        int ret;
        try {
            // The service's return code reaches the caller as is; only a missing manager or stub
            // produces 7102 here.
            ret = iMemCard.sleRawCmd(in);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return ret;
    }

    @Override
    public int sleRawCmdWithResp(byte[] in, BytesTypeValue out) {
        IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
        if (iServiceManager == null)
            return 7102;

        IMemCard iMemCard;
        try {
            iMemCard = IMemCard.Stub.asInterface(iServiceManager.getMemCard());
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        if (iMemCard == null)
            return 7102;

        // The service fills this fixed 2048-byte buffer and writes the number of valid bytes into
        // outLen[0]. The one-element array serves as an output parameter across the AIDL call.
        byte[] tmpOut = new byte[2048];
        int[] outLen = new int[1];
        int ret;
        try {
            ret = iMemCard.sleRawCmdWithResp(in, tmpOut, outLen);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        // The copy keeps only the bytes the service reported. For example, if outLen[0] is 16, out
        // receives a 16-byte array. If it stays 0, out receives an empty array.
        byte[] bTmp = new byte[outLen[0]];
        System.arraycopy(tmpOut, 0, bTmp, 0, outLen[0]);
        // out is written whatever ret is, so callers should check the return code before trusting
        // the data.
        out.setData(bTmp);
        return ret;
    }

    @Override
    public int sleRead(int addr, int len, BytesTypeValue out) {
        IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
        if (iServiceManager == null)
            return 7102;

        IMemCard iMemCard;
        try {
            iMemCard = IMemCard.Stub.asInterface(iServiceManager.getMemCard());
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        if (iMemCard == null)
            return 7102;

        byte[] tmpOut = new byte[2048];
        int[] outLen = new int[1];
        int ret;
        try {
            // addr and len go to the service as given; the reply is trimmed the same way as in
            // sleRawCmdWithResp.
            ret = iMemCard.sleRead(addr, len, tmpOut, outLen);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        byte[] bTmp = new byte[outLen[0]];
        System.arraycopy(tmpOut, 0, bTmp, 0, outLen[0]);
        out.setData(bTmp);
        return ret;
    }

    @Override
    public int sleReadWithProtect(int addr, int len, BytesTypeValue out) {
        IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
        if (iServiceManager == null)
            return 7102;

        IMemCard iMemCard;
        try {
            iMemCard = IMemCard.Stub.asInterface(iServiceManager.getMemCard());
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        if (iMemCard == null)
            return 7102;

        byte[] tmpOut = new byte[2048];
        int[] outLen = new int[1];

        int ret;
        try {
            // This follows the same buffer-and-trim path as sleRead but calls the protected-read
            // variant of the service.
            ret = iMemCard.sleReadWithProtect(addr, len, tmpOut, outLen);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        byte[] bTmp = new byte[outLen[0]];
        System.arraycopy(tmpOut, 0, bTmp, 0, outLen[0]);
        out.setData(bTmp);

        return ret;
    }

    @Override
    public int sleVerifyPSC(byte[] in) {
        IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
        if (iServiceManager == null)
            return 7102;

        IMemCard iMemCard;
        try {
            iMemCard = IMemCard.Stub.asInterface(iServiceManager.getMemCard());
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }

        if (iMemCard == null)
            return 7102;

        // The length check runs only after both service lookups succeed, so a missing service
        // yields 7102 even for a bad array. A 2- or 3-byte array is passed on, while a 1- or
        // 4-byte array returns 2 without any remote call.
        if (in.length < 2 || in.length > 3)
            return 2;

        int ret;
        try {
            ret = iMemCard.sleVerifyPSC(in);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }

        return ret;
    }

    @Override
    public int sleWrite(int  addr, byte[] buf, int len) {
        IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
        if (iServiceManager == null)
            return 7102;

        IMemCard iMemCard;
        try {
            iMemCard = IMemCard.Stub.asInterface(iServiceManager.getMemCard());
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }

        if (iMemCard == null)
            return 7102;

        int ret;
        try {
            // buf and len are passed through unchanged; any rule tying len to buf.length or to
            // addr is left to the service.
            ret = iMemCard.sleWrite(addr, buf, len);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }

        return ret;
    }

    @Override
    public int sleWriteWithProtect(int addr, byte[] buf, int len) {
        IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
        if (iServiceManager == null)
            return 7102;

        IMemCard iMemCard;
        try {
            iMemCard = IMemCard.Stub.asInterface(iServiceManager.getMemCard());
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }

        if (iMemCard == null)
            return 7102;

        int ret;
        try {
            // These are the same arguments as sleWrite, routed to the service's protected write.
            ret = iMemCard.sleWriteWithProtect(addr, buf, len);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }

        return ret;
    }
}
