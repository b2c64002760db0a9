/*
 * Receives platform fingerprint authentication callbacks and passes each one on through the
 * holder's a.c chain. Errors pass on code and message, and failures pass on no arguments.
 * Successes pass on a BiometricPrompt.b wrapping whichever crypto primitive the result carried.
 * Help messages instead go to the q live data of a view model reached through a Reference.
 */
package unnamed;

import android.hardware.fingerprint.FingerprintManager;

import androidx.biometric.BiometricPrompt;

import java.lang.ref.Reference;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
    /**
     * Declared as FingerprintHelper.AuthenticationCallback, but every callback casts it to
     * androidx.biometric.a. The constructor only accepts that type, so the casts hold.
     */
    public final FingerprintHelper.AuthenticationCallback callbackHolder;

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        final androidx.biometric.a callbackHolder = (androidx.biometric.a) this.callbackHolder;
        callbackHolder.a.c.a(errorCode, errString);
    }

    @Override
    public final void onAuthenticationFailed() {
        final androidx.biometric.a callbackHolder = (androidx.biometric.a) this.callbackHolder;
        callbackHolder.a.c.b();
    }

    @Override
    public final void onAuthenticationHelp(int errorCode, CharSequence errString) {
        // Also casts a.c to androidx.biometric.j.a; any other implementation there throws
        // ClassCastException.
        final Reference<androidx.biometric.j> reference =
                ((androidx.biometric.j.a) ((androidx.biometric.a) callbackHolder).a.c).a;
        // When the reference has been cleared, the help message is dropped silently.
        if (reference.get() != null) {
            final androidx.biometric.j viewModel = reference.get();
            // The live data is created on the first help message and reused afterwards.
            if (viewModel.q == null) {
                viewModel.q = new MutableLiveData<>();
            }
            androidx.biometric.j.l(viewModel.q, errString);
        }
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        final FingerprintHelper.CryptoWrapper cryptoWrapper =
                ((FingerprintHelper.FingerprintApi23) null).wrapCryptoObject(((FingerprintHelper.FingerprintApi23) null).getCryptoObject2(result));
        final androidx.biometric.a callbackHolder = (androidx.biometric.a) this.callbackHolder;
        BiometricPrompt.c cVar = null;
        // Picks the first non-null of cipher, signature and mac, in that order. cVar stays null if
        // the wrapper or all three are null, and success is still reported.
        if (cryptoWrapper != null) {
            final Cipher cipher = cryptoWrapper.cipher;
            if (cipher != null) {
                cVar = new BiometricPrompt.c(cipher);
            } else {
                final Signature signature = cryptoWrapper.signature;
                if (signature != null) {
                    cVar = new BiometricPrompt.c(signature);
                } else {
                    final Mac mac = cryptoWrapper.mac;
                    if (mac != null) {
                        cVar = new BiometricPrompt.c(mac);
                    }
                }
            }
        }
        final BiometricPrompt.b b = new BiometricPrompt.b(cVar, 2);
        callbackHolder.a.c.c(b);
    }

    public FingerprintAuthCallback(androidx.biometric.a callbackHolder) {
        this.callbackHolder = callbackHolder;
    }
}
