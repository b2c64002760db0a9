/*
 * Exposes remote key injection operations by forwarding each call to the RKI manager binder
 * obtained from JalteDexSdk's service manager. Methods that produce data copy the fields of the
 * service's AIDL reply into the SDK's own response objects. The other methods return the service's
 * int status directly. No method throws: a missing manager or RKI binder gives error code 7102,
 * and a RemoteException is printed, leaving either the freshly created response or -1 as the
 * result. The static manager is set by getInstance and, if it is still null, fetched again at the
 * start of each operation.
 */
package com.jaltedex.smartpos.Impl;

import android.os.RemoteException;

import com.jaltedex.service.aidl.IServiceManager;
import com.jaltedex.service.aidl.rki.ICertificateResponse;
import com.jaltedex.service.aidl.rki.ICsrResponse;
import com.jaltedex.service.aidl.rki.IDeviceNonceResponse;
import com.jaltedex.service.aidl.rki.IRKIManager;
import com.jaltedex.service.aidl.rki.ISessionResponse;
import com.jaltedex.service.aidl.rki.ISignatureResponse;
import com.jaltedex.smartpos.JalteDexSdk;
import com.jaltedex.smartpos.rki.RKIManager;
import com.jaltedex.smartpos.rki.response.CertificateResponse;
import com.jaltedex.smartpos.rki.response.CsrResponse;
import com.jaltedex.smartpos.rki.response.DeviceNonceResponse;
import com.jaltedex.smartpos.rki.response.SessionResponse;
import com.jaltedex.smartpos.rki.response.SignatureResponse;

/**
 * Remote Key Injection Management class
 */
public class RKIManagerImpl implements RKIManager {

    /**
     * getInstance overwrites this on every call, but the operations refill it only when it is
     * null, so a non-null manager stays in use until the next getInstance.
     */
    private static IServiceManager iServiceManager = null;
    private static RKIManagerImpl instance = null;

    /**
     * Private, so getInstance is the only way to get an instance, and it also loads the manager.
     */
    private RKIManagerImpl() {
    }

    public static RKIManagerImpl getInstance() {
        synchronized (RKIManagerImpl.class) {
            if (instance == null) {
                instance = new RKIManagerImpl();
            }
            // Assigned even when the instance already exists; a null stored here is retried by the
            // next operation's own lookup.
            iServiceManager = JalteDexSdk.getServiceManager();
            return instance;
        }
    }

