package unnamed;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import javax.security.auth.x500.X500Principal;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.crypto.impl.ConcatKDF;
import com.nimbusds.jose.crypto.impl.ECDH;
import com.nimbusds.jose.util.Base64URL;

/**
 * The app's local encryption. Preference values are encrypted with one AES key
 * (AES/GCM, a random 12-byte IV in front of the ciphertext, Base64). That AES key is stored only
 * wrapped by an RSA key pair that lives in the Android key store and never leaves it.
 */
public final class CryptoUtils {
    public static final String KEYSTORE = "AndroidKeyStore";
    public static final String RSA_ALIAS = "MOBEY_RSA_KEY";
    public static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    public static final String AES_TRANSFORMATION = "AES/GCM/NoPadding";
    public static final int GCM_IV_LENGTH = 12;
    public static final int GCM_TAG_BITS = 128;
    public static final SecureRandom random = new SecureRandom();

    private CryptoUtils() {
    }

    /**
     * Creates the RSA key pair in the key store unless it is there already.
     */
    public static void ensureRsaKeyPair(Context context) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
            keyStore.load(null);
            if (keyStore.containsAlias(RSA_ALIAS)) {
                return;
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", KEYSTORE);
            if (Build.VERSION.SDK_INT >= 23) {
                generator.initialize(new KeyGenParameterSpec.Builder(RSA_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setKeySize(2048)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .build());
            } else {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 30);
                generator.initialize(new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(RSA_ALIAS)
                        .setKeySize(2048)
                        .setSubject(new X500Principal("CN=" + RSA_ALIAS))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build());
            }
            generator.generateKeyPair();
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("Cannot create the RSA key pair", e);
        }
    }

        /**
     * The card reader's 8-byte frame check over the first length bytes: the XOR of their 8-byte
     * blocks, the last one zero-padded.
     */
    public static byte[] calculateMac(int length, byte[] data) {
        byte[] mac = new byte[8];
        for (int i = 0; i < length; i++) {
            mac[i % 8] ^= data[i];
        }
        return mac;
    }

/**
     * A new 256-bit AES key, Base64.
     */
    public static String generateAesKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256, random);
            return Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot create an AES key", e);
        }
    }

    /**
     * Wraps the text with the key store's RSA public key; null when the key pair is missing.
     */
    public static String encryptRsa(String plainText) {
        try {
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey());
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Unwraps text made by encryptRsa; null when it cannot (no key pair, no or damaged text).
     */
    public static String decryptRsa(String cipherText) {
        try {
            return new String(rsaDecrypt(cipherText), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Encrypts with the Base64 AES key; null when the key is missing or unusable.
     */
    public static String encryptAes(String plainText, String aesKey) {
        try {
            byte[] iv = new byte[GCM_IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(decodeBase64(aesKey), "AES"), new GCMParameterSpec(GCM_TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Decrypts text made by encryptAes; "" for an empty or unset value, a wrong key or damaged
     * text.
     */
    public static String decryptAes(String cipherText, String aesKey) {
        try {
            byte[] data = decodeBase64(cipherText);
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decodeBase64(aesKey), "AES"), new GCMParameterSpec(GCM_TAG_BITS, data, 0, GCM_IV_LENGTH));
            return new String(cipher.doFinal(data, GCM_IV_LENGTH, data.length - GCM_IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return "";
        }
    }

    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /**
     * Writes the file encrypted with the key to outPath: the 12-byte IV, then the AES/GCM
     * ciphertext.
     */
    public static void encryptFile(String inPath, String outPath, SecretKeySpec key) throws IOException {
        byte[] iv = new byte[GCM_IV_LENGTH];
        random.nextBytes(iv);
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(GCM_TAG_BITS, iv));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(inPath); OutputStream out = new FileOutputStream(outPath)) {
            out.write(iv);
            CipherOutputStream cipherOut = new CipherOutputStream(out, cipher);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                cipherOut.write(buffer, 0, n);
            }
            cipherOut.close();
        }
    }

    /**
     * Reads a PKCS#8 EC private key, PEM or DER.
     */
    public static ECPrivateKey readEcPrivateKey(InputStream in) throws IOException {
        try {
            return (ECPrivateKey) KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(readKeyBytes(in)));
        } catch (GeneralSecurityException | ClassCastException e) {
            throw new IOException(e);
        }
    }

    /**
     * Reads an X.509 (SubjectPublicKeyInfo) EC public key, PEM or DER.
     */
    public static ECPublicKey readEcPublicKey(InputStream in) throws IOException {
        try {
            return (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(readKeyBytes(in)));
        } catch (GeneralSecurityException | ClassCastException e) {
            throw new IOException(e);
        }
    }

    /**
     * The content key of the third-party API's ECDH-ES messages (RFC 7518 4.6, used directly): the
     * ECDH secret of our key and the other side's, through the SHA-256 Concat KDF for A256GCM. The
     * API version, when given, is the PartyVInfo, so both sides must name the same version.
     */
    public static SecretKeySpec deriveSharedKey(ECPrivateKey privateKey, ECPublicKey publicKey, String version) {
        try {
            JWEHeader.Builder header = new JWEHeader.Builder(JWEAlgorithm.ECDH_ES, EncryptionMethod.A256GCM);
            if (version != null) {
                header.agreementPartyVInfo(Base64URL.encode(version));
            }
            SecretKey shared = ECDH.deriveSharedSecret(publicKey, privateKey, null);
            SecretKey key = ECDH.deriveSharedKey(header.build(), shared, new ConcatKDF("SHA-256"));
            return new SecretKeySpec(key.getEncoded(), "AES");
        } catch (JOSEException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    static byte[] rsaDecrypt(String cipherText) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        keyStore.load(null);
        PrivateKey key = (PrivateKey) keyStore.getKey(RSA_ALIAS, null);
        if (key == null) {
            throw new java.security.InvalidKeyException("No RSA key pair");
        }
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(decodeBase64(cipherText));
    }

    static PublicKey rsaPublicKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        keyStore.load(null);
        return keyStore.getCertificate(RSA_ALIAS).getPublicKey();
    }

    static byte[] readKeyBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        String text = new String(bytes.toByteArray(), StandardCharsets.US_ASCII);
        if (!text.contains("-----BEGIN")) {
            return bytes.toByteArray();
        }
        return decodeBase64(text.replaceAll("-----[^-]+-----", "").replaceAll("\\s", ""));
    }
}
