/*
 * Holds a session's terminal and merchant settings built from a JSON payload. parse reads each
 * value through readString or readBoolean, which try a one-letter key first and a long key second,
 * so compact and full payloads fill the same fields. parse fills only the session id, merchant
 * name, mid, tid, email, TmeOut, currency code and the merchant-service list. Every other field
 * keeps its default until a setter assigns it. The @SerializedName names apply only when Gson maps
 * the class reflectively, not inside parse.
 */
package com.ixnetor.mobey.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.Acquirer;
import unnamed.CvmLimit;
import unnamed.MerchantInfo;

/**
 * Fields are mutable, and getters hand back the stored references, so a caller that edits a
 * returned list edits this object's state.
 */
public class SessionInfo {
    private static final Logger LOGGER = LoggerFactory.getLogger(SessionInfo.class);

    @SerializedName("sessionId")
    private String sessionId;

    @SerializedName("merName")
    private String merName;

    @SerializedName("mid")
    private String mid;

    @SerializedName("TmeOut")
    private String TmeOut;

    @SerializedName("tid")
    private String tid;

    /**
     * parse leaves role, appIntg, functionalities and every field after email except
     * merchantServices unset, so they read null unless a setter or Gson assigns them.
     */
    @SerializedName("role")
    private String role;

    /**
     * Null only when not set by parse or cleared by setCrcyCd; getCrcyCd then substitutes and
     * stores a default.
     */
    @SerializedName("crcyCd")
    private String crcyCd;

    @SerializedName("appIntg")
    private String appIntg;

    @SerializedName("email")
    private String email;

    @SerializedName("functionalities")
    private String functionalities;

    @SerializedName("gstRate")
    private String gstRate;

    @SerializedName("svcRate")
    private String svcRate;

    @SerializedName("merAddr")
    private String merAddr;

    @SerializedName("merCity")
    private String merCity;

    @SerializedName("merCntyCd")
    private String merCntyCd;

    @SerializedName("merSte")
    private String merSte;

    @SerializedName("merZipCd")
    private String merZipCd;

    @SerializedName("hasSetupTransactionPin")
    private String hasSetupTransactionPin;

    @SerializedName("requiredTransactionPin")
    private String requiredTransactionPin;

    @SerializedName("merRcptFooter")
    private String merRcptFooter;

    @SerializedName("merRcptFooterInd")
    private String merRcptFooterInd;

    /**
     * Null, not empty, when the payload has neither "h" nor "merchantServices"; an empty array
     * gives an empty list.
     */
    @SerializedName("merchantServices")
    private List<MerchantInfo> merchantServices;

    @SerializedName("modelMCCList")
    private List<CvmLimit> modelMCCList;

    @SerializedName("acqMID")
    private String acqMID;

    @SerializedName("acquirers")
    private List<Acquirer> acquirers;

    @SerializedName("visEnable")
    private String visEnable;

    @SerializedName("visMinAmount")
    private String visMinAmount;

