/*
 * Receives PIN-pad events from a remote service over Binder and routes each transaction code to
 * the card-reading session behind this object. Each handled call checks the interface token, reads
 * its arguments from the Parcel in a fixed order, acts on the CardReadSession, and writes a
 * no-exception reply. Codes 1 to 7 cast this to CardReadSession.ReaderCallbackImpl, so only that
 * subclass can serve them.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class SdkEnterPinListenerStub extends Binder implements IInterface {
    public SdkEnterPinListenerStub() {
        // Registers this object under the descriptor, so queryLocalInterface returns it and the
        // enforceInterface checks in onTransact match.
        attachInterface(this, "com.gardazo.sdkdevservice.aidl.ped.SDKEnterPinListener");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // For the descriptor query, replies with the descriptor string and skips the
        // enforceInterface check that every other code performs.
        if (code == 1598968902) {
            reply.writeString("com.gardazo.sdkdevservice.aidl.ped.SDKEnterPinListener");
            return true;
        }
        switch (code) {
            case 1:
                // enforceInterface throws SecurityException when the caller wrote a different
                // descriptor, so nothing below runs for a mismatched interface.
                data.enforceInterface("com.gardazo.sdkdevservice.aidl.ped.SDKEnterPinListener");
                // Code 1 is a key press: the first int is the key code, and the second int is read
                // and discarded to keep the parcel position right.
                int keyCode = data.readInt();
                data.readInt();
                CardReadSession.ReaderCallbackImpl readerCallbackImpl = (CardReadSession.ReaderCallbackImpl) this;
                DebugLog.logDebug("onKeyDown == " + keyCode);

                PosDeviceService.Callback callback1 = readerCallbackImpl.session.controller.callback;

                reply.writeNoException();
                return true;
            case 2:
                // Code 2 sends result -3 with no PIN block to the EMV service; codes 3 and 5 send
                // the same value, while code 4 sends 0.
                data.enforceInterface("com.gardazo.sdkdevservice.aidl.ped.SDKEnterPinListener");

                CardReadSession.ReaderCallbackImpl readerCallbackImpl2 = (CardReadSession.ReaderCallbackImpl) this;
                CardReadSession session1 = readerCallbackImpl2.session;
                session1.emvService.sendPinResult(-3, null);

                PosDeviceService.Callback callback = session1.controller.callback;
                if (callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }

                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.gardazo.sdkdevservice.aidl.ped.SDKEnterPinListener");

                CardReadSession.ReaderCallbackImpl readerCallbackImpl3 = (CardReadSession.ReaderCallbackImpl) this;
                CardReadSession session3 = readerCallbackImpl3.session;
                session3.emvService.sendPinResult(-3, null);

                // Code 3 sends the EMV result before raising TIMEOUT on the controller.
                session3.controller.onError(PosDeviceService.ErrorCode.TIMEOUT);

                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.gardazo.sdkdevservice.aidl.ped.SDKEnterPinListener");

                // Code 4 carries the PIN outcome as two byte arrays, read in this order; either
                // one may be null.
                byte[] pinBlock = data.createByteArray();
                byte[] ksn = data.createByteArray();

                CardReadSession session4 = ((CardReadSession.ReaderCallbackImpl) this).session;
                SmartQPOSService smartQPOSService = session4.controller;
                PosDeviceService.Callback callback4 = smartQPOSService.callback;
                if (callback4 == null) {
                    Boolean debug2 = DebugLog.DEBUG;
                }
                // PROCESSING is posted to the UI before any part of the result is stored.
                smartQPOSService.postToUi(PosDeviceService.DisplayMessage.PROCESSING);

                // A null PIN block skips storing and skips the completion below, but
                // sendPinResult(0, pinBlock) still runs afterwards.
                if (pinBlock != null) {
                    DebugLog.logDebug("inpout pin success");
                    int status = session4.lastStatus;
                    if (status == 4 || status == 3) {
                        String expiryHex = HexUtils.bytesToHex(pinBlock);
                        session4.expiry = expiryHex;
                    }
                    else {
                        String panHex = HexUtils.bytesToHex(pinBlock);
                        session4.pan = panHex;
                    }
                    session4.resultMap.put("pinBlock", HexUtils.bytesToHex(pinBlock));
                }

                // The second array is kept only when the card reader's key mode is 0. It then
                // becomes panSeq and resultMap's pinKsn, and the completion below reads panSeq
                // back.
                if (session4.cardReader.getKeyMode() == 0 && ksn != null) {
                    String ksnHex = HexUtils.bytesToHex(ksn);
                    session4.panSeq = ksnHex;
                    session4.resultMap.put("pinKsn", ksnHex);
                }

                // Completion runs once per request: pinRequested is cleared afterwards, so another
                // code-4 call does nothing here until the flag is set true again.
                if (session4.pinRequested && pinBlock != null) {
                    // Hashtable rejects null values, so pinKsn is added only when it is present.
                    Hashtable pinResult = new Hashtable();
                    String pinKsn = session4.panSeq;
                    if (pinKsn != null) {
                        pinResult.put("pinKsn", pinKsn);
                    }
                    pinResult.put("pinBlock", HexUtils.bytesToHex(pinBlock));

                    smartQPOSService.setTradeFlag(false);

                    PosDeviceService.Callback callback5 = smartQPOSService.callback;
                    if (callback5 == null) {
                        Boolean debug3 = DebugLog.DEBUG;
                    }
                    else {
                        // The callback must be a QposAdapter, or the cast fails; only a PIN_CHANGE
                        // transaction reaches onCompleted with the pin table.
                        QposAdapter qposAdapter = (QposAdapter) callback5;
                        if (qposAdapter.transactionType != TransactionType.PIN_CHANGE) {
                            throw null;
                        }
                        qposAdapter.transactionHandler.onCompleted(pinResult);
                    }
                    session4.pinRequested = false;
                }
                session4.emvService.sendPinResult(0, pinBlock);

                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("com.gardazo.sdkdevservice.aidl.ped.SDKEnterPinListener");

                // Code 5 is a PIN entry error. Its int is discarded and its message is logged,
                // then -3 goes to the EMV service and COMM_ERROR goes to the controller.
                data.readInt();
                String message = data.readString();

                CardReadSession.ReaderCallbackImpl readerCallbackImpl5 = (CardReadSession.ReaderCallbackImpl) this;
                DebugLog.logDebug("inpout pin onError" + message);

                CardReadSession session5 = readerCallbackImpl5.session;
                session5.emvService.sendPinResult(-3, null);
                session5.controller.onError(PosDeviceService.ErrorCode.COMM_ERROR);

                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface("com.gardazo.sdkdevservice.aidl.ped.SDKEnterPinListener");

                CardReadSession.ReaderCallbackImpl readerCallbackImpl6 = (CardReadSession.ReaderCallbackImpl) this;
                DebugLog.logDebug("== onInitKeyboardLayout =");

                CardReadSession session6 = readerCallbackImpl6.session;
                SmartQPOSService smartQPOSService6 = session6.controller;
                // Code 6 sets operationState to 3 and then blocks this Binder thread, polling
                // every 20 ms, until another thread changes the state. The reply is written only
                // afterwards, so the remote caller waits as well. An interrupt during the wait
                // becomes a RuntimeException.
                smartQPOSService6.operationState = 3;

                // Wait until the controller leaves state 3.
                while (smartQPOSService6.operationState == 3) {
                    try {
                        Thread.sleep(20L);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                DebugLog.logDebug("== onInitKeyboardLayout = 111");

                reply.writeNoException();
                // The reply also carries a byte array, written as null.
                reply.writeByteArray(null);
                return true;
            case 7:
                data.enforceInterface("com.gardazo.sdkdevservice.aidl.ped.SDKEnterPinListener");

                byte[] keys = data.createByteArray();

                CardReadSession.ReaderCallbackImpl readerCallbackImpl7 = (CardReadSession.ReaderCallbackImpl) this;
                DebugLog.logDebug("== onUpdateKeyButton =");

                ArrayList keyLabels = new ArrayList();
                // Code 7 turns each byte into its signed decimal text and logs it; for example,
                // byte 0x85 becomes "-123".
                for (byte keyByte : keys) {
                    keyLabels.add(String.valueOf((int) keyByte));
                    DebugLog.logInfo("== onUpdateKeyButton i =" + ((int) keyByte));
                }

                PosDeviceService.Callback callback78 = readerCallbackImpl7.session.controller.callback;
                if (callback78 == null) {
                    Boolean debug4 = DebugLog.DEBUG;
                }

                reply.writeNoException();
                return true;
            case 8:
                data.enforceInterface("com.gardazo.sdkdevservice.aidl.ped.SDKEnterPinListener");
                // Code 8 reads three strings in the order title, message, information, and only
                // logs them.
                String title = data.readString();
                String body = data.readString();
                String information = data.readString();
                DebugLog.logDebug("title= " + title + " message= " + body + " information= " + information);
                reply.writeNoException();
                return true;
            // Binder.onTransact handles Binder's built-in codes and returns false for any other
            // code.
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
