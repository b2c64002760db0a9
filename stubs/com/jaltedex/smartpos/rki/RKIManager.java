// Stand-in for the SDK's remote key injection interface.
package com.jaltedex.smartpos.rki;

import com.jaltedex.smartpos.rki.response.CertificateResponse;
import com.jaltedex.smartpos.rki.response.CsrResponse;
import com.jaltedex.smartpos.rki.response.DeviceNonceResponse;
import com.jaltedex.smartpos.rki.response.SessionResponse;
import com.jaltedex.smartpos.rki.response.SignatureResponse;

/** Stand-in for the SDK's remote key injection interface. */
public interface RKIManager {
    DeviceNonceResponse genDeviceNonce(int keySystem);

    SessionResponse genSessionKeyByTR34(int keySystem, String tr34RkiString, int keySlot);

    SignatureResponse genSignatureByDeviceKey(String data, int keySlot);

    CertificateResponse getDeviceCertificate(int keyIndex);

    CsrResponse getDeviceCsr(String subject, int bits, int keySlot, String appdata);

    CertificateResponse getTrustedCertificate(String password, int keySlot);

    int loadDeviceCertificate(String certificateData, int keySlot);

    int loadTr31Key(int keyType, int kbpkSlot, byte[] kbpk, int tr31Len, byte[] tr31Data, int keySlot, int keySlotType, byte[] kcv, int kcvLen);

    int loadTrustedCertificate(String certificate, int keySlot);

    int setAndVerifyRkmsCertificate(int keySlot, String deviceCertData, int bits);

    int verifySignatureByRkmsKey(String message, String signature, int bits);
}