    /**
     * Builds a SessionInfo from the text of one JSON object. A null argument fails at the length
     * call, and text that is not a JSON object makes getAsJsonObject throw, so callers get an
     * exception rather than a partial object.
     */
    public static SessionInfo parse(String jsonString) {
        // Only the length is logged; the payload carries the session id
        LOGGER.info("jsonString length " + jsonString.length());
        SessionInfo sessionInfo = new SessionInfo();
        JsonObject obj = JsonParser.parseString(jsonString).getAsJsonObject();

        // SessID wins when both long keys exist. If neither long key nor "a" is present,
        // sessionId stays null. The other strings become "" when absent.
        if (obj.has("SessID")) {
            sessionInfo.sessionId = readString(obj, "a", "SessID");
        } else if (obj.has("sessionId") || obj.has("a")) {
            sessionInfo.sessionId = readString(obj, "a", "sessionId");
        }
        // Numbers and booleans under these keys come back as text via getAsString, so {"c":123}
        // sets mid to "123".
        sessionInfo.merName = readString(obj, "b", "merName");
        sessionInfo.mid = readString(obj, "c", "mid");
        sessionInfo.tid = readString(obj, "d", "tid");
        sessionInfo.email = readString(obj, "e", "email");
        sessionInfo.TmeOut = readString(obj, "f", "TmeOut");
        sessionInfo.crcyCd = readString(obj, "g", "crcyCd");

        // getAsJsonArray returns null when "h" is absent, which triggers the long-key lookup; a
        // non-array value under either key fails the cast with ClassCastException.
        JsonArray merchantServicesArray = obj.getAsJsonArray("h");
        if (merchantServicesArray == null) {
            // Logged whenever "h" is missing, before the long key is checked.
            LOGGER.info("No merchant services");
            merchantServicesArray = obj.getAsJsonArray("merchantServices");
        }
        if (merchantServicesArray != null) {
            List<MerchantInfo> merchantServicesList = new ArrayList<>();
            for (int i = 0; i < merchantServicesArray.size(); i++) {
                // Each element must be a JSON object; any other element makes getAsJsonObject
                // throw and aborts the whole parse.
                JsonObject serviceObject = merchantServicesArray.get(i).getAsJsonObject();
                MerchantInfo merchantServices = new MerchantInfo();
                // Inside each service the one-letter keys "a" to "g" are tried before the
                // m_-prefixed long names; flags go through readBoolean, so a missing flag becomes
                // false.
                merchantServices.merServCode = readString(serviceObject,"a","m_szMerServCde");
                merchantServices.merServValid = readBoolean(serviceObject,"b","m_bMerServVal");
                merchantServices.qrIndicator = readBoolean(serviceObject,"c","m_bServQRInd");
                merchantServices.merServName = readString(serviceObject,"d","m_szMerchServName");
                merchantServices.merchantPan = readString(serviceObject,"e","m_szMerchantPAN");
                merchantServices.merchantMcc = readString(serviceObject,"f","m_szMerchantMCC");
                merchantServices.merchantQrType = readString(serviceObject,"g","m_szMerchantQRType");
                merchantServicesList.add(merchantServices);
            }
            sessionInfo.merchantServices = merchantServicesList;
            LOGGER.info("MerchantServices" + sessionInfo.merchantServices);
        }
        return sessionInfo;
    }

    // Reads the short key first; falls back to the long key when the value is missing or empty
    public static String readString(JsonObject json, String key, String defaultKey) {
        String value = "";
        if (json.has(key)) {
            value = json.get(key).getAsString();
        }
        if (value.isEmpty() && json.has(defaultKey)) {
            value = json.get(defaultKey).getAsString();
        }
        return value;
    }

    // Reads the short key if present, otherwise the long key, otherwise false
    public static Boolean readBoolean(JsonObject json, String key, String defaultKey) {
        if (json.has(key)) {
            return json.get(key).getAsBoolean();
        }
        if (json.has(defaultKey)) {
            return json.get(defaultKey).getAsBoolean();
        }
        return Boolean.FALSE;
    }

    /**
     * Stores "458" the first time it finds null, so later reads and any serialization see that
     * value too. An empty string, which parse produces when both "g" and "crcyCd" are missing, is
     * returned unchanged rather than replaced.
     */
    public final String getCrcyCd() {
        if (this.crcyCd == null) {
            this.crcyCd = "458";
            return "458";
        }
        return this.crcyCd;
    }

    public final String getTid() {
        return this.tid;
    }

    public final String getTmeOut() {
        return this.TmeOut;
    }

    public final String getVisEnable() {
        return this.visEnable;
    }

    public final String getVisMinAmount() {
        return this.visMinAmount;
    }

    public final void setAcqMID(String acqMID) {
        this.acqMID = acqMID;
    }

    public final void setAcquirers(List<Acquirer> acquirers) {
        this.acquirers = acquirers;
    }

    public final void setAppIntg(String appIntg) {
        this.appIntg = appIntg;
    }

