/*
 * Stores the merchant profile returned to ActivityThirdApp, then advances it to the next step.
 * Address fields and the receipt footer go into SessionStore. The seller ID is AES-encrypted into
 * encrypted preferences, and the e-invoice flag is saved there as a boolean. The contactless CVM
 * limits are built into a list on SessionStore. A missing required address field throws
 * JSONException, which is logged and skips all the storing, but goToNextStep still runs; a request
 * error calls returnError instead.
 */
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

public final class MerchantProfileCallback
implements SingleCallback {
    public final ActivityThirdApp activity;

    public MerchantProfileCallback(ActivityThirdApp activityThirdApp) {
        this.activity = activityThirdApp;
    }

    @Override
    public final void onError(Throwable throwable) {
        this.activity.logger.error("Get merchant profile failed. {}", throwable.getMessage());
        this.activity.returnError("", "", null);
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject response = (JSONObject)result;
        // Tagged with the request's transaction ID, while the next log line is tagged with the
        // class name.
        this.activity.logger.info("[{}] Get merchant profile successfully", this.activity.request.txnID);
        this.activity.logger.info("[{}] Merchant Profile Response: {}", "ActivityThirdApp", response.toString());
        this.activity.progressDialog.dismiss();
        try {
            // These five fields are required; if any is missing, getString throws before any
            // SessionStore field is written.
            String countryCode = response.getString("MerCntyCd");
            String city = response.getString("MerCity");
            String address = response.getString("MerAddr");
            String zipCode = response.getString("MerZipCd");
            String state = response.getString("MerSte");
            // The footer fields are optional and default to an empty string, so SessionStore
            // always receives a value for them.
            String receiptFooter = response.has("MerRcptFooter") ? response.getString("MerRcptFooter") : "";
            String receiptFooterInd = response.has("MerRcptFooterInd") ? response.getString("MerRcptFooterInd") : "";
            if (response.has("SellerId")) {
                String sellerId = response.getString("SellerId");
                SharedPreferences.Editor editor = EncryptedPreferences.prefs.edit();
                // The seller ID is encrypted with the current AES key before it is stored, and
                // apply writes the change asynchronously.
                editor.putString("sellerId", CryptoUtils.encryptAes(sellerId, EncryptedPreferences.getAesKey()));
                editor.apply();
            }
            if (response.has("EInvSubscriber")) {
                Boolean eInvSubscriber;
                // Any value other than Y or y, including an empty one, saves false.
                eInvSubscriber = "Y".equalsIgnoreCase(response.getString("EInvSubscriber")) ? Boolean.valueOf(true) : Boolean.valueOf(false);
                SharedPreferences.Editor editor = EncryptedPreferences.prefs.edit();
                editor.putBoolean("EInvSubscriber", eInvSubscriber.booleanValue());
                editor.apply();
            }
            SessionStore sessionStore = SessionStore.INSTANCE;
            // put takes the value first and the key second.
            sessionStore.put(countryCode, "MerCntyCd");
            sessionStore.put(city, "MerCity");
            sessionStore.put(address, "MerAddr");
            sessionStore.put(zipCode, "MerZipCd");
            sessionStore.put(state, "MerSte");
            sessionStore.put(receiptFooter, "MerRcptFooter");
            sessionStore.put(receiptFooterInd, "MerRcptFooterInd");
            // MerCatCde may be absent, an array of codes, or a single value, and CardBrand and
            // CLCVMLimit are read in the same shape; a single code yields a one-item list, with
            // optString giving an empty brand or limit when that field is missing.
            Object merCatCde = response.opt("MerCatCde");
            List cvmLimits;
            if (merCatCde == null) {
                cvmLimits = Collections.emptyList();
            } else if (merCatCde instanceof JSONArray) {
                cvmLimits = this.convertMerCvmLimits((JSONArray)merCatCde, response.optJSONArray("CardBrand"), response.optJSONArray("CLCVMLimit"));
            } else {
                ArrayList limits = new ArrayList(1);
                limits.add(new CvmLimit(String.valueOf(merCatCde), response.optString("CardBrand"), response.optString("CLCVMLimit")));
                cvmLimits = limits;
            }
            // Replaces any earlier list, and an absent code gives an empty list rather than null.
            SessionStore.INSTANCE.cvmLimits = cvmLimits;
        }
        catch (JSONException e) {
            this.activity.logger.error("Error. {}", MobeyUtils.stackTraceToString(e));
        }
        this.activity.goToNextStep(ActivityThirdApp.AppStep.GetMerchantProfile);
    }

    /**
     * Pairs the three arrays by index, taking the count from the codes array; a null or shorter
     * brand or limit array gives "" at those indexes, so two codes with one brand leave the second
     * entry with an empty brand.
     */
    private List<CvmLimit> convertMerCvmLimits(JSONArray merCatCodes, JSONArray cardBrands, JSONArray cvmLimits) {
        ArrayList limits = new ArrayList(merCatCodes.length());
        int i = 0;
        while (i < merCatCodes.length()) {
            String cardBrand = cardBrands != null && cardBrands.optString(i) != null ? cardBrands.optString(i) : "";
            String cvmLimit = cvmLimits != null && cvmLimits.optString(i) != null ? cvmLimits.optString(i) : "";
            limits.add(new CvmLimit(merCatCodes.optString(i), cardBrand, cvmLimit));
            ++i;
        }
        return limits;
    }
}