    @Override
    public DeviceNonceResponse genDeviceNonce(int keySystem) {
        // Created up front and returned as is when the service gives no reply or the binder call
        // throws; its fields then hold whatever defaults DeviceNonceResponse sets.
        DeviceNonceResponse response = new DeviceNonceResponse();
        try {
            // This second lookup lets operations work when getInstance ran before the SDK had a
            // manager available.
            if (iServiceManager == null) {
                iServiceManager = JalteDexSdk.getServiceManager();
            }
            if (null == iServiceManager) {
                response.errorCode = 7102;
                return response;
            }

            IRKIManager iRkiManager = IRKIManager.Stub.asInterface(iServiceManager.getRKIManager());
            if (null == iRkiManager) {
                response.errorCode = 7102;
                return response;
            }
            // Only randomBytes and errorCode are copied; a null reply leaves the response
            // untouched rather than being treated as an error.
            IDeviceNonceResponse idr = iRkiManager.genDeviceNonce(keySystem);
            if (idr != null) {
                response.randomBytes = idr.randomBytes;
                response.errorCode = idr.errorCode;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public SessionResponse genSessionKeyByTR34(int keySystem, String tr34RkiString, int keySlot) {
        SessionResponse response = new SessionResponse();
        try {
            if (iServiceManager == null) {
                iServiceManager = JalteDexSdk.getServiceManager();
            }
            if (null == iServiceManager) {
                response.errorCode = 7102;
                return response;
            }

            IRKIManager iRkiManager = IRKIManager.Stub.asInterface(iServiceManager.getRKIManager());
            if (null == iRkiManager) {
                response.errorCode = 7102;
                return response;
            }
            // Copies only tr34String and errorCode from the reply into the SDK response.
            ISessionResponse iSessionResponse = iRkiManager.genSessionKeyByTR34(keySystem, tr34RkiString, keySlot);
            if (null != iSessionResponse) {
                response.tr34String = iSessionResponse.tr34String;
                response.errorCode = iSessionResponse.errorCode;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public SignatureResponse genSignatureByDeviceKey(String data, int keySlot) {
        SignatureResponse response = new SignatureResponse();
        try {
            if (iServiceManager == null) {
                iServiceManager = JalteDexSdk.getServiceManager();
            }
            if (null == iServiceManager) {
                response.errorCode = 7102;
                return response;
            }

            IRKIManager iRkiManager = IRKIManager.Stub.asInterface(iServiceManager.getRKIManager());
            if (null == iRkiManager) {
                response.errorCode = 7102;
                return response;
            }
            ISignatureResponse iSignatureResponse = iRkiManager.genSignatureByDeviceKey(data, keySlot);
            if (null != iSignatureResponse) {
                // The field names differ between the two types: signature on the service side
                // becomes signatureData here.
                response.signatureData = iSignatureResponse.signature;
                response.errorCode = iSignatureResponse.errorCode;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public CertificateResponse getDeviceCertificate(int keyIndex) {
        CertificateResponse response = new CertificateResponse();
        try {
            if (iServiceManager == null) {
                iServiceManager = JalteDexSdk.getServiceManager();
            }
            if (null == iServiceManager) {
                response.errorCode = 7102;
                return response;
            }

            IRKIManager iRkiManager = IRKIManager.Stub.asInterface(iServiceManager.getRKIManager());
            if (null == iRkiManager) {
                response.errorCode = 7102;
                return response;
            }
            ICertificateResponse iCertificateResponse = iRkiManager.getDeviceCertificate(keyIndex);
            if (null != iCertificateResponse) {
                // deviceCertification is copied into cetificateData; getTrustedCertificate uses
                // the same mapping, so both return the same CertificateResponse shape.
                response.cetificateData = iCertificateResponse.deviceCertification;
                response.errorCode = iCertificateResponse.errorCode;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public CsrResponse getDeviceCsr(String subject, int bits, int keySlot, String appdata) {
        CsrResponse response = new CsrResponse();
        try {
            if (iServiceManager == null) {
                iServiceManager = JalteDexSdk.getServiceManager();
            }
            if (null == iServiceManager) {
                response.errorCode = 7102;
                return response;
            }

            IRKIManager iRkiManager = IRKIManager.Stub.asInterface(iServiceManager.getRKIManager());
            if (null == iRkiManager) {
                response.errorCode = 7102;
                return response;
            }
            // All four arguments are passed through unchanged; bits and keySlot are not
            // range-checked here.
            ICsrResponse iCsrResponse = iRkiManager.getDeviceCsr(subject, bits, keySlot, appdata);
            if (null != iCsrResponse) {
                response.csrData = iCsrResponse.csrData;
                response.errorCode = iCsrResponse.errorCode;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public CertificateResponse getTrustedCertificate(String password, int keySlot) {
        CertificateResponse response = new CertificateResponse();
        try {
            if (iServiceManager == null) {
                iServiceManager = JalteDexSdk.getServiceManager();
            }
            if (null == iServiceManager) {
                response.errorCode = 7102;
                return response;
            }

            IRKIManager iRkiManager = IRKIManager.Stub.asInterface(iServiceManager.getRKIManager());
            if (null == iRkiManager) {
                response.errorCode = 7102;
                return response;
            }
            // password is forwarded as given; this class neither checks nor keeps it.
            ICertificateResponse iCertificateResponse = iRkiManager.getTrustedCertificate(password, keySlot);
            if (null != iCertificateResponse) {
                response.cetificateData = iCertificateResponse.deviceCertification;
                response.errorCode = iCertificateResponse.errorCode;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public int loadDeviceCertificate(String certificateData, int keySlot) {
        // -1 stays the result only when the binder call throws, because otherwise the service's
        // status replaces it; 7102 is returned before that point when no service is available.
        int result = -1;
        try {
            if (iServiceManager == null) {
                iServiceManager = JalteDexSdk.getServiceManager();
            }
            if (null == iServiceManager) {
                return 7102;
            }

            IRKIManager iRkiManager = IRKIManager.Stub.asInterface(iServiceManager.getRKIManager());
            if (null == iRkiManager) {
                return 7102;
            }
            result = iRkiManager.loadDeviceCertificate(certificateData, keySlot);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int loadTr31Key(
            int keyType,
            int kbpkSlot,
            byte[] kbpk,
            int tr31Len,
            byte[] tr31Data,
            int keySlot,
            int keySlotType,
            byte[] kcv,
            int kcvLen) {
        int result = -1;
        try {
            if (iServiceManager == null) {
                iServiceManager = JalteDexSdk.getServiceManager();
            }
            if (null == iServiceManager) {
                return 7102;
            }

            IRKIManager iRkiManager = IRKIManager.Stub.asInterface(iServiceManager.getRKIManager());
            if (null == iRkiManager) {
                return 7102;
            }
            // The lengths are passed as separate values, and this method does not compare tr31Len
            // or kcvLen with the sizes of tr31Data or kcv.
            result = iRkiManager.loadTr31Key(keyType, kbpkSlot, kbpk, tr31Len, tr31Data, keySlot, keySlotType, kcv, kcvLen);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int loadTrustedCertificate(String certificate, int keySlot) {
        int result = -1;
        try {
            if (iServiceManager == null) {
                iServiceManager = JalteDexSdk.getServiceManager();
            }
            if (null == iServiceManager) {
                return 7102;
            }

            IRKIManager iRkiManager = IRKIManager.Stub.asInterface(iServiceManager.getRKIManager());
            if (null == iRkiManager) {
                return 7102;
            }
            // As in loadDeviceCertificate, the service's status is returned unchanged and -1 means
            // the binder call threw.
            result = iRkiManager.loadTrustedCertificate(certificate, keySlot);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int setAndVerifyRkmsCertificate(int keySlot, String deviceCertData, int bits) {
        int result = -1;
        try {
            if (iServiceManager == null) {
                iServiceManager = JalteDexSdk.getServiceManager();
            }
            if (null == iServiceManager) {
                return 7102;
            }

            IRKIManager iRkiManager = IRKIManager.Stub.asInterface(iServiceManager.getRKIManager());
            if (null == iRkiManager) {
                return 7102;
            }
            // deviceCertData and bits go to the service unchanged; this method only relays the
            // status it gets back.
            result = iRkiManager.setAndVerifyRkmsCertificate(keySlot, deviceCertData, bits);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int verifySignatureByRkmsKey(String message, String signature, int bits) {
        int result = -1;
        try {
            if (iServiceManager == null) {
                iServiceManager = JalteDexSdk.getServiceManager();
            }
            if (null == iServiceManager) {
                return 7102;
            }

            IRKIManager iRkiManager = IRKIManager.Stub.asInterface(iServiceManager.getRKIManager());
            if (null == iRkiManager) {
                return 7102;
            }
            // Returns the service's verification status as is; interpreting it, including 0, is
            // left to the caller.
            result = iRkiManager.verifySignatureByRkmsKey(message, signature, bits);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }
}
