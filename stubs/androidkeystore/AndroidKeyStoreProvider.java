/*
 * Stand-in for the Android platform's "AndroidKeyStore" security provider, which Robolectric does
 * not have. It offers the services the app uses: the KeyStore named "AndroidKeyStore" and an RSA
 * KeyPairGenerator that takes KeyGenParameterSpec / KeyPairGeneratorSpec. Keys are real RSA keys
 * made by the JDK and kept in memory for the life of the process (the device's key store keeps
 * them across runs). Tests and the start command register it with
 * Security.addProvider(new AndroidKeyStoreProvider()); the app's code never names this class.
 */
package androidkeystore;

import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    /** The key store's entries: alias to key pair, shared by every KeyStore instance. */
    static final Map<String, Entry> ENTRIES = Collections.synchronizedMap(new LinkedHashMap<>());

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "In-memory stand-in for the Android key store");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
    }

    static final class Entry {
        final KeyPair keyPair;
        final Date created = new Date();

        Entry(KeyPair keyPair) {
            this.keyPair = keyPair;
        }
    }

    /** Self-signed certificate in name only: it carries the public key, as the platform's does. */
    static final class KeyCertificate extends Certificate {
        final PublicKey publicKey;

        KeyCertificate(PublicKey publicKey) {
            // Unlike the platform's certificate, this is no X509Certificate, so a cast to
            // X509Certificate fails and there is no subject, issuer or validity to read.
            super("X.509");
            this.publicKey = publicKey;
        }

        /**
         * Gives the bare public key encoding, where the platform's certificate gives its
         * DER-encoded certificate.
         */
        @Override
        public byte[] getEncoded() {
            return publicKey.getEncoded();
        }

        /**
         * Both verify overloads accept any key without a check, where the platform's certificate
         * checks its signature and throws on a mismatch.
         */
        @Override
        public void verify(PublicKey key) {
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
        }

        @Override
        public String toString() {
            return "KeyCertificate[" + publicKey.getAlgorithm() + "]";
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }
    }

    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private String alias;
        private int keySize = 2048;
        private SecureRandom random;

        /**
         * The platform's generator rejects a bare key size with IllegalArgumentException; here the
         * size is kept, and generating still needs an alias from an earlier spec.
         */
        @Override
        public void initialize(int keysize, SecureRandom random) {
            this.keySize = keysize;
            this.random = random;
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            // Only the alias and key size are read; the purposes, digests, paddings and validity
            // that the platform records as key restrictions are ignored.
            if (params instanceof KeyGenParameterSpec) {
                KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
                alias = spec.getKeystoreAlias();
                if (spec.getKeySize() > 0) {
                    keySize = spec.getKeySize();
                }
            } else if (params instanceof KeyPairGeneratorSpec) {
                KeyPairGeneratorSpec spec = (KeyPairGeneratorSpec) params;
                alias = spec.getKeystoreAlias();
                if (spec.getKeySize() > 0) {
                    keySize = spec.getKeySize();
                }
            } else {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec or KeyPairGeneratorSpec required");
            }
            this.random = random;
        }

        @Override
        public KeyPair generateKeyPair() {
            if (alias == null) {
                throw new IllegalStateException("Not initialized with a key store alias");
            }
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(keySize, random != null ? random : new SecureRandom());
                KeyPair pair = generator.generateKeyPair();
                ENTRIES.put(alias, new Entry(pair));
                return pair;
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.keyPair.getPrivate();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[]{certificate};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : new KeyCertificate(entry.keyPair.getPublic());
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.created;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            if (!(key instanceof PrivateKey) || chain == null || chain.length == 0) {
                throw new KeyStoreException("Only private keys with their certificate are kept");
            }
            ENTRIES.put(alias, new Entry(new KeyPair(chain[0].getPublicKey(), (PrivateKey) key)));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys are not supported");
        }

        /**
         * The platform's key store also keeps trusted certificate entries; this one refuses them.
         */
        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("Certificate entries are not supported");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (ENTRIES) {
                return Collections.enumeration(new java.util.ArrayList<>(ENTRIES.keySet()));
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            synchronized (ENTRIES) {
                for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
                    if (e.getValue().keyPair.getPublic().equals(cert.getPublicKey())) {
                        return e.getKey();
                    }
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The Android key store is not written to a stream");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
