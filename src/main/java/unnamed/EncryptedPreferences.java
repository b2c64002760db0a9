/*
 * Stores app settings in one private SharedPreferences file and encrypts most string values with
 * an AES key that is itself kept RSA-wrapped under AES_KEY. getAesKey creates or unwraps that key
 * once and caches it. Every encrypted getter and setter calls it, so the first such call may
 * generate and persist the key. Card brand values fall back to a model-dependent default, and the
 * menu item is kept as encrypted JSON.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.dravivio.mobey.v2Api.models.defaultMenuItem.DefaultMenuItem;
import com.google.gson.Gson;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EncryptedPreferences {

  public static final Logger log = LoggerFactory.getLogger(EncryptedPreferences.class);

  /**
   * Created when the class loads, so MobeyApplication.appContext must already be set before any
   * member here is touched.
   */
  public static final SharedPreferences prefs = MobeyApplication.appContext.getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);

  /**
   * Cached plaintext AES key; it stays null when creation or unwrapping fails, and the next call
   * retries.
   */
  public static String aesKey = null;

  public static String getAesKey() {
    if (aesKey == null) {
      try {
        if (prefs.getString("AES_KEY", "").equalsIgnoreCase("")) {
          // The RSA key pair must exist before the new AES key can be wrapped with it.
          CryptoUtils.ensureRsaKeyPair(MobeyApplication.appContext);

          // İlk kez oluşuyorsa AES key üret ve sakla
          String newAesKey = CryptoUtils.generateAesKey();

          String wrappedAesKey = CryptoUtils.encryptRsa(newAesKey);
          SharedPreferences.Editor masterEditor = prefs.edit();
          masterEditor.putString("AES_KEY", wrappedAesKey);
          // commit writes synchronously and reports success, so the key is cached only when it was
          // wrapped and actually stored; otherwise a later call generates a fresh one.
          if (wrappedAesKey != null && masterEditor.commit()) {
            aesKey = newAesKey;
          }
        } else {
          aesKey = CryptoUtils.decryptRsa(prefs.getString("AES_KEY", ""));
        }
      } catch (Exception e) {
        log.error("[{}] Error: {}", "MySharedPreferences", e.getMessage());
      }
    }
    return aesKey;
  }

  public static boolean isEInvSubscriber() {
    return prefs.getBoolean("EInvSubscriber", false);
  }

  public static String getSellerId() {
    return CryptoUtils.decryptAes(prefs.getString("sellerId", ""), getAesKey());
  }

  public static String getDeviceToken() {
    return CryptoUtils.decryptAes(prefs.getString("deviceTokenEnc", ""), getAesKey());
  }

  public static void setDeviceToken(String deviceToken) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("deviceTokenEnc", CryptoUtils.encryptAes(deviceToken, getAesKey()));
    editor.apply();
  }

  public static String getCurrencyCode() {
    return CryptoUtils.decryptAes(prefs.getString("currencyCode", "458"), getAesKey());
  }

  public static String getCardBrand() {
    String decryptCardBrand = CryptoUtils.decryptAes(prefs.getString("CardBrandPref", ""), getAesKey());
    // An empty or "DEFAULT" value, in any case, falls back by device model: "MD" on a P5 and
    // "VSMC" on any other model.
    if (decryptCardBrand.equalsIgnoreCase("") || decryptCardBrand.equalsIgnoreCase("DEFAULT")) {
      if (Build.MODEL.equalsIgnoreCase("P5")) {
        return "MD";
      } else {
        return "VSMC";
      }
    }
    return decryptCardBrand;
  }

  public static void setCardBrand(String newCardBrand) {
    SharedPreferences.Editor editor = prefs.edit();
    // The same fallback runs before storing, so "default" on a non-P5 device is saved, encrypted,
    // as "VSMC".
    if (newCardBrand.equalsIgnoreCase("") || newCardBrand.equalsIgnoreCase("DEFAULT")) {
      if (Build.MODEL.equalsIgnoreCase("P5")) {
        newCardBrand = "MD";
      } else {
        newCardBrand = "VSMC";
      }
    }
    editor.putString("CardBrandPref", CryptoUtils.encryptAes(newCardBrand, getAesKey()));
    editor.apply();
  }

  public static DefaultMenuItem getDefaultMenuItem() {
    String jsonData = CryptoUtils.decryptAes(prefs.getString("DefaultMenuItem", ""), getAesKey());
    Gson gson = new Gson();
    return gson.fromJson(jsonData, DefaultMenuItem.class);
  }

  public static void setDefaultMenuItem(DefaultMenuItem newDefaultMenuItem) {
    SharedPreferences.Editor editor = prefs.edit();
    // Passing null removes the stored entry instead of writing an encrypted value.
    if (newDefaultMenuItem == null) {
      editor.remove("DefaultMenuItem");
    } else {
      Gson gson = new Gson();
      String jsonData = gson.toJson(newDefaultMenuItem);
      editor.putString("DefaultMenuItem", CryptoUtils.encryptAes(jsonData, getAesKey()));
    }
    editor.apply();
  }

  public static void setMiniMenuMode(boolean enabled) {
    SharedPreferences.Editor editor = prefs.edit();
    // Stored as a plain boolean without encryption, like EInvSubscriber.
    editor.putBoolean("MiniMenuMode", enabled);
    editor.apply();
  }

}
