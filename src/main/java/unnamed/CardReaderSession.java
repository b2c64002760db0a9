/*
 * Connects a card-reading session to a SmartQPOSService. The constructor takes the card detector
 * from the service and obtains the ICC and RF card binders from its device service, wrapping each
 * as a local interface or a proxy. startDetection sets the detect mode and starts a read that
 * reports back through the nested callback stub. Remote failures are reported through
 * service.onError instead of being thrown.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public final class CardReaderSession {

    public final CallbackStub callback;

    /** The card detection listener the service calls back on; it reports to this session. */
    public final class CallbackStub extends SDKCheckCardListenerStub {
        public final CardReaderSession outer = CardReaderSession.this;
    }

    public CardReaderInterface cardDetector;
    public IccInterface iccCard;
    public CryptoInterface rfCard;

    public final SmartQPOSService service;

    public CardReaderSession(SmartQPOSService service) {
        callback = new CallbackStub();
        this.service = service;

        try {
            // ========== Initialize card detector ==========

            DeviceServiceInterface deviceService = service.deviceService;
            // Without a device service, all three card interfaces stay null, and startDetection
            // then reports an error.
            if (deviceService != null) {
                cardDetector = service.cardReaderService;

                // ========== Initialize ICC card interface ==========

                IBinder iccBinder = deviceService.getIccCard();
                if (iccBinder == null) {
                    iccCard = null;
                } else {
                    // queryLocalInterface yields the implementation when the binder lives in this
                    // process; otherwise a proxy is built to marshal calls across the binder.
                    IInterface iface = iccBinder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.iccard.SDKIccard");
                    if (iface == null || !(iface instanceof IccInterface)) {
                        iccCard = new IccInterface.Stub.Proxy(iccBinder);
                    } else {
                        iccCard = (IccInterface) iface;
                    }
                }

                // ========== Initialize RF card interface ==========

                IBinder rfBinder = service.deviceService.getRfCard();
                if (rfBinder == null) {
                    rfCard = null;
                } else {
                    IInterface iface = rfBinder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.rfcard.SDKRfcard");
                    if (iface == null || !(iface instanceof CryptoInterface)) {
                        rfCard = new CryptoInterface.Stub.Proxy(rfBinder);
                    } else {
                        rfCard = (CryptoInterface) iface;
                    }
                }
            }

        } catch (RemoteException e) {
            // Failed to bind CardReader platform services
            this.service.onError(PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION);
        }
    }

    /**
     * The read starts only if setDetectMode returns true; on false, nothing happens and no error
     * is reported. The bundle sends iccType and rfcType as 0 along with the caller's timeout.
     */
    public final void startDetection(int timeout, int detectMode) {
        SmartQPOSService service = this.service;
        CardReaderInterface cardDetector = this.cardDetector;
        if (cardDetector == null) {
            service.onError(PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION);
            return;
        }

        try {
            boolean result = cardDetector.setDetectMode(detectMode);
            Bundle bundle = new Bundle();
            bundle.putInt("iccType", 0);
            bundle.putInt("rfcType", 0);
            bundle.putInt("timeout", timeout);

            if (result) {
                cardDetector.startRead(bundle, callback);
            }
        } catch (RemoteException e) {
            service.onError(PosDeviceService.ErrorCode.REMOTE_SERVICE_EXCEPTION);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the remote calls is reported as UNKNOWN rather than
            // as a remote failure.
            service.onError(PosDeviceService.ErrorCode.UNKNOWN);
        }
    }

}
