/*
 * Forwards Mifare Classic operations from the SDK's MifareClassic interface to the remote
 * IMifareClassic service. Every method except readBlock fetches the service manager, binds the
 * stub, returns 7102 if either is null, returns 7031 for a negative sector or block number, and
 * otherwise returns the service's code. In those methods a RemoteException is only printed, and
 * the method returns -1, its starting result. readBlock instead throws for every failure and
 * copies the block data into the caller's BytesTypeValue.
 */
package com.jaltedex.smartpos.Impl;

import android.os.RemoteException;

import com.jaltedex.service.aidl.IServiceManager;
import com.jaltedex.service.aidl.cardreader.IMifareClassic;
import com.jaltedex.smartpos.JalteDexException;
import com.jaltedex.smartpos.JalteDexSdk;
import com.jaltedex.smartpos.bean.BytesTypeValue;
import com.jaltedex.smartpos.mifareClassic.MifareClassic;

public class MifareClassicImpl implements MifareClassic {

    /**
     * Created lazily by getInstance. The operations look up their own service manager, so they
     * work the same on any instance.
     */
    private static MifareClassicImpl instance;
    private static IServiceManager iServiceManager;

    public MifareClassicImpl(){

    }

    /**
     * The null check and creation run under the class lock. Each call also refreshes the static
     * service manager.
     */
    public static MifareClassicImpl getInstance(){
        synchronized (MifareClassicImpl.class){
            if(null == instance){
                instance = new MifareClassicImpl();
            }
            iServiceManager=JalteDexSdk.getServiceManager();
            return instance;
        }
    }


    @Override
    public int authenticateSectorWithKeyA(int nSec, byte[] KeyA) {
        // -1 is what the caller sees when the remote call throws, because the catch only prints
        // the trace.
        int result=-1;
        try {
            IServiceManager iServiceManager= JalteDexSdk.getServiceManager();
            if (iServiceManager==null){
                return 7102;
            }
            IMifareClassic iMifareClassic=IMifareClassic.Stub.asInterface(iServiceManager.getMifareClassic());
            if (iMifareClassic==null){
                return 7102;
            }
            // Only the lower bound is checked: nSec of -1 returns 7031 and 0 is passed on. Any
            // upper limit on sector numbers is enforced by the service, if at all.
            if (nSec<0){
                return 7031;
            }
            // The key array is passed as given; its length is not checked on this side.
            result=iMifareClassic.authenticateSectorWithKeyA(nSec,KeyA);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int authenticateSectorWithKeyB(int nSec, byte[] KeyB) {
        int result=-1;
        try {
            IServiceManager iServiceManager= JalteDexSdk.getServiceManager();
            if (iServiceManager==null){
                return 7102;
            }
            IMifareClassic iMifareClassic=IMifareClassic.Stub.asInterface(iServiceManager.getMifareClassic());
            if (iMifareClassic==null){
                return 7102;
            }
            if (nSec<0){
                return 7031;
            }
            // This works like authenticateSectorWithKeyA but sends the key to the service's key-B
            // path.
            result=iMifareClassic.authenticateSectorWithKeyB(nSec,KeyB);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int decrement(int nBlockAddr, int value) {
        int result=-1;
        try {
            IServiceManager iServiceManager= JalteDexSdk.getServiceManager();
            if (iServiceManager==null){
                return 7102;
            }
            IMifareClassic iMifareClassic=IMifareClassic.Stub.asInterface(iServiceManager.getMifareClassic());
            if (iMifareClassic==null){
                return 7102;
            }
            // The same negative-only check as for sectors applies to block addresses throughout
            // this class.
            if (nBlockAddr<0){
                return 7031;
            }
            // value is passed unchanged, including zero or negative amounts.
            result=iMifareClassic.decrement(nBlockAddr,value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int increment(int nBlockAddr,int value) {
        int result=-1;
        try {
            IServiceManager iServiceManager= JalteDexSdk.getServiceManager();
            if (iServiceManager==null){
                return 7102;
            }
            IMifareClassic iMifareClassic=IMifareClassic.Stub.asInterface(iServiceManager.getMifareClassic());
            if (iMifareClassic==null){
                return 7102;
            }
            if (nBlockAddr<0){
                return 7031;
            }
            // This mirrors decrement; the service alone interprets value.
            result=iMifareClassic.increment(nBlockAddr,value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike the other methods, readBlock reports failures by exception. JalteDexException carries
     * 7102 or 7031, and a RemoteException becomes an unchecked RuntimeException.
     */
    @Override
    public int readBlock(int nBlockAddr, BytesTypeValue outData) throws JalteDexException {
        int result;
        IServiceManager iServiceManager=JalteDexSdk.getServiceManager();
        if(null==iServiceManager){
            throw new JalteDexException(7102);
        }

        IMifareClassic iMifareClassic;
        try {
            iMifareClassic=IMifareClassic.Stub.asInterface(iServiceManager.getMifareClassic());
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        // readBlock throws JalteDexException where the other methods return 7102 or 7031, so
        // callers must catch rather than test a code.
        if (iMifareClassic==null){
            throw new JalteDexException(7102);
        }
        if (nBlockAddr<0){
            throw new JalteDexException(7031);
        }

        // The service writes up to 2048 bytes here and reports the count in len[0], the
        // one-element array acting as an output parameter.
        byte[] bData=new byte[2048];
        int[] len=new int[1];

        try {
            result=iMifareClassic.readBlock(nBlockAddr,bData,len);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        // Only len[0] bytes are kept. For a reply of 16 bytes, outData holds a 16-byte array.
        // outData is set even when result is a failure code.
        byte[] tmpData=new byte[len[0]];
        System.arraycopy(bData,0,tmpData,0,len[0]);
        outData.setData(tmpData);
        return result;
    }

    @Override
    public int restore(int nBlockAddr) {
        int result=-1;
        try {
            IServiceManager iServiceManager= JalteDexSdk.getServiceManager();
            if (iServiceManager==null){
                return 7102;
            }
            IMifareClassic iMifareClassic=IMifareClassic.Stub.asInterface(iServiceManager.getMifareClassic());
            if (iMifareClassic==null){
                return 7102;
            }
            if (nBlockAddr<0){
                return 7031;
            }
            // restore and transfer take only a block address and share the same guard sequence and
            // -1 fallback.
            result=iMifareClassic.restore(nBlockAddr);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int transfer(int nBlockAddr) {
        int result=-1;
        try {
            IServiceManager iServiceManager= JalteDexSdk.getServiceManager();
            if (iServiceManager==null){
                return 7102;
            }
            IMifareClassic iMifareClassic=IMifareClassic.Stub.asInterface(iServiceManager.getMifareClassic());
            if (iMifareClassic==null){
                return 7102;
            }
            if (nBlockAddr<0){
                return 7031;
            }
            result=iMifareClassic.transfer(nBlockAddr);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public int writeBlock(int nBlockAddr, byte[] blockData) {
        int result=-1;
        try {
            IServiceManager iServiceManager= JalteDexSdk.getServiceManager();
            if (iServiceManager==null){
                return 7102;
            }
            IMifareClassic iMifareClassic=IMifareClassic.Stub.asInterface(iServiceManager.getMifareClassic());
            if (iMifareClassic==null){
                return 7102;
            }
            if (nBlockAddr<0){
                return 7031;
            }
            // blockData is forwarded without a length check; any size rule for a block is left to
            // the service.
            result=iMifareClassic.writeBlock(nBlockAddr,blockData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

}
