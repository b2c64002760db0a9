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

/**
 * Handles the merchant profile response at login. It logs the response without keys, stores
 * profile fields in SessionStore and preferences, builds the MCC list, persists SessionInfo, then
 * applies CVM settings or first fetches a changed ARM profile.
 */
public final class LoginResponseHandler implements SingleCallback {
    public final FragmentLogin fragmentLogin;
    public final MerchantSession merchantSession;

    @Override // unnamed.SingleCallback
    public final void onSuccess(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        MerchantSession merchantSession = this.merchantSession;
        FragmentLogin fragmentLogin = this.fragmentLogin;
        Logger logger = fragmentLogin.logger;
        // HashKey and EncKey are kept out of the log
        JSONObject loggedResponse = new JSONObject();
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!"HashKey".equals(key) && !"EncKey".equals(key)) {
                // put fails only on a non-finite number; such a key is just left out of the logged
                // copy.
                try {
                    loggedResponse.put(key, jSONObject.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
        logger.info("[{}] get merchantProfile response: {}", "LoginActivity", loggedResponse);
        try {
            // These five fields are required. A missing one throws, which skips everything up to
            // the catch, including saving SessionInfo. The ARM and CVM step after the catch still
            // runs.
            String optString = jSONObject.getString("MerCntyCd");
            String optString2 = jSONObject.getString("MerCity");
            String optString3 = jSONObject.getString("MerAddr");
            String optString4 = jSONObject.getString("MerZipCd");
            String optString5 = jSONObject.getString("MerSte");
            // Optional fields default to an empty string. VISMinAmount defaults to "0".
            String optString6 = jSONObject.has("MerRcptFooter") ? jSONObject.getString("MerRcptFooter") : "";
            String optString7 = jSONObject.has("MerRcptFooterInd") ? jSONObject.getString("MerRcptFooterInd") : "";
            String optString8 = jSONObject.has("VISEnabled") ? jSONObject.getString("VISEnabled") : "";
            String optString9 = jSONObject.has("isAppIntgEnabled") ? jSONObject.getString("isAppIntgEnabled") : "";
            String optString10 = jSONObject.has("VISMinAmount") ? jSONObject.getString("VISMinAmount") : "0";
            // Welcome title, message, logo, card brand and seller id are written only when
            // present, so an absent key keeps the earlier stored value.
            if (jSONObject.has("MerchWelcTit")) {
                String string = jSONObject.getString("MerchWelcTit");
                SharedPreferences.Editor edit = EncryptedPreferences.prefs.edit();
                edit.putString("merchWelcTit", CryptoUtils.encryptAes(string, EncryptedPreferences.getAesKey()));
                edit.apply();
            }
            if (jSONObject.has("MerchWelcMsg")) {
                String string2 = jSONObject.getString("MerchWelcMsg");
                SharedPreferences.Editor edit2 = EncryptedPreferences.prefs.edit();
                edit2.putString("merchWelcMsg", CryptoUtils.encryptAes(string2, EncryptedPreferences.getAesKey()));
                edit2.apply();
            }
            if (jSONObject.has("MerchLogo")) {
                String string3 = jSONObject.getString("MerchLogo");
                SharedPreferences.Editor edit3 = EncryptedPreferences.prefs.edit();
                edit3.putString("merchLogo", CryptoUtils.encryptAes(string3, EncryptedPreferences.getAesKey()));
                edit3.apply();
            }
            if (jSONObject.has("CardBrandPref")) {
                String string4 = jSONObject.getString("CardBrandPref");
                EncryptedPreferences.setCardBrand(string4);
                SessionStore.INSTANCE.setCardBrand(string4);
            }
            if (jSONObject.has("SellerId")) {
                String string5 = jSONObject.getString("SellerId");
                SharedPreferences.Editor edit4 = EncryptedPreferences.prefs.edit();
                edit4.putString("sellerId", CryptoUtils.encryptAes(string5, EncryptedPreferences.getAesKey()));
                edit4.apply();
            }
            if (jSONObject.has("EInvSubscriber")) {
                // Stored as true only for "Y" in any case; any other value stores false.
                Boolean valueOf = Boolean.valueOf("Y".equalsIgnoreCase(jSONObject.getString("EInvSubscriber")));
                SharedPreferences.Editor edit5 = EncryptedPreferences.prefs.edit();
                edit5.putBoolean("EInvSubscriber", valueOf.booleanValue());
                edit5.apply();
            }
            SessionStore sessionStore = SessionStore.INSTANCE;
            // Argument order is value first, then key name.
            sessionStore.put(optString, "MerCntyCd");
            sessionStore.put(optString2, "MerCity");
            sessionStore.put(optString3, "MerAddr");
            sessionStore.put(optString4, "MerZipCd");
            sessionStore.put(optString5, "MerSte");
            sessionStore.put(optString6, "MerRcptFooter");
            sessionStore.put(optString7, "MerRcptFooterInd");
            sessionStore.put(optString8, "VISEnabled");
            sessionStore.put(optString9, "isAppIntgEnabled");
            sessionStore.put(optString10, "VISMinAmount");
            SharedPreferences.Editor edit6 = EncryptedPreferences.prefs.edit();
            edit6.putString("merchantAddress", CryptoUtils.encryptAes(optString3, EncryptedPreferences.getAesKey()));
            edit6.apply();
            SharedPreferences.Editor edit7 = EncryptedPreferences.prefs.edit();
            edit7.putString("merZipCd", CryptoUtils.encryptAes(optString4, EncryptedPreferences.getAesKey()));
            edit7.apply();
            SharedPreferences.Editor edit8 = EncryptedPreferences.prefs.edit();
            edit8.putString("merCity", CryptoUtils.encryptAes(optString2, EncryptedPreferences.getAesKey()));
            edit8.apply();
            SharedPreferences.Editor edit9 = EncryptedPreferences.prefs.edit();
            edit9.putString("merSte", CryptoUtils.encryptAes(optString5, EncryptedPreferences.getAesKey()));
            edit9.apply();
            // MerCatCde may be absent (empty list), a single value (one entry with CardBrand and
            // CLCVMLimit read as strings), or an array.
            Object opt = jSONObject.opt("MerCatCde");
            if (opt == null) {
                fragmentLogin.pendingItems = new ArrayList<>();
            } else if (!(opt instanceof JSONArray)) {
                fragmentLogin.pendingItems = new ArrayList<>(1);
                fragmentLogin.pendingItems.add(new CvmLimit(String.valueOf(opt), jSONObject.optString("CardBrand"), jSONObject.optString("CLCVMLimit")));
            } else {
                // Array entries are paired by index with CardBrand and CLCVMLimit. A missing or
                // shorter array yields "" for that entry. Example: MerCatCde [a, b] with CardBrand
                // [x] gives brands x and "".
                JSONArray jSONArray = (JSONArray) opt;
                JSONArray optJSONArray = jSONObject.optJSONArray("CardBrand");
                JSONArray optJSONArray2 = jSONObject.optJSONArray("CLCVMLimit");
                fragmentLogin.pendingItems = new ArrayList<>(jSONArray.length());
                for (int i = 0; i < jSONArray.length(); i++) {
                    fragmentLogin.pendingItems.add(new CvmLimit(jSONArray.optString(i), (optJSONArray == null || optJSONArray.optString(i) == null) ? "" : optJSONArray.optString(i), (optJSONArray2 == null || optJSONArray2.optString(i) == null) ? "" : optJSONArray2.optString(i)));
                }
            }
            SessionStore.INSTANCE.cvmLimits = fragmentLogin.pendingItems;
            // The MCC list, HashKey, EncKey and SessionInfo are encrypted with the fragment's
            // aesKey, not EncryptedPreferences.getAesKey() as the fields above use.
            String encrypt = CryptoUtils.encryptAes(new Gson().toJson(fragmentLogin.pendingItems), fragmentLogin.aesKey);
            MobeyUtils.saveLocalPref(fragmentLogin.requireActivity(), "MCCList", encrypt);
            String optString11 = jSONObject.optString("HashKey");
            // Saved only when non-empty and encryption returns non-null; otherwise the previously
            // stored key is kept. encrypt is reused here and no longer holds the MCC list.
            if (!optString11.isEmpty() && (encrypt = CryptoUtils.encryptAes(optString11, fragmentLogin.aesKey)) != null) {
                MobeyUtils.saveLocalPref(fragmentLogin.requireActivity(), "HashKey", encrypt);
            }
            String optString12 = jSONObject.optString("EncKey");
            if (!optString12.isEmpty() && (encrypt = CryptoUtils.encryptAes(optString12, fragmentLogin.aesKey)) != null) {
                MobeyUtils.saveLocalPref(fragmentLogin.requireActivity(), "EncKey", encrypt);
            }
            // Combines the login session values from merchantSession with the profile fields
            // parsed above, then stores them as encrypted JSON.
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
            sessionInfo.setVisEnable(optString8);
            sessionInfo.setVisMinAmount(optString10);
            sessionInfo.setAppIntg(optString9);
            sessionInfo.setMerCntyCd(optString);
            sessionInfo.setMerCity(optString2);
            sessionInfo.setMerAddr(optString3);
            sessionInfo.setMerZipCd(optString4);
            sessionInfo.setMerSte(optString5);
            sessionInfo.setMerRcptFooter(optString6);
            sessionInfo.setMerRcptFooterInd(optString7);
            sessionInfo.setModelMCCList(fragmentLogin.pendingItems);
            sessionInfo.setRequiredTransactionPin(merchantSession.getSessionValue("IsRequiredTransactionPin"));
            sessionInfo.setHasSetupTransactionPin(merchantSession.getSessionValue("HasSetupTransactionPin"));
            sessionInfo.setAcquirers(merchantSession.acquirers);
            String json2 = new Gson().toJson(sessionInfo);
            MobeyUtils.saveLocalPref(fragmentLogin.getActivity(), "SessionInfo", CryptoUtils.encryptAes(json2, fragmentLogin.aesKey));
        } catch (JSONException e) {
            logger.error("[{}] Exception: {}", "LoginActivity", e.getMessage());
        }
        // Runs whether or not the profile parsing above succeeded.
        String sessionValue = merchantSession.getSessionValue("ARMChks");
        String sessionValue2 = merchantSession.getSessionValue("ARMProfId");
        String str = Build.MODEL;
        // The serial is read only on models whose name contains WPOS or P5; the P5L check is
        // already covered by P5.
        String str2 = (str.contains("WPOS") || str.contains("P5L") || str.contains("P5")) ? Build.SERIAL : "";
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        if (!"".equalsIgnoreCase(str2)) {
            instance.setCustomKey("DeviceSN", str2);
            logger.info("go to crashlytics set key");
        }
        instance.setCustomKey("MID", merchantSession.getSessionValue("MID"));
        String savedChecksum = CryptoUtils.decryptAes(EncryptedPreferences.prefs.getString("ArmChecksum", ""), EncryptedPreferences.getAesKey());
        // The ARM profile is fetched only when a checksum is present, differs from the stored one
        // ignoring case, and the profile id is non-empty. Otherwise CVM settings are applied
        // directly.
        if (sessionValue == null || sessionValue.equalsIgnoreCase(savedChecksum) || sessionValue2.equalsIgnoreCase("")) {
            FragmentLogin.applyCvmConfig(fragmentLogin, fragmentLogin.pendingItems, merchantSession);
            return;
        }
        // The new checksum is saved before the fetch starts, so a later login with the same
        // checksum skips the fetch whatever its outcome.
        SharedPreferences.Editor edit10 = EncryptedPreferences.prefs.edit();
        edit10.putString("ArmChecksum", CryptoUtils.encryptAes(sessionValue, EncryptedPreferences.getAesKey()));
        edit10.apply();
        fragmentLogin.showMessage(fragmentLogin.getString(R.string.Login_dialog_get_arm));
        merchantSession.getArmProfile(sessionValue2).subscribe(new ArmProfileCallback(fragmentLogin, merchantSession));
    }

    @Override // unnamed.SingleCallback
    public final void onError(Throwable th) {
        // Errors are only logged; neither the CVM step nor the ARM fetch follows.
        this.fragmentLogin.logger.error("[{}] Exception: {}", "LoginActivity", th.getMessage());
    }

    public LoginResponseHandler(FragmentLogin fragmentLogin, MerchantSession merchantSession) {
        this.fragmentLogin = fragmentLogin;
        this.merchantSession = merchantSession;
    }
}
