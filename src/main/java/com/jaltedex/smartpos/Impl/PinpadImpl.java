/*
 * Bridges the SDK's Pinpad interface to the remote IPinpad service. It converts SDK option and
 * layout objects into their AIDL counterparts and relays PIN-entry callbacks back to the caller.
 * Unlike the card classes, both methods read the static service manager captured by getInstance,
 * so getInstance must run first; on an instance built with the constructor before that, they
 * report 7102. getPinBlock is a single call returning a code. startPinInput builds an IPinOption
 * and IPinpadRegion, starts entry, and then reports progress only through the listener.
 */
package com.jaltedex.smartpos.Impl;

import android.os.RemoteException;

import com.jaltedex.service.aidl.IServiceManager;
import com.jaltedex.service.aidl.pinpad.IKeyRegion;
import com.jaltedex.service.aidl.pinpad.IPinInputListener;
import com.jaltedex.service.aidl.pinpad.IPinOption;
import com.jaltedex.service.aidl.pinpad.IPinpad;
import com.jaltedex.service.aidl.pinpad.IPinpadRegion;
import com.jaltedex.smartpos.JalteDexException;
import com.jaltedex.smartpos.JalteDexSdk;
import com.jaltedex.smartpos.pinpad.PinInputListener;
import com.jaltedex.smartpos.pinpad.PinOption;
import com.jaltedex.smartpos.pinpad.Pinpad;
import com.jaltedex.smartpos.pinpad.PinpadRegion;

import java.util.ArrayList;

public class PinpadImpl implements Pinpad {
    private static PinpadImpl instance;
    /**
     * This field is set and refreshed by getInstance and read directly by both methods, so its
     * value at call time decides which service is used.
     */
    private static IServiceManager iServiceManager;

    public PinpadImpl(){

    }

    /**
     * Under the class lock, this creates the shared instance on first use and re-reads the service
     * manager each time, so a later getInstance call can replace a null manager.
     */
    public static PinpadImpl getInstance(){
        synchronized (PinpadImpl.class){
            if(null == instance){
                instance = new PinpadImpl();
            }
            iServiceManager=JalteDexSdk.getServiceManager();
            return instance;
        }
    }

