/*
 * Handles the merchant-profile JSON that arrives after login. It logs the response without the
 * HashKey and EncKey values, and copies merchant address and option fields into SessionStore and
 * AES-encrypted preferences. It also builds the fragment's CVM limit list and saves an encrypted
 * SessionInfo that combines the response with values already held by MerchantSession. Finally it
 * either applies the CVM config at once or, when the ARM checksum has changed, stores the new
 * checksum and fetches the ARM profile first. onError only logs.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Build;

import com.ixnetor.mobey.fragment.FragmentLogin;
import com.ixnetor.mobey.model.SessionInfo;
import com.finexuscards.yippiepos.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;

public final class LoginResponseHandler implements SingleCallback {
    public final FragmentLogin fragmentLogin;
    public final MerchantSession merchantSession;

    @Override // unnamed.SingleCallback
    public final void onSuccess(Object result) {
        JSONObject response = (JSONObject) result;
        MerchantSession merchantSession = this.merchantSession;
        FragmentLogin fragmentLogin = this.fragmentLogin;
        Logger logger = fragmentLogin.logger;
        // HashKey and EncKey are kept out of the log
        JSONObject loggedResponse = new JSONObject();
        // Copies every other key into a separate object for logging. A put that throws just leaves
        // that key out, and the loop continues.
        Iterator<String> keys = response.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!"HashKey".equals(key) && !"EncKey".equals(key)) {
                try {
                    loggedResponse.put(key, response.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
        logger.info("[{}] get merchantProfile response: {}", "LoginActivity", loggedResponse);
        try {
            // These five fields are required: getString throws JSONException when one is missing.
            // The jump to the catch skips all storing through the SessionInfo save, but the
            // Crashlytics and ARM steps after the catch still run.
            String countryCode = response.getString("MerCntyCd");
            String city = response.getString("MerCity");
            String address = response.getString("MerAddr");
            String zipCode = response.getString("MerZipCd");
            String state = response.getString("MerSte");
            // Optional fields fall back to an empty string, except VISMinAmount, which falls back
            // to "0".
            String receiptFooter = response.has("MerRcptFooter") ? response.getString("MerRcptFooter") : "";
            String receiptFooterInd = response.has("MerRcptFooterInd") ? response.getString("MerRcptFooterInd") : "";
            String visEnabled = response.has("VISEnabled") ? response.getString("VISEnabled") : "";
            String appIntgEnabled = response.has("isAppIntgEnabled") ? response.getString("isAppIntgEnabled") : "";
            String visMinAmount = response.has("VISMinAmount") ? response.getString("VISMinAmount") : "0";
            // The welcome title, message, logo and seller id are written only when present, so an
            // absent key leaves the previously stored value in place.
            if (response.has("MerchWelcTit")) {
                String welcomeTitle = response.getString("MerchWelcTit");
                SharedPreferences.Editor edit = EncryptedPreferences.prefs.edit();
                edit.putString("merchWelcTit", CryptoUtils.encryptAes(welcomeTitle, EncryptedPreferences.getAesKey()));
                edit.apply();
            }
            if (response.has("MerchWelcMsg")) {
                String welcomeMessage = response.getString("MerchWelcMsg");
                SharedPreferences.Editor edit2 = EncryptedPreferences.prefs.edit();
                edit2.putString("merchWelcMsg", CryptoUtils.encryptAes(welcomeMessage, EncryptedPreferences.getAesKey()));
                edit2.apply();
            }
            if (response.has("MerchLogo")) {
                String logo = response.getString("MerchLogo");
                SharedPreferences.Editor edit3 = EncryptedPreferences.prefs.edit();
                edit3.putString("merchLogo", CryptoUtils.encryptAes(logo, EncryptedPreferences.getAesKey()));
                edit3.apply();
            }
            // The card brand goes to both the preferences and the in-memory SessionStore.
            if (response.has("CardBrandPref")) {
                String cardBrand = response.getString("CardBrandPref");
                EncryptedPreferences.setCardBrand(cardBrand);
                SessionStore.INSTANCE.setCardBrand(cardBrand);
            }
            if (response.has("SellerId")) {
                String sellerId = response.getString("SellerId");
                SharedPreferences.Editor edit4 = EncryptedPreferences.prefs.edit();
                edit4.putString("sellerId", CryptoUtils.encryptAes(sellerId, EncryptedPreferences.getAesKey()));
                edit4.apply();
            }
            if (response.has("EInvSubscriber")) {
                // True only for "Y" in either case; any other string stores false.
                Boolean eInvSubscriber = Boolean.valueOf("Y".equalsIgnoreCase(response.getString("EInvSubscriber")));
                SharedPreferences.Editor edit5 = EncryptedPreferences.prefs.edit();
                edit5.putBoolean("EInvSubscriber", eInvSubscriber.booleanValue());
                edit5.apply();
            }
            SessionStore sessionStore = SessionStore.INSTANCE;
            // SessionStore.put takes the value first and the key second.
            sessionStore.put(countryCode, "MerCntyCd");
            sessionStore.put(city, "MerCity");
            sessionStore.put(address, "MerAddr");
            sessionStore.put(zipCode, "MerZipCd");
            sessionStore.put(state, "MerSte");
            sessionStore.put(receiptFooter, "MerRcptFooter");
            sessionStore.put(receiptFooterInd, "MerRcptFooterInd");
            sessionStore.put(visEnabled, "VISEnabled");
            sessionStore.put(appIntgEnabled, "isAppIntgEnabled");
            sessionStore.put(visMinAmount, "VISMinAmount");
            SharedPreferences.Editor edit6 = EncryptedPreferences.prefs.edit();
            // These four are encrypted with EncryptedPreferences.getAesKey(). The MCC list,
            // HashKey, EncKey and SessionInfo below use the fragment's aesKey instead, so each
            // must be decrypted with its matching key.
            edit6.putString("merchantAddress", CryptoUtils.encryptAes(address, EncryptedPreferences.getAesKey()));
            edit6.apply();
            SharedPreferences.Editor edit7 = EncryptedPreferences.prefs.edit();
            edit7.putString("merZipCd", CryptoUtils.encryptAes(zipCode, EncryptedPreferences.getAesKey()));
            edit7.apply();
            SharedPreferences.Editor edit8 = EncryptedPreferences.prefs.edit();
            edit8.putString("merCity", CryptoUtils.encryptAes(city, EncryptedPreferences.getAesKey()));
            edit8.apply();
            SharedPreferences.Editor edit9 = EncryptedPreferences.prefs.edit();
            edit9.putString("merSte", CryptoUtils.encryptAes(state, EncryptedPreferences.getAesKey()));
            edit9.apply();
            // MerCatCde may be absent (empty list), a single value (one CvmLimit built from the
            // CardBrand and CLCVMLimit strings), or an array.
            Object categoryCode = response.opt("MerCatCde");
            if (categoryCode == null) {
                fragmentLogin.pendingItems = new ArrayList<>();
            } else if (!(categoryCode instanceof JSONArray)) {
                fragmentLogin.pendingItems = new ArrayList<>(1);
                fragmentLogin.pendingItems.add(new CvmLimit(String.valueOf(categoryCode), response.optString("CardBrand"), response.optString("CLCVMLimit")));
            } else {
                // For an array, entry i pairs categoryCodes[i] with cardBrands[i] and
                // cvmLimits[i]; a missing array or index gives "". Example: MerCatCde
                // ["5411","5812"], CardBrand ["VISA"], no CLCVMLimit yields ("5411","VISA","") and
                // ("5812","","").
                JSONArray categoryCodes = (JSONArray) categoryCode;
                JSONArray cardBrands = response.optJSONArray("CardBrand");
                JSONArray cvmLimits = response.optJSONArray("CLCVMLimit");
                fragmentLogin.pendingItems = new ArrayList<>(categoryCodes.length());
                for (int i = 0; i < categoryCodes.length(); i++) {
                    fragmentLogin.pendingItems.add(new CvmLimit(categoryCodes.optString(i), (cardBrands == null || cardBrands.optString(i) == null) ? "" : cardBrands.optString(i), (cvmLimits == null || cvmLimits.optString(i) == null) ? "" : cvmLimits.optString(i)));
                }
            }
            // The same list instance is shared by SessionStore, the fragment and the SessionInfo
            // built below.
            SessionStore.INSTANCE.cvmLimits = fragmentLogin.pendingItems;
            String encrypt = CryptoUtils.encryptAes(new Gson().toJson(fragmentLogin.pendingItems), fragmentLogin.aesKey);
            MobeyUtils.saveLocalPref(fragmentLogin.requireActivity(), "MCCList", encrypt);
            // optString yields "" for a missing key, so nothing is saved. The key is also skipped
            // when encryption returns null. The encrypt variable is reused here.
            String hashKey = response.optString("HashKey");
            if (!hashKey.isEmpty() && (encrypt = CryptoUtils.encryptAes(hashKey, fragmentLogin.aesKey)) != null) {
                MobeyUtils.saveLocalPref(fragmentLogin.requireActivity(), "HashKey", encrypt);
            }
            String encKey = response.optString("EncKey");
            if (!encKey.isEmpty() && (encrypt = CryptoUtils.encryptAes(encKey, fragmentLogin.aesKey)) != null) {
                MobeyUtils.saveLocalPref(fragmentLogin.requireActivity(), "EncKey", encrypt);
            }
            // Session id, MID, TID, role and similar values come from MerchantSession; the
            // merchant address and VIS fields come from this response.
            SessionInfo sessionInfo = new SessionInfo();
            sessionInfo.setSessionId(merchantSession.getSessionValue("SessID"));
            sessionInfo.setMid(merchantSession.getSessionValue("MID"));
            sessionInfo.setTid(merchantSession.getSessionValue("TID"));
            sessionInfo.setMerName(merchantSession.getSessionValue("MerName"));
            sessionInfo.setEmail(merchantSession.getSessionValue("Email"));
            sessionInfo.setTmeOut(merchantSession.getSessionValue("TmeOut"));
            sessionInfo.setCrcyCd(merchantSession.getSessionValue("CrcyCd"));
            sessionInfo.setMerchantServices(merchantSession.services);
            sessionInfo.setRole(merchantSession.getSessionValue("Role"));
            sessionInfo.setFunctionalities(merchantSession.getSessionValue("Functionalities"));
            sessionInfo.setAcqMID(merchantSession.getSessionValue("ACQMID"));
            sessionInfo.setGstRate(merchantSession.getSessionValue("GSTRate"));
            sessionInfo.setSvcRate(merchantSession.getSessionValue("SvcRate"));
            sessionInfo.setVisEnable(visEnabled);
            sessionInfo.setVisMinAmount(visMinAmount);
            sessionInfo.setAppIntg(appIntgEnabled);
            sessionInfo.setMerCntyCd(countryCode);
            sessionInfo.setMerCity(city);
            sessionInfo.setMerAddr(address);
            sessionInfo.setMerZipCd(zipCode);
            sessionInfo.setMerSte(state);
            sessionInfo.setMerRcptFooter(receiptFooter);
            sessionInfo.setMerRcptFooterInd(receiptFooterInd);
            sessionInfo.setModelMCCList(fragmentLogin.pendingItems);
            sessionInfo.setRequiredTransactionPin(merchantSession.getSessionValue("IsRequiredTransactionPin"));
            sessionInfo.setHasSetupTransactionPin(merchantSession.getSessionValue("HasSetupTransactionPin"));
            sessionInfo.setAcquirers(merchantSession.acquirers);
            String sessionJson = new Gson().toJson(sessionInfo);
            MobeyUtils.saveLocalPref(fragmentLogin.getActivity(), "SessionInfo", CryptoUtils.encryptAes(sessionJson, fragmentLogin.aesKey));
        } catch (JSONException e) {
            logger.error("[{}] Exception: {}", "LoginActivity", e.getMessage());
        }
        String armChecksum = merchantSession.getSessionValue("ARMChks");
        String armProfileId = merchantSession.getSessionValue("ARMProfId");
        String model = Build.MODEL;
        // The serial is read only when the model name contains one of these substrings; otherwise
        // it stays "" and the DeviceSN key is not set.
        String serial = (model.contains("WPOS") || model.contains("P5L") || model.contains("P5")) ? Build.SERIAL : "";
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        if (!"".equalsIgnoreCase(serial)) {
            crashlytics.setCustomKey("DeviceSN", serial);
            logger.info("go to crashlytics set key");
        }
        // The MID custom key is set on every success, whatever the device.
        crashlytics.setCustomKey("MID", merchantSession.getSessionValue("MID"));
        // Decrypts the stored checksum; when none was saved, the empty default string is
        // decrypted.
        String savedChecksum = CryptoUtils.decryptAes(EncryptedPreferences.prefs.getString("ArmChecksum", ""), EncryptedPreferences.getAesKey());
        // Skips the ARM fetch when the new checksum is null, equals the saved one ignoring case,
        // or the profile id is empty. Example: saved "AB12" and new "ab12" take this direct path.
        if (armChecksum == null || armChecksum.equalsIgnoreCase(savedChecksum) || armProfileId.equalsIgnoreCase("")) {
            FragmentLogin.applyCvmConfig(fragmentLogin, fragmentLogin.pendingItems, merchantSession);
            return;
        }
        SharedPreferences.Editor edit10 = EncryptedPreferences.prefs.edit();
        // The new checksum is stored before the request is subscribed. The next login with the
        // same checksum takes the direct branch above, whatever this request's outcome.
        edit10.putString("ArmChecksum", CryptoUtils.encryptAes(armChecksum, EncryptedPreferences.getAesKey()));
        edit10.apply();
        fragmentLogin.showMessage(fragmentLogin.getString(R.string.Login_dialog_get_arm));
        // The loading message is shown first; ArmProfileCallback continues with the same fragment
        // and session.
        merchantSession.getArmProfile(armProfileId).subscribe(new ArmProfileCallback(fragmentLogin, merchantSession));
    }

    @Override // unnamed.SingleCallback
    public final void onError(Throwable error) {
        // Only logs the message: no CVM config is applied and nothing is stored.
        this.fragmentLogin.logger.error("[{}] Exception: {}", "LoginActivity", error.getMessage());
    }

    public LoginResponseHandler(FragmentLogin fragmentLogin, MerchantSession merchantSession) {
        this.fragmentLogin = fragmentLogin;
        this.merchantSession = merchantSession;
    }
}
