package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Reads preference values written before the AES key existed: each was encrypted on its own with
 * the key store's RSA key pair. SplashScreen moves them under the AES key once.
 */
public final class CryptoHelper {

    public final String decrypt(String cipherText) throws NoSuchAlgorithmException, InvalidKeyException,
            UnsupportedEncodingException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        try {
            return new String(CryptoUtils.rsaDecrypt(cipherText), "UTF-8");
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException
                | IllegalBlockSizeException | BadPaddingException e) {
            throw e;
        } catch (GeneralSecurityException | IOException e) {
            // The key store itself could not give the key.
            throw new InvalidKeyException(e);
        }
    }
}