    @Override
    public int getPinBlock(int DUKPTorMK, int usKeyindex, int ulCardLen, int nPass, String szTextDisp, byte[] bCardNo, int isoformat, byte[] szPin, final int[] ulPinLen) {
        int result = -1;
        try {
            if (iServiceManager == null){
                return 7102;
            }
            IPinpad iPinpad = IPinpad.Stub.asInterface(iServiceManager.getPinpad());
            if (iPinpad == null){
                return 7102;
            }
            // The null check on the output arrays runs after the service lookup, so with no
            // service the caller gets 7102 even when these are null.
            if (szPin == null || ulPinLen == null){
                return 7101;
            }
            // The service timeout is always passed as 0
            result = iPinpad.getPinBlock(DUKPTorMK, usKeyindex, ulCardLen, nPass, 0, szTextDisp, bCardNo, isoformat, szPin, ulPinLen);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Stays -1 if the remote call throws, because the catch only prints the trace.
        return result;
    }

    @Override
    public void startPinInput(int keyMgrType, PinOption pinOption, PinpadRegion pinpadRegion, final PinInputListener listener) throws JalteDexException {
        // The JalteDexExceptions thrown inside this try are not caught by the RemoteException
        // handler and reach the caller directly.
        try {
            if (iServiceManager == null){
                throw new JalteDexException(7102);
            }
            IPinpad iPinpad = IPinpad.Stub.asInterface(iServiceManager.getPinpad());
            if (iPinpad == null){
                throw new JalteDexException(7102);
            }
            // Each PinOption field is copied one to one into the AIDL parcelable. A null pinOption
            // fails on the first getter with a NullPointerException.
            IPinOption iPinOption = new IPinOption();
            iPinOption.setBeepWhenPressKey(pinOption.isBeepWhenPressKey());
            iPinOption.setConsiderCancelAsBypass(pinOption.isConsiderCancelAsBypass());
            iPinOption.setConsiderClearKeyAsCancel(pinOption.getConsiderClearKeyAsCancel());
            iPinOption.setConsiderTimeoutAsBypass(pinOption.isConsiderTimeoutAsBypass());
            iPinOption.setMaxPinLength(pinOption.getMaxPinLength());
            iPinOption.setMaxWaitingSeconds(pinOption.getMaxWaitingSeconds());
            iPinOption.setOptBehaviorOfBackspace(pinOption.getOptBehaviorOfBackspace());
            iPinOption.setOptPinLenGreaterThanMaxLen(pinOption.getOptPinLenGreaterThanMaxLen());
            iPinOption.setOptPinLenLessThanMinLen(pinOption.getOptPinLenLessThanMinLen());
            iPinOption.setOptZeroPinLen(pinOption.getOptZeroPinLen());
            iPinOption.setPinCacheSeconds(pinOption.getPinCacheSeconds());
            iPinOption.setRandomKeyPad(pinOption.isRandomKeyPad());
            iPinOption.setMinPinLength(pinOption.getMinPinLength());

            IPinpadRegion iPinpadRegion = new IPinpadRegion();
            ArrayList<IKeyRegion> funcKeyList = new ArrayList<>();
            ArrayList<IKeyRegion> numKeyList = new ArrayList<>();

            // The keyboard area and its key-region type are rebuilt as an IKeyRegion from the four
            // edges of the SDK region.
            IKeyRegion keyboardRegion = new IKeyRegion(pinpadRegion.getKeyboardRegion().getLeft(),
                    pinpadRegion.getKeyboardRegion().getTop(), pinpadRegion.getKeyboardRegion().getRight(),
                    pinpadRegion.getKeyboardRegion().getBottom(), pinpadRegion.getKeyboardRegion().getKeyRegionType());
            iPinpadRegion.setKeyboardRegion(keyboardRegion);

            // Every function-key region is copied in order, so an empty list sends an empty list
            // to the service.
            for (int i = 0; i < pinpadRegion.getFuncKeyList().size(); i++) {
                funcKeyList.add(new IKeyRegion(pinpadRegion.getFuncKeyList().get(i).getLeft(),
                        pinpadRegion.getFuncKeyList().get(i).getTop(), pinpadRegion.getFuncKeyList().get(i).getRight(),
                        pinpadRegion.getFuncKeyList().get(i).getBottom(), pinpadRegion.getFuncKeyList().get(i).getKeyRegionType()));
            }

            iPinpadRegion.setFuncKeyList(funcKeyList);

            // Exactly ten numeric-key regions, indices 0 to 9, are copied. Extra entries are
            // ignored, and a list with fewer than ten makes get(i) fail before the service is
            // called.
            for (int i = 0; i < 10; i++) {
                    numKeyList.add(new IKeyRegion(pinpadRegion.getNumKeyList().get(i).getLeft(),
                            pinpadRegion.getNumKeyList().get(i).getTop(), pinpadRegion.getNumKeyList().get(i).getRight(),
                            pinpadRegion.getNumKeyList().get(i).getBottom(), pinpadRegion.getNumKeyList().get(i).getKeyRegionType()));
            }
            iPinpadRegion.setNumKeyList(numKeyList);
            // The anonymous stub is the binder the service calls back. It keeps a reference to
            // listener and forwards each key event, start and result to it unchanged.
            iPinpad.startPinInput(keyMgrType, iPinOption, iPinpadRegion, new IPinInputListener.Stub() {
                @Override
                public void onKeyEvent(int clickedX, int clickedY) throws RemoteException {
                    listener.onKeyEvent(clickedX, clickedY);
                }

                @Override
                public void onPinResult(int result, int extraData) throws RemoteException {
                    listener.onPinResult(result, extraData);
                }

                @Override
                public void onStartPinInput(String cacheKey) throws RemoteException {
                    listener.onStartPinInput(cacheKey);
                }
            });
        } catch (RemoteException e) {
            // A RemoteException is logged and reported as 7102, since listener may never be
            // called for this request.
            e.printStackTrace();
            throw new JalteDexException(7102);
        }
    }
}
