package unnamed;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {

    public static String decryptCbc(final String key, final String data) {
        try {
            final byte[] arrdata = HexUtils.hexToBytes(data);
            final byte[] arrkey = HexUtils.hexToBytes(key);
            final SecretKeySpec keyspec = new SecretKeySpec(arrkey, "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            final byte[] iv_empty = new byte[16];
            final IvParameterSpec parameterspec = new IvParameterSpec(iv_empty);
            cipher.init(2, keyspec, parameterspec);
            return HexUtils.bytesToHex(cipher.doFinal(arrdata));
        }
        catch(Exception ex){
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
            cipher.init(2, keyspec);
            return HexUtils.bytesToHex(cipher.doFinal(arrdata));
        }
        catch(Exception ex){
            return null;
        }
    }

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

    public static double modPow(final long a, final long exp, final long mod) {
        if (exp == 1L) {
            return a % mod;
        }
        return a % mod * modPow(a, exp - 1L, mod) % mod;
    }
}
