/*
 * Launch screen that runs one-time setup and then forwards to the right first screen. On a launch
 * with no stored AES key, it creates one, stores it RSA-encrypted, and re-encrypts the saved
 * login, session and reader values from the helper's format into AES form. It then seeds the
 * auto-brightness setting if it is absent and calls startNextScreen. startNextScreen picks the
 * target activity from the first-launch flag and the mode preferences, then finishes the splash so
 * it leaves the back stack.
 */
package com.ixnetor.mobey.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CryptoHelper;
import unnamed.CryptoUtils;
import unnamed.EncryptedPreferences;
import unnamed.MobeyUtils;

public class SplashScreen extends AppCompatActivity {
    public static final Logger LOGGER = LoggerFactory.getLogger(SplashScreen.class);
    /**
     * Helper whose decrypt reads the values stored so far; it is created only when the AES key is
     * missing.
     */
    public CryptoHelper cryptoHelper = null;
    /**
     * Plain AES key, set only during migration by RSA-decrypting the stored AES_KEY value.
     */
    public String aesKey = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOGGER.info("[{}] onCreate", "SplashScreen");

        SharedPreferences sharedPrefs = MobeyUtils.getDefaultPreferences();
        // An AES_KEY entry that is absent or empty is what marks the migration as still needed.
        String aesKeyStored = sharedPrefs.getString("AES_KEY", "");
        if (aesKeyStored.equalsIgnoreCase("")){
            //-- Process to encrypt the preference items stored
            //-- 1a. Generate the AES key
            boolean aesKeySaved = false;
            try {
                // Created first so that the migration below can decrypt the existing values with
                // it.
                cryptoHelper = new CryptoHelper();
                CryptoUtils.ensureRsaKeyPair(getApplicationContext());
                // The fresh AES key is stored only in RSA-encrypted form; the RSA key pair must
                // exist before the encryption, hence the call above.
                MobeyUtils.saveLocalPref(getApplicationContext(), "AES_KEY", CryptoUtils.encryptRsa(CryptoUtils.generateAesKey()));
                LOGGER.info("[{}] Generated AESKey, encrypted AESKey with RSA key and stored into shared preferences", "SplashScreen");
                aesKeySaved = true;
            } catch (Exception e) {
                // Any failure in this block leaves aesKeySaved false, so the value migration below
                // is skipped on this launch.
                LOGGER.error("[{}] Exception: {}", "SplashScreen", e.getMessage());
            }

            //-- 1b. Decrypt the stored values using cryptoHelper, encrypt them using AES and store.
            if (aesKeySaved) try {
                // These values are read raw: each is still in the helper's encrypted form, and the
                // _plaintext names hold plaintext only after the decryption below.
                String rememberUserId_plaintext = MobeyUtils.getDefaultPreferences().getString("REMEMBER_USER_ID", "");
                String sessionInfo_plaintext = MobeyUtils.getDefaultPreferences().getString("SessionInfo", "");
                String mccList_plaintext = MobeyUtils.getDefaultPreferences().getString("MCCList", "");
                String hashKey_plaintext = MobeyUtils.getDefaultPreferences().getString("HashKey", "");
                String encKey_plaintext = MobeyUtils.getDefaultPreferences().getString("EncKey", "");

                // The reader name can be null, meaning no reader has been remembered.
                String readerName = MobeyUtils.getDefaultPreferences().getString("PREF_RECENT_READER_NAME", null);

                String readerData_plaintext = null;
                // WPOS and P5 terminals key the reader data by the device serial
                if(!Build.MODEL.contains("WPOS") && !Build.MODEL.contains("P5") && !Build.MODEL.contains("P5L")){
                    // On other models the stored reader name is itself encrypted and must be
                    // decrypted before it can serve as a preference key.
                    if(readerName != null){
                        readerName = cryptoHelper.decrypt(readerName);
                    }
                }else {
                    // On these models the device serial replaces the stored name as the key of the
                    // reader data entry.
                    readerName = Build.SERIAL;
                }

                // The reader data is stored under a key equal to the reader name, so this lookup
                // needs the name resolved above.
                String readerData_ciphertext = MobeyUtils.getDefaultPreferences().getString(readerName, null);
                if(readerData_ciphertext != null){
                    readerData_plaintext = cryptoHelper.decrypt(readerData_ciphertext);
                }

                // Migration runs only when both the remembered user id and the session info exist;
                // otherwise the stored values are left untouched and only the new key has been
                // saved.
                if(!rememberUserId_plaintext.equalsIgnoreCase("") && !sessionInfo_plaintext.equalsIgnoreCase("")){
                    //-- rememberUserID
                    rememberUserId_plaintext = cryptoHelper.decrypt(rememberUserId_plaintext);

                    //-- sessionInfo
                    sessionInfo_plaintext = cryptoHelper.decrypt(sessionInfo_plaintext);

                    //-- mccList
                    mccList_plaintext = cryptoHelper.decrypt(mccList_plaintext);

                    //-- hashKey
                    hashKey_plaintext = cryptoHelper.decrypt(hashKey_plaintext);

                    //-- encKey
                    encKey_plaintext = cryptoHelper.decrypt(encKey_plaintext);

                    // The plain AES key is recovered from its RSA-encrypted stored form before any
                    // value is re-encrypted.
                    aesKey = CryptoUtils.decryptRsa(sharedPrefs.getString("AES_KEY", ""));

                    //-- rememberUserID
                    String rememberUserId_aesKey = CryptoUtils.encryptAes(rememberUserId_plaintext, aesKey);
                    // Each value overwrites the same preference key it was read from, so after
                    // this block the migrated entries hold AES ciphertext.
                    MobeyUtils.saveLocalPref(getApplicationContext(), "REMEMBER_USER_ID", rememberUserId_aesKey);
                    //-- sessionInfo
                    String sessionInfo_aesKey = CryptoUtils.encryptAes(sessionInfo_plaintext, aesKey);
                    MobeyUtils.saveLocalPref(getApplicationContext(), "SessionInfo", sessionInfo_aesKey);
                    //-- mccList
                    String mccList_aesKey = CryptoUtils.encryptAes(mccList_plaintext, aesKey);
                    MobeyUtils.saveLocalPref(getApplicationContext(), "MCCList", mccList_aesKey);
                    //-- hashKey
                    String hashKey_aesKey = CryptoUtils.encryptAes(hashKey_plaintext, aesKey);
                    MobeyUtils.saveLocalPref(getApplicationContext(), "HashKey", hashKey_aesKey);
                    //-- encKey
                    String encKey_aesKey = CryptoUtils.encryptAes(encKey_plaintext, aesKey);
                    MobeyUtils.saveLocalPref(getApplicationContext(), "EncKey", encKey_aesKey);

                    //-- Reader
                    if(readerData_plaintext != null){
                        //-- readername
                        String readerName_aesKey = CryptoUtils.encryptAes(readerName, aesKey);
                        // The reader name is stored AES-encrypted, while its data entry stays
                        // keyed by the plain name.
                        MobeyUtils.saveLocalPref(getApplicationContext(), "PREF_RECENT_READER_NAME", readerName_aesKey);
                        //-- readerdata
                        String readerData_aesKey = CryptoUtils.encryptAes(readerData_plaintext, aesKey);
                        MobeyUtils.saveLocalPref(getApplicationContext(), readerName, readerData_aesKey);
                    }else {
                        // With no reader data, the entry under the reader name is saved as null.
                        MobeyUtils.saveLocalPref(getApplicationContext(), readerName, null);
                    }
                }
            } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException e) {
                // Only these checked crypto exceptions are caught here; any other exception thrown
                // during the migration propagates out of onCreate.
                LOGGER.error("[{}] Exception: {}", "SplashScreen", e.getMessage());
            }
        }

        //-- START: store the state of the auto brightness setting in shared preferences if it's the first time running the application.
        String settingStrAutoBrightness = MobeyUtils.getDefaultPreferences().getString("IS_AUTO_SCREEN_BRIGHTNESS", "");
        // This check runs on every launch but writes only when the setting is missing or empty, so
        // a stored choice is not overwritten here.
        if (settingStrAutoBrightness.equalsIgnoreCase("")) {
            // The setting is stored as the string "true", not as a boolean.
            MobeyUtils.setPreferenceString("IS_AUTO_SCREEN_BRIGHTNESS", "true");
        }
        //-- END: store the state of the auto brightness setting in shared preferences if it's the first time running the application.

        startNextScreen();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LOGGER.info("[{}] onDestroy", "SplashScreen");
    }

    //-- Start the next screen
    public final void startNextScreen() {
        // MainActivity is the default target. A first launch goes to the welcome slides instead.
        // Otherwise mini menu mode wins over kiosk mode, and kiosk mode wins over IS2 kiosk mode.
        // Kiosk types that match no branch, and the IS2 cable type, stay on MainActivity.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

        // Checking for first time launch
        if (MobeyUtils.getDefaultPreferences().getBoolean("PREF_IS_FIRST_TIME_LAUNCH", true)) {
            Intent welcomeIntent = new Intent(getApplicationContext(), WelcomeActivity.class);
            // The welcome slides replace the default target, and no mode preference is read on a
            // first launch.
            intent = welcomeIntent;
        }else{
            // Mini menu mode is read from the encrypted preference store, unlike the two kiosk
            // flags below.
            boolean isMiniMenuMode = EncryptedPreferences.prefs.getBoolean("MiniMenuMode", false);
            boolean isKioskMode = MobeyUtils.getDefaultPreferences().getBoolean("ENABLE_KIOS_MODE", false);
            boolean isKioskModeIs2 = MobeyUtils.getDefaultPreferences().getBoolean("ENABLE_KIOS_MODE_IS2", false);

            if (isMiniMenuMode){
                intent = new Intent(getApplicationContext(), ActivityMiniMenuModeNormal.class);
            } else if (isKioskMode){
                // When no type is stored, kiosk mode falls back to Bluetooth.
                String kiosModeType = MobeyUtils.getDefaultPreferences().getString("KIOSK_MODE_TYPE", "APP2APP_MODE_TYPE_BLUETOOTH");
                if("APP2APP_MODE_TYPE_BLUETOOTH".equalsIgnoreCase(kiosModeType)){
                    intent = new Intent(getApplicationContext(), ActivityKiosModeBluetooth.class);
                }else if("APP2APP_MODE_TYPE_HTTP".equalsIgnoreCase(kiosModeType)){
                    intent = new Intent(getApplicationContext(), ActivityKioskModeHttp.class);
                }else if("APP2APP_MODE_TYPE_CABLE".equalsIgnoreCase(kiosModeType)){
                    // Cable mode: the caller talks over the USB serial cable.
                    intent = new Intent(getApplicationContext(), ActivityKioskModeSerialComPort.class);
                }else if("APP2APP_MODE_TYPE_VMC".equalsIgnoreCase(kiosModeType)){
                    intent = new Intent(getApplicationContext(), ActivityKioskModeVmc.class);
                }else if("APP2APP_MODE_TYPE_RHE".equalsIgnoreCase(kiosModeType)){
                    intent = new Intent(getApplicationContext(), ActivityRheApiMode.class);
                }else if("APP2APP_MODE_TYPE_VMC_P5L".equalsIgnoreCase(kiosModeType)){
                    intent = new Intent(getApplicationContext(), ActivityKioskModeVmcP5L.class);
                }
            }else if (isKioskModeIs2){
                // This branch uses the same key and the same Bluetooth default, but the default
                // matches neither IS2 type, so MainActivity stays the target.
                String kiosModeType = MobeyUtils.getDefaultPreferences().getString("KIOSK_MODE_TYPE", "APP2APP_MODE_TYPE_BLUETOOTH");
                if("APP2APP_MODE_TYPE_HTTP_IS2".equalsIgnoreCase(kiosModeType)){
                    intent = new Intent(getApplicationContext(), ActivityKioskModeIS2Http.class);
                }else if("APP2APP_MODE_TYPE_CABLE_IS2".equalsIgnoreCase(kiosModeType)){
                    // cable mode keeps the main screen
                }
            }
        }
        // Clears any activities above an existing instance of the target in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing here removes the splash screen, so back navigation does not return to it.
        finish();
    }
}
