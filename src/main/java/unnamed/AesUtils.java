/*
 * Hex-string wrappers around the JCA AES cipher: both decrypt methods turn a hex key and hex
 * ciphertext into bytes, decrypt without padding and return the plaintext as hex, returning null
 * instead of throwing on any failure. randomKey produces hex key material from SHA1PRNG, and
 * modPow is a separate square-and-multiply modular power over BigInteger.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {

    /**
     * The IV is 16 zero bytes. With NoPadding the data must be a whole number of 16-byte blocks,
     * or doFinal throws and null is returned.
     */
    public static String decryptCbc(final String key, final String data) {
        try {
            final byte[] arrdata = HexUtils.hexToBytes(data);
            final byte[] arrkey = HexUtils.hexToBytes(key);
            final SecretKeySpec keyspec = new SecretKeySpec(arrkey, "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            final byte[] iv_empty = new byte[16];
            final IvParameterSpec parameterspec = new IvParameterSpec(iv_empty);
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, keyspec, parameterspec);
            return HexUtils.bytesToHex(cipher.doFinal(arrdata));
        }
        catch(Exception ex){
            // Bad hex, a key length AES rejects or a partial block all end here, so callers must
            // check for null.
            return null;
        }
    }
    
    public static String decryptEcb(final String key, final String data) {
        try {
            final byte[] arrdata = HexUtils.hexToBytes(data);
            HexUtils.bytesToHex(arrdata);
            final byte[] arrkey = HexUtils.hexToBytes(key);
            final SecretKeySpec keyspec = new SecretKeySpec(arrkey, "AES");
            final Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            // ECB takes no IV, and each 16-byte block is decrypted on its own.
            cipher.init(2, keyspec);
            return HexUtils.bytesToHex(cipher.doFinal(arrdata));
        }
        catch(Exception ex){
            return null;
        }
    }

    /**
     * 24 random bytes give a 48-character hex string, which is the size of an AES-192 key. Returns
     * null if SHA1PRNG is unavailable.
     */
    public static String randomKey() {
        try {
            final SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
            final byte[] arr = new byte[24];
            secureRandom.nextBytes(arr);
            return HexUtils.bytesToHex(arr);
        }
        catch(Exception ex){
            return null;
        }
    }

    /**
     * Reads exp from its lowest bit: when a bit is set it multiplies result by base, and on every
     * step it squares base. For modPow(3, 5, 7), bit 1 gives result 3 and base 2; bit 0 squares
     * base to 4; bit 1 gives 12 mod 7 = 5, returned as 5.0. A mod of 1 yields 0, and a mod of 0
     * throws ArithmeticException at a % mod.
     */
    public static double modPow(final long a, final long exp, final long mod) {
        final BigInteger m = BigInteger.valueOf(mod);
        BigInteger base = BigInteger.valueOf(a % mod);
        BigInteger result = BigInteger.ONE.remainder(m);
        long e = exp;
        while (e > 0L) {
            if ((e & 1L) != 0L) {
                result = result.multiply(base).remainder(m);
            }
            base = base.multiply(base).remainder(m);
            e >>= 1;
        }
        return result.doubleValue();
    }
}
