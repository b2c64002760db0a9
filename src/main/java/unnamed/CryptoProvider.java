package unnamed;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The JCA provider the app adds for its EC, ECDH and RSA/None/NoPadding work: BouncyCastle's
 * algorithms, under BouncyCastle's name (its provider class is final, so its entries are copied).
 */
public final class CryptoProvider extends Provider {
    public CryptoProvider() {
        this(new BouncyCastleProvider());
    }

    private CryptoProvider(BouncyCastleProvider bouncyCastle) {
        super(bouncyCastle.getName(), bouncyCastle.getVersionStr(), bouncyCastle.getInfo());
        putAll(bouncyCastle);
    }
}
