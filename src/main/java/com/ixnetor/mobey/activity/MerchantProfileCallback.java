package com.ixnetor.mobey.activity;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CryptoUtils;
import unnamed.CvmLimit;
import unnamed.EncryptedPreferences;
import unnamed.MobeyUtils;
import unnamed.SessionStore;
import unnamed.SingleCallback;

/**
 * Stores the merchant profile from the server, then moves ActivityThirdApp to its next step.
 */
public final class MerchantProfileCallback
implements SingleCallback {
    public final ActivityThirdApp activity;

    public MerchantProfileCallback(ActivityThirdApp activityThirdApp) {
        this.activity = activityThirdApp;
    }

    @Override
    public final void onError(Throwable throwable) {
        this.activity.logger.error("Get merchant profile failed. {}", (Object)throwable.getMessage());
        this.activity.returnError("", "", null);
    }

    @Override
    public final void onSuccess(Object object) {
        String string;
        JSONObject jSONObject = (JSONObject)object;
        this.activity.logger.info("[{}] Get merchant profile successfully", (Object)this.activity.request.txnID);
        // string2 first holds the whole response for logging and is then reused for MerCntyCd.
        String string2 = jSONObject.toString();
        this.activity.logger.info("[{}] Merchant Profile Response: {}", (Object)"ActivityThirdApp", (Object)string2);
        this.activity.progressDialog.dismiss();
        try {
            // The five address fields are required. A missing one throws and skips every save
            // below, but the flow still moves on.
            string2 = jSONObject.getString("MerCntyCd");
            String string3 = jSONObject.getString("MerCity");
            String string4 = jSONObject.getString("MerAddr");
            String string5 = jSONObject.getString("MerZipCd");
            String string6 = jSONObject.getString("MerSte");
            String string7 = jSONObject.has("MerRcptFooter") ? jSONObject.getString("MerRcptFooter") : "";
            String string8 = jSONObject.has("MerRcptFooterInd") ? jSONObject.getString("MerRcptFooterInd") : "";
            // SellerId is saved AES-encrypted, and only when the key is present.
            if (jSONObject.has("SellerId")) {
                string = jSONObject.getString("SellerId");
                SharedPreferences.Editor editor = EncryptedPreferences.prefs.edit();
                editor.putString("sellerId", CryptoUtils.encryptAes(string, EncryptedPreferences.getAesKey()));
                editor.apply();
            }
            // True only for Y in any case. The stored value is left unchanged when the key is
            // absent.
            if (jSONObject.has("EInvSubscriber")) {
                Boolean bl;
                bl = "Y".equalsIgnoreCase(jSONObject.getString("EInvSubscriber")) ? Boolean.valueOf(true) : Boolean.valueOf(false);
                SharedPreferences.Editor editor = EncryptedPreferences.prefs.edit();
                editor.putBoolean("EInvSubscriber", bl.booleanValue());
                editor.apply();
            }
            SessionStore sessionStore = SessionStore.INSTANCE;
            // put takes the value first and the key second.
            sessionStore.put(string2, "MerCntyCd");
            sessionStore.put(string3, "MerCity");
            sessionStore.put(string4, "MerAddr");
            sessionStore.put(string5, "MerZipCd");
            sessionStore.put(string6, "MerSte");
            sessionStore.put(string7, "MerRcptFooter");
            sessionStore.put(string8, "MerRcptFooterInd");
            // MerCatCde may be absent, a single string, or an array matched by index with
            // CardBrand and CLCVMLimit.
            Object object2 = jSONObject.opt("MerCatCde");
            List list;
            if (object2 == null) {
                list = Collections.emptyList();
            } else if (object2 instanceof JSONArray) {
                list = this.convertMerCvmLimits((JSONArray)object2, jSONObject.optJSONArray("CardBrand"), jSONObject.optJSONArray("CLCVMLimit"));
            } else {
                ArrayList arrayList = new ArrayList(1);
                arrayList.add(new CvmLimit(String.valueOf(object2), jSONObject.optString("CardBrand"), jSONObject.optString("CLCVMLimit")));
                list = arrayList;
            }
            SessionStore.INSTANCE.cvmLimits = list;
        }
        catch (JSONException jSONException) {
            this.activity.logger.error("Error. {}", (Object)MobeyUtils.stackTraceToString(jSONException));
        }
        // Runs even after a parse error, so the next step may see partial or no profile data.
        this.activity.goToNextStep(ActivityThirdApp.AppStep.GetMerchantProfile);
    }

    /**
     * Builds one limit per MerCatCde entry. Brand and limit come from the same index and become
     * empty strings when their array is missing or shorter.
     */
    private List<CvmLimit> convertMerCvmLimits(JSONArray jSONArray, JSONArray jSONArray2, JSONArray jSONArray3) {
        ArrayList arrayList = new ArrayList(jSONArray.length());
        int n = 0;
        while (n < jSONArray.length()) {
            Object object = jSONArray2 != null && jSONArray2.optString(n) != null ? jSONArray2.optString(n) : "";
            Object object2 = jSONArray3 != null && jSONArray3.optString(n) != null ? jSONArray3.optString(n) : "";
            arrayList.add(new CvmLimit(jSONArray.optString(n), (String)object, (String)object2));
            ++n;
        }
        return arrayList;
    }
}
