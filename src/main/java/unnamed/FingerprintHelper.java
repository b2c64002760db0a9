/*
 * Bridges to Android's FingerprintManager through static methods that take plain Object parameters
 * and cast them, so the platform types appear only inside FingerprintApi23. CryptoWrapper holds a
 * Cipher, a Signature or a Mac. wrapCryptoObject and unwrapCryptoObject convert between it and
 * FingerprintManager.CryptoObject using the same precedence: cipher first, then signature, then
 * mac. getFingerprintManager can return null, and passing that null on to hasEnrolledFingerprints2
 * or isHardwareSupported throws a NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

@Deprecated
public final class FingerprintHelper {
    public final Context context;

    public FingerprintHelper(Context context) {
        this.context = context;
    }

    public static final class FingerprintApi23 {
        /**
         * Each Object argument is cast to its FingerprintManager type, so a wrong type throws a
         * ClassCastException before authenticate is called. The cancellation signal, flags and
         * handler are passed through unchanged.
         */
        public static void authenticateFingerprint(Object fingerprintManager,
                                                   Object cryptoObject, CancellationSignal cancel,
                                                   int flags, Object callback, Handler handler) {
            FingerprintManager fm = (FingerprintManager) fingerprintManager;
            FingerprintManager.CryptoObject cryptoObj =
                    (FingerprintManager.CryptoObject) cryptoObject;
            FingerprintManager.AuthenticationCallback authCallback =
                    (FingerprintManager.AuthenticationCallback)callback;

            fm.authenticate(cryptoObj, cancel, flags, authCallback, handler);
        }

        public static FingerprintManager getFingerprintManager(Context context) {
            // On API 23 exactly, the service is returned without a feature check. Above 23 the
            // package manager must also report FEATURE_FINGERPRINT, and below 23 the result is
            // null.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                return context.getSystemService(FingerprintManager.class);
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M &&
                    context.getPackageManager()
                            .hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
                return context.getSystemService(FingerprintManager.class);
            }
            return null;
        }

        public static CryptoWrapper wrapCryptoObject(Object cryptoObject) {
            if (cryptoObject == null) {
                return null;
            }

            // Only the first non-null of cipher, signature and mac is carried over; a CryptoObject
            // holding none of them, or a null input, gives null.
            if (((FingerprintManager.CryptoObject)cryptoObject).getCipher() != null) {
                return new CryptoWrapper(((FingerprintManager.CryptoObject)cryptoObject)
                        .getCipher());
            } else if (((FingerprintManager.CryptoObject)cryptoObject).getSignature() != null) {
                return new CryptoWrapper(((FingerprintManager.CryptoObject)cryptoObject)
                        .getSignature());
            } else if (((FingerprintManager.CryptoObject)cryptoObject).getMac() != null) {
                return new CryptoWrapper(((FingerprintManager.CryptoObject)cryptoObject).getMac());
            }
            return null;
        }

        public static FingerprintManager.CryptoObject unwrapCryptoObject(CryptoWrapper crypto) {
            if (crypto == null) {
                return null;
            }

            // Checks in the same order as wrapCryptoObject, so wrapping and then unwrapping
            // rebuilds a CryptoObject around the same single Cipher, Signature or Mac.
            if (crypto.cipher != null) {
                return new FingerprintManager.CryptoObject(crypto.cipher);
            } else if (crypto.signature != null) {
                return new FingerprintManager.CryptoObject(crypto.signature);
            } else if (crypto.mac != null) {
                return new FingerprintManager.CryptoObject(crypto.mac);
            }
            return null;
        }

        public static boolean hasEnrolledFingerprints2(Object fingerprintManager) {
            return ((FingerprintManager) fingerprintManager).hasEnrolledFingerprints();
        }

        public static boolean isHardwareSupported(Object fingerprintManager) {
            return ((FingerprintManager) fingerprintManager).isHardwareDetected();
        }

        /**
         * Returns the CryptoObject attached to an authentication result; the argument must be a
         * FingerprintManager.AuthenticationResult.
         */
        public static FingerprintManager.CryptoObject getCryptoObject2(Object authResult) {
            return ((FingerprintManager.AuthenticationResult) authResult).getCryptoObject();
        }
    }

    /**
     * Each constructor sets one field and nulls the other two, so at most one of cipher, signature
     * and mac is non-null.
     */
    public static final class CryptoWrapper {
        public final Cipher cipher;

        public final Signature signature;

        public final Mac mac;

        public CryptoWrapper(Signature signature) {
            this.signature = signature;
            this.cipher = null;
            this.mac = null;
        }

        public CryptoWrapper(Cipher cipher) {
            this.cipher = cipher;
            this.signature = null;
            this.mac = null;
        }

        public CryptoWrapper(Mac mac) {
            this.mac = mac;
            this.cipher = null;
            this.signature = null;
        }
    }

    public abstract static class AuthenticationCallback {
    }
}
