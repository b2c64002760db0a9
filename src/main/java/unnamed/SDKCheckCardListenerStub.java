/*
 * Receives card-check callbacks over Android Binder and turns each transaction code into a call on
 * the enclosing CardReaderSession or its service. For each call, onTransact checks the interface
 * token, reads any arguments in the order the caller wrote them, acts, and writes an empty success
 * reply. Codes it does not know go to Binder. Every handler casts this to
 * CardReaderSession.CallbackStub, so that is the only subclass that can serve codes 1 to 7.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SDKCheckCardListenerStub extends Binder implements IInterface {
    public SDKCheckCardListenerStub() {
        // Registers this object as the local implementation of the descriptor, so a caller in the
        // same process can reach it without marshalling.
        attachInterface(this, "com.gardazo.sdkdevservice.aidl.cardreader.SDKCheckCardListener");
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // The interface query transaction is answered with the descriptor alone, before any token
        // check.
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("com.gardazo.sdkdevservice.aidl.cardreader.SDKCheckCardListener");
            return true;
        }
        switch (code) {
            case 1:
                // enforceInterface throws SecurityException when the caller's token names another
                // interface, so no handler runs on a mismatched call.
                parcel.enforceInterface("com.gardazo.sdkdevservice.aidl.cardreader.SDKCheckCardListener");
                ((CardReaderSession.CallbackStub) this).outer.service.onError(PosDeviceService.ErrorCode.TIMEOUT);
                // An empty success reply lets the caller's exception check pass.
                reply.writeNoException();
                return true;
            case 2:
                parcel.enforceInterface("com.gardazo.sdkdevservice.aidl.cardreader.SDKCheckCardListener");
                ((CardReaderSession.CallbackStub) this).outer.service.notifyUiStatus(4);
                reply.writeNoException();
                return true;
            case 3:
                parcel.enforceInterface("com.gardazo.sdkdevservice.aidl.cardreader.SDKCheckCardListener");
                // A non-zero int flag means a Bundle follows; zero means null was sent, and no
                // bundle is read.
                Bundle bundle = parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
                ((CardReaderSession.CallbackStub) this).outer.getClass();
                reply.writeNoException();
                return true;
            case 4:
                parcel.enforceInterface("com.gardazo.sdkdevservice.aidl.cardreader.SDKCheckCardListener");
                ((CardReaderSession.CallbackStub) this).outer.getClass();
                reply.writeNoException();
                return true;
            case 5:
                parcel.enforceInterface("com.gardazo.sdkdevservice.aidl.cardreader.SDKCheckCardListener");
                CardReaderSession callback = ((CardReaderSession.CallbackStub) this).outer;
                callback.getClass();
                SmartQPOSService service = callback.service;
                // A RemoteException from reading the card data becomes a REMOTE_SERVICE_EXCEPTION
                // error instead of escaping onTransact. On success the trade flag is cleared
                // whether or not data came back.
                try {
                    byte[] cardData = callback.iccCard.getCardData();
                    if (cardData != null) {
                        HexUtil.bytesToHex(cardData);
                        service.setTradeFlag(false);
                        if (service.callback == null) {
                            Boolean debug = DebugLog.DEBUG;
                        }
                    } else {
                        service.setTradeFlag(false);
                        if (service.callback == null) {
                            Boolean debug = DebugLog.DEBUG;
                        }
                    }
                } catch (RemoteException e) {
                    service.onError(PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION);
                }
                reply.writeNoException();
                return true;
            case 6:
                parcel.enforceInterface("com.gardazo.sdkdevservice.aidl.cardreader.SDKCheckCardListener");
                Bundle cardInfo = parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
                CardReaderSession cardCallback = ((CardReaderSession.CallbackStub) this).outer;
                cardCallback.getClass();
                cardInfo.getInt("cardType");
                String cid = cardInfo.getString("cid");
                cardInfo.getString("csn");
                cid.getClass();
                SmartQPOSService cardService = cardCallback.service;
                // Clears the trade flag once the card details have arrived.
                cardService.setTradeFlag(false);
                if (cardService.callback == null) {
                    Boolean debug = DebugLog.DEBUG;
                }
                reply.writeNoException();
                return true;
            case 7:
                parcel.enforceInterface("com.gardazo.sdkdevservice.aidl.cardreader.SDKCheckCardListener");
                parcel.readInt();
                parcel.readString();
                ((CardReaderSession.CallbackStub) this).outer.service.onError(PosDeviceService.ErrorCode.UNKNOWN);
                reply.writeNoException();
                return true;
            default:
                // Unknown codes fall through to Binder, which handles its own system transactions
                // and returns false for the rest.
                return super.onTransact(code, parcel, reply, flags);
        }
    }
}
