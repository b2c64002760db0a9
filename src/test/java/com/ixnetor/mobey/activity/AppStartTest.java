package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.security.Security;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidkeystore.AndroidKeyStoreProvider;
import unnamed.CryptoUtils;

/**
 * The app's start: the RSA-wrapped AES key that protects the stored values. (The splash, welcome
 * and login steps join this test once MainActivity compiles.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStartTest {

    @BeforeClass
    public static void registerKeyStore() {
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    @Test
    public void valuesEncryptedUnderTheWrappedKeyReadBackOnlyWithThatKey() {
        CryptoUtils.ensureRsaKeyPair(null);
        String wrapped = CryptoUtils.encryptRsa(CryptoUtils.generateAesKey());
        String aesKey = CryptoUtils.decryptRsa(wrapped);
        assertEquals(32, CryptoUtils.decodeBase64(aesKey).length);
        assertFalse(wrapped.equals(aesKey));
        String stored = CryptoUtils.encryptAes("merchant@example.test", aesKey);
        assertFalse(stored.contains("merchant"));
        assertEquals("merchant@example.test", CryptoUtils.decryptAes(stored, aesKey));
        // A wrong key, an unset value or a damaged one reads as "", never as garbage.
        assertEquals("", CryptoUtils.decryptAes(stored, CryptoUtils.generateAesKey()));
        assertEquals("", CryptoUtils.decryptAes("", aesKey));
        assertEquals("", CryptoUtils.decryptAes(stored.substring(4), aesKey));
    }
}