    /**
     * Stores the value as given; passing null makes the next getCrcyCd call apply its default
     * again.
     */
    public final void setCrcyCd(String crcyCd) {
        this.crcyCd = crcyCd;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setFunctionalities(String functionalities) {
        this.functionalities = functionalities;
    }

    public final void setGstRate(String gstRate) {
        this.gstRate = gstRate;
    }

    public final void setHasSetupTransactionPin(String hasSetupTransactionPin) {
        this.hasSetupTransactionPin = hasSetupTransactionPin;
    }

    public final void setMerAddr(String merAddr) {
        this.merAddr = merAddr;
    }

    public final void setMerCity(String merCity) {
        this.merCity = merCity;
    }

    public final void setMerCntyCd(String merCntyCd) {
        this.merCntyCd = merCntyCd;
    }

    public final void setMerName(String merName) {
        this.merName = merName;
    }

    public final void setMerRcptFooter(String merRcptFooter) {
        this.merRcptFooter = merRcptFooter;
    }

    public final void setMerRcptFooterInd(String merRcptFooterInd) {
        this.merRcptFooterInd = merRcptFooterInd;
    }

    public final void setMerSte(String merSte) {
        this.merSte = merSte;
    }

    public final void setMerZipCd(String merZipCd) {
        this.merZipCd = merZipCd;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through
     * getMerchantServices.
     */
    public final void setMerchantServices(List<MerchantInfo> merchantServices) {
        this.merchantServices = merchantServices;
    }

    public final void setMid(String mid) {
        this.mid = mid;
    }

    public final void setModelMCCList(List<CvmLimit> modelMCCList) {
        this.modelMCCList = modelMCCList;
    }

    public final void setRequiredTransactionPin(String requiredTransactionPin) {
        this.requiredTransactionPin = requiredTransactionPin;
    }

    public final void setRole(String role) {
        this.role = role;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setSvcRate(String svcRate) {
        this.svcRate = svcRate;
    }

    public final String getAcqMID() {
        return this.acqMID;
    }

    public final void setTid(String tid) {
        this.tid = tid;
    }

    public final List<Acquirer> getAcquirers() {
        return this.acquirers;
    }

    public final void setTmeOut(String tmeOut) {
        this.TmeOut = tmeOut;
    }

    public final String getAppIntg() {
        return this.appIntg;
    }

    public final void setVisEnable(String visEnable) {
        this.visEnable = visEnable;
    }

    public final void setVisMinAmount(String visMinAmount) {
        this.visMinAmount = visMinAmount;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getFunctionalities() {
        return this.functionalities;
    }

    public final String getGstRate() {
        return this.gstRate;
    }

    public final String getHasSetupTransactionPin() {
        return this.hasSetupTransactionPin;
    }

    public final String getMerAddr() {
        return this.merAddr;
    }

    public final String getMerCity() {
        return this.merCity;
    }

    public final String getMerCntyCd() {
        return this.merCntyCd;
    }

    public final String getMerName() {
        return this.merName;
    }

    public final String getMerRcptFooter() {
        return this.merRcptFooter;
    }

    public final String getMerRcptFooterInd() {
        return this.merRcptFooterInd;
    }

    public final String getMerSte() {
        return this.merSte;
    }

    public final String getMerZipCd() {
        return this.merZipCd;
    }

    /**
     * Returns the stored list itself, or null if parse found no service array.
     */
    public final List<MerchantInfo> getMerchantServices() {
        return this.merchantServices;
    }

    public final String getMid() {
        return this.mid;
    }

    public final List<CvmLimit> getModelMCCList() {
        return this.modelMCCList;
    }

    public final String getRequiredTransactionPin() {
        return this.requiredTransactionPin;
    }

    public final String getRole() {
        return this.role;
    }

    /**
     * Can be null after parse when no session key was present, unlike the other parsed strings,
     * which fall back to "".
     */
    public final String getSessionId() {
        return this.sessionId;
    }

    public final String getSvcRate() {
        return this.svcRate;
    }
}
