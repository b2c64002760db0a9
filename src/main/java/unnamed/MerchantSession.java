/*
 * Holds one merchant session: a string parameter map, the acquirer and service lists, the currency
 * and the approval timeout. It turns each merchant action into a request map that is posted
 * through a PaymentHostClient. Most request methods first call isSessionExpired, then copy params
 * so that session fields travel with the call, add their own fields, and return an ApiResultHolder
 * that settles later. login, verifyAccount and reportProblem build fresh maps instead. params must
 * be filled before the copying methods run, either by the JSON constructor or by putParam after
 * the Context constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MerchantSession {
    /**
     * Left-pads with zeros to four characters; e.g. "12" becomes "0012", while "12345" is returned
     * unchanged. completeSale uses it for the three track length fields.
     */
    public static String padTo4(String value) {
        if (value.length() >= 4)
            return value;

        StringBuilder sb = new StringBuilder();
        int count = value.length();
        while (count < 4) {
            sb.append('0');
            count++;
        }
        sb.append(value);
        return sb.toString();
    }
    /**
     * Seconds to wait for approval; each payment call multiplies it by 1000, so the default 45
     * gives 45000 ms. The JSON constructor replaces it with ApprTmeOut only when that value is
     * between 30 and 120.
     */
    public int approvalTimeout = 45;
    /**
     * Taken from CrcyCd. completeSale and generateQrCode convert amounts with it, and
     * processPayment sends it unchanged.
     */
    public String currency;
    /**
     * Session fields, all held as strings. Each request built from params starts as a copy of it,
     * so these fields go out with every such request.
     */
    public HashMap params;
    public Context context = null;
    /**
     * One entry per acquirer host code; empty when ACQHostCde is absent.
     */
    public List<Acquirer> acquirers;
    /**
     * Parsed from MerServCde and its parallel arrays, then filtered by getEligibleServices and
     * getActiveServices. It is empty when MerServCde is absent or when parsing fails.
     */
    public List<MerchantInfo> services;
    public PaymentHostClient client;
    public int retries;
    public ArrayList<SessionListener> listeners = new ArrayList<SessionListener>();
    public Boolean sessionExpired = false;
    public final Logger logger = LoggerFactory.getLogger(MerchantSession.class);

    /**
     * Builds its own PaymentHostClient from the context. params stays null here until putParam is
     * first called.
     */
    public MerchantSession(Context applicationContext){
        client = new PaymentHostClient(applicationContext);
        this.context = applicationContext;
    }

    /**
     * Creates params on first use, so a session built from a Context can be filled field by field;
     * a repeated key replaces the earlier value.
     */
    public final void putParam(String key, String value) {
        if (params == null)
            params = new HashMap();
        params.put(key, value);
    }

    /**
     * Uses 15000 and 3 as request options rather than the approval timeout. A null argument is
     * skipped, so a session value with the same key is sent instead.
     */
    public final ApiResultHolder<JSONObject> updateProductSale(String TxnDTE, String TxnTime, String PrdLst, String HTR, String MenuProfileid, String MRN) {
        // Unlike most methods, the expiry test here also requires listeners to be non-null.
        // listeners is set at declaration, so this only changes the outcome if a caller sets the
        // public field to null.
        if (isSessionExpired() && listeners != null)
            return RequestHelpers.expiredResult(MerchantSession.this);
        HashMap map = new HashMap(this.params);
        if (TxnDTE != null)
            map.put("TxnDte", TxnDTE);
        if (TxnTime != null)
            map.put("TxnTm", TxnTime);
        if (PrdLst != null)
            map.put("PrdLst", PrdLst);
        if (HTR != null)
            map.put("HTR", HTR);
        if (MenuProfileid != null)
            map.put("MenuProfId", MenuProfileid);
        if (MRN != null)
            map.put("MRN", MRN);
        RequestOptions retryPolicy = new RequestOptions(15000, 3);
        return client.postRequest(RequestType.UPDATE_PRODUCT_SALE, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "updateProductSale"), map, FieldSpecs.ackSpec, retryPolicy);
    }

    /**
     * Runs with no expiry check and no copy of params: only SessID and the secret's data, cast to
     * String, are sent. The returned holder is separate from the request's own holder and is
     * settled by ResponseCallback, which converts the JSON reply into RespCdInfo.
     */
    public final ApiResultHolder<RespCdInfo> verifyAccount(NetworkCache deviceSecret){
        HashMap input =new HashMap();
        String SessID =getSessionValue("SessID");
        if(SessID!=null)
            input.put("SessID",SessID);
        String Pwd= (String) deviceSecret.data;
        if(Pwd!=null)
            input.put("Pwd",Pwd);
        final ApiResultHolder<RespCdInfo> verification = new ApiResultHolder<RespCdInfo>();
        client.postRequestDefault(RequestType.VERIFY_ACCOUNT, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "verifyAccount"), input, FieldSpecs.statusOnlySpec).addCallback(new ResponseCallback(verification));
        return verification;
    }

    /**
     * Sends the caller's amount string as given, with no minor-unit formatting, together with the
     * session currency. Core fields are put even when null, optional ones only when non-null.
     * sendPayment gets the approval timeout in milliseconds.
     */
    public final ApiResultHolder<JSONObject> processPayment(
            String TransactionDate,
            String MerchantReferenceNumber,
            String SystemTextAuditNumber,
            String TransactionAmount,
            String RetrivalReferenceNUmber,
            String TransactionType,
            String ServiceCode,
            String GPSCoordinate,
            String locationName,
            String PaymentType,
            String AuthID,
            String transactionPin,
            String ISEInvoicePmt,
            String InvoiceObj,
            String TXnID
    ) {
        if (isSessionExpired())
            return RequestHelpers.expiredResult(MerchantSession.this);
        HashMap map = new HashMap(params);
        map.put("PymtTyp", PaymentType);
        map.put("CrcyTxn", currency);
        map.put("AmtTxn", TransactionAmount);
        map.put("TxnDT", TransactionDate);
        map.put("RRN",RetrivalReferenceNUmber);
        map.put("MRN",MerchantReferenceNumber);
        map.put("STAN",SystemTextAuditNumber);
        map.put("ServCde",ServiceCode);
        map.put("AuthIDResp",AuthID);
        if(transactionPin!=null)map.put("TransactionPin",transactionPin);
        if (TransactionType != null)
            map.put("TxnTyp", TransactionType);
        if (GPSCoordinate!=null)
            map.put("GPSCoord",GPSCoordinate);
        if(locationName!=null)
            map.put("LocNam",locationName);
        // A DQ service code, in any case, adds a fixed POSEM value; any other code leaves POSEM to
        // whatever params holds.
        if("DQ".equalsIgnoreCase(ServiceCode)){
            map.put("POSEM","010");
        }
        if(ISEInvoicePmt!=null)
            map.put("IseInvoicePmt",ISEInvoicePmt);
        if(InvoiceObj!=null)
            map.put("InvoiceObj",InvoiceObj);
        if(TXnID!=null)
            map.put("TxnID",TXnID);

        return client.sendPayment(map, approvalTimeout * 1000);
    }
    /**
     * PymtTyp is fixed to REF, and both the currency field and the amount conversion use the
     * currencyCode argument, not the session currency. The holder is returned at once and settled
     * by PaymentAuthorizationCallback, which also receives the request map.
     */
    public final ApiResultHolder requestPaymentAuthorization(
            String transactionDate,
            BigDecimal txnAmount,
            String currencyCode,
            String merchantRefNo,
            String systemTraceAuditNumber,
            String retrievalReferenceNumber,
            String gps,
            String locationName,
            String tokenNo,
            String serviceCode,
            String transactionPin,
            String orgMRN,
            String ISEInvoicePmt,
            String InvoiceObj,
            String TxnID

    ) {
        if (isSessionExpired())
            return RequestHelpers.expiredResult(MerchantSession.this);
        HashMap map = new HashMap(params);
        map.put("PymtTyp", "REF");
        map.put("CrcyTxn", currencyCode);
        long minorUnits = CurrencyUtil.toMinorUnits(txnAmount, currencyCode);
        // The minor-unit amount is zero-padded to twelve digits, e.g. 1250 becomes 000000001250.
        map.put("AmtTxn", String.format(Locale.US, "%012d", minorUnits));
        map.put("TxnDT", transactionDate);
        map.put("MRN", merchantRefNo);
        map.put("RRN", retrievalReferenceNumber);
        map.put("STAN", systemTraceAuditNumber);
        map.put("PAN", tokenNo);
        map.put("ServCde", serviceCode);
        map.put("orgMRN", orgMRN);
        if (gps != null)
            map.put("GPSCoord", gps);
        if (locationName != null)
            map.put("LocNam", locationName);
        if (transactionPin != null)
            map.put("TransactionPin", transactionPin);
        if(ISEInvoicePmt!=null)map.put("IseInvoicePmt",ISEInvoicePmt);
        if(InvoiceObj!=null)map.put("InvoiceObj",InvoiceObj);
        if(TxnID!=null)map.put("TxnId", TxnID);

        int timeoutMs = approvalTimeout * 1000;
        ApiResultHolder result = new ApiResultHolder();
        // The options carry the approval timeout in ms with 0 as the second value, where
        // updateProductSale passes 3.
        client.postRequest(RequestType.PAYMENT_AUTHORIZATION_REQUEST, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "paymentAuthorization"), map, FieldSpecs.txnReplySpec,
                new RequestOptions(timeoutMs, 0)).addCallback(new PaymentAuthorizationCallback(result, map));
        return result;

    }

    public final ApiResultHolder<JSONObject> changePassword(String currentPassword, String newPassword) {
        if (isSessionExpired())
            return RequestHelpers.expiredResult(MerchantSession.this);

        // Old and new passwords are added on top of the session fields and posted with the default
        // request options.
        HashMap map = new HashMap(params);
        map.put("OPwd", currentPassword);
        map.put("NPwd", newPassword);
        return client.postRequestDefault(RequestType.CHANGE_PWD_REQUEST, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "changePassword"), map, FieldSpecs.emailAdvSpec);
    }

    /**
     * Fixed fields always go in, and null or blank optional strings are dropped. Card data from
     * cardInfos is copied key by key, with the track lengths padded to four digits. The holder is
     * returned immediately and settled by SalesCompletionCallback, which also gets the client, the
     * map and the timeout.
     */
    public final ApiResultHolder completeSale(String AuthID,
                                              String TxnDTE,
                                              String MRN,
                                              String STAN,
                                              BigDecimal amount,
                                              String RRN,
                                              String gpsCoord,
                                              String locationName,
                                              String transactionPin,
                                              String htr,
                                              String PymtCde,
                                              String TxnSeq,
                                              String posEM,
                                              String IsCardPresent,
                                              HashMap cardInfos) {


        if (isSessionExpired())
            return RequestHelpers.expiredResult(MerchantSession.this);
        HashMap map = new HashMap(params);
        map.put("AuthIDResp", AuthID);
        // Converts with the session currency and sends it as CrcyCd, whereas processPayment and
        // generateQrCode use CrcyTxn. For example, 500 minor units become 000000000500.
        map.put("AmtTxn", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(amount, currency)));
        map.put("MRN", MRN);
        map.put("CrcyCd", currency);
        map.put("TxnDT", TxnDTE);
        map.put("RRN", RRN);
        map.put("STAN", STAN);

        if (gpsCoord != null)
            map.put("GPSCoord", gpsCoord);

        if (locationName != null)
            map.put("LocNam", locationName);

        if (transactionPin != null)
            map.put("TransactionPin", transactionPin);
        // Trimmed emptiness counts as absent, so a string of spaces is not sent.
        if (htr != null && !htr.trim().isEmpty()) {
            map.put("HTR", htr);
        }
        if (PymtCde != null && !PymtCde.trim().isEmpty()) {
            map.put("PymtCde", PymtCde);
        }
        if (TxnSeq != null && !TxnSeq.trim().isEmpty()) {
            map.put("TxnSeq", TxnSeq);
        }
        if (posEM != null && !posEM.trim().isEmpty()) {
            map.put("POSEM", posEM);
        }
        if (IsCardPresent != null)
            map.put("IsCardPresent", IsCardPresent);
        // Each present cardInfos value is cast to String. This block runs after the posEM argument
        // is handled, so a POSEM in cardInfos replaces it; a TxnTyp here likewise replaces any
        // session value.
        if (cardInfos != null) {
            if (cardInfos.get("Trck1Len") != null)
                map.put("Trck1Len", padTo4((String) cardInfos.get("Trck1Len")));
            if (cardInfos.get("Trck2Len") != null)
                map.put("Trck2Len", padTo4((String) cardInfos.get("Trck2Len")));
            if (cardInfos.get("Trck3Len") != null)
                map.put("Trck3Len", padTo4((String) cardInfos.get("Trck3Len")));
            if (cardInfos.get("Trck1Dat") != null)
                map.put("Trck1Dat", (String) cardInfos.get("Trck1Dat"));
            if (cardInfos.get("Trck2Dat") != null)
                map.put("Trck2Dat", (String) cardInfos.get("Trck2Dat"));
            if (cardInfos.get("Trck3Dat") != null)
                map.put("Trck3Dat", (String) cardInfos.get("Trck3Dat"));
            if (cardInfos.get("TrckKsn") != null)
                map.put("TrckKsn", (String) cardInfos.get("TrckKsn"));
            if (cardInfos.get("PINBlk") != null)
                map.put("PINBlk", (String) cardInfos.get("PINBlk"));
            if (cardInfos.get("PINKsn") != null)
                map.put("PINKsn", (String) cardInfos.get("PINKsn"));
            if (cardInfos.get("POSEM") != null)
                map.put("POSEM", (String) cardInfos.get("POSEM"));
            if (cardInfos.get("ICCDat") != null)
                map.put("ICCDat", (String) cardInfos.get("ICCDat"));
            if (cardInfos.get("POSID") != null)
                map.put("POSID", (String) cardInfos.get("POSID"));
            if (cardInfos.get("TxnTyp") != null)
                map.put("TxnTyp", (String) cardInfos.get("TxnTyp"));
        }

        int timeoutMs = approvalTimeout * 1000;
        ApiResultHolder result = new ApiResultHolder();
        client.postRequest(RequestType.COMPLETE_SALE_REQUEST, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "salesCompletion"), map, FieldSpecs.txnReplySpec, new RequestOptions(timeoutMs, 0))
                .addCallback(new SalesCompletionCallback(client, result, map, timeoutMs));
        return result;
    }

    /**
     * type.flag goes out as SetFl for settlement enquiries or as CompFl for completion enquiries,
     * and the completion case also fixes ServCde to AS. An ordinal above 5 matches no case, so
     * neither indicator is added.
     */
    public final ApiResultHolder<JSONObject> enquireSettlement(SettlementType type, String redempID) {
        if (isSessionExpired())
            return RequestHelpers.expiredResult(MerchantSession.this);
        HashMap map = new HashMap(params);
        String flag = type.flag;
        // the first three types are settlement enquiries, the next three completion enquiries
        switch (type.ordinal()) {
            case 0:
            case 1:
            case 2:
                map.put("EnqInd", "S");
                map.put("SetFl", flag);
                break;
            case 3:
            case 4:
            case 5:
                map.put("EnqInd", "C");
                map.put("ServCde", "AS");
                map.put("CompFl", flag);
                break;
        }
        // A non-null redempID is sent as AuthIDResp.
        if (redempID != null)
            map.put("AuthIDResp", redempID);

        return client.enquireTransaction(map);
    }

    /**
     * Fetches the profile for one ARM ID with the default options.
     */
    public final ApiResultHolder<JSONObject> getArmProfile(String armId) {
        if (isSessionExpired())
            return RequestHelpers.expiredResult(MerchantSession.this);
        HashMap map = new HashMap(params);
        map.put("ARMProfId", armId);
        return client.postRequestDefault(RequestType.ARM_PROFILE_REQUEST, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "getARMProfile"), map, FieldSpecs.mposConfigSpec);
    }

    /**
     * Keeps every valid service, in its original order. An AQ service is kept only when its QR
     * type is D or B, compared ignoring case.
     */
    public final ArrayList getEligibleServices() {
        ArrayList eligible = new ArrayList();
        for (MerchantInfo service : services) {
            if (service.merServValid) {
                if ("AQ".equalsIgnoreCase(service.merServCode)) {
                    if (("D".equalsIgnoreCase(service.merchantQrType)) || "B".equalsIgnoreCase(service.merchantQrType))
                        eligible.add(service);
                } else {
                    eligible.add(service);
                }
            }
        }
        return eligible;
    }

    /**
     * Applies the same filter as getEligibleServices, except that LQ services are skipped before
     * the AQ test, so they never appear.
     */
    public final ArrayList getActiveServices() {
        ArrayList active = new ArrayList();
        for (MerchantInfo service : services) {
            if (service.merServValid) {
                if ("LQ".equalsIgnoreCase(service.merServCode))
                    continue;
                if ("AQ".equalsIgnoreCase(service.merServCode)) {
                    if (("D".equalsIgnoreCase(service.merchantQrType)) || "B".equalsIgnoreCase(service.merchantQrType))
                        active.add(service);
                } else {
                    active.add(service);
                }
            }
        }
        return active;
    }

    /**
     * Looks up one transaction by MRN and MID. getTransactionDetailsByStan posts to the same
     * endpoint, keyed by MRN, date and STAN instead.
     */
    public final ApiResultHolder<JSONObject> getTransactionDetails(String mrn, String mid) {
        if (isSessionExpired())
            return RequestHelpers.expiredResult(MerchantSession.this);
        HashMap map = new HashMap(params);
        map.put("MRN", mrn);
        map.put("MID", mid);
        return client.postRequestDefault(RequestType.DETAIL_TXN_REQUEST, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "transactionDetailsEnquiry"), map, FieldSpecs.txnAdviceSpec);
    }

    public final ApiResultHolder<JSONObject> getTransactionDetailsByStan(String MRN, String TxnDTE, String SysSTAN) {
        if (isSessionExpired())
            return RequestHelpers.expiredResult(MerchantSession.this);
        HashMap map = new HashMap(params);
        map.put("MRN", MRN);
        map.put("TxnDT", TxnDTE);
        map.put("STAN", SysSTAN);
        return client.postRequestDefault(RequestType.DETAIL_TXN_REQUEST, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "transactionDetailsEnquiry"), map, FieldSpecs.txnAdviceSpec);
    }

    /**
     * Posts with 15000 and 3 as options, then chains a LoggerAdapter built from the schema's
     * descriptor onto the result before returning it.
     */
    public final ApiResultHolder<JSONObject> getProductCatalog(String indicator) {
        if (isSessionExpired())
            return RequestHelpers.expiredResult(MerchantSession.this);
        HashMap map = new HashMap(this.params);
        map.put("Ind", indicator);
        RequestOptions retryPolicy = new RequestOptions(15000, 3);
        ResponseMapper schema = FieldSpecs.productSpec;
        return client.postRequest(RequestType.PRODUCT_CATALOG_REQUEST, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "productCatalog"), map, schema, retryPolicy)
                .then(new LoggerAdapter(schema.descriptor()));
    }

    public final ApiResultHolder<JSONObject> getMerchantProfile() {
        if (isSessionExpired())
            return RequestHelpers.expiredResult(MerchantSession.this);
        // Sends params itself rather than a copy, because no fields are added.
        return client.postRequestDefault(RequestType.MERCHANT_PROFILE_REQUEST, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "merchantProfile"), this.params, FieldSpecs.merchantSpec);
    }

    public final ApiResultHolder<JSONObject> getProductSalesReport(String Email, String TID, String MID, String frmDTE, String ToDTE) {
        // As in updateProductSale, the expiry test also needs non-null listeners. SessID is put
        // explicitly, and null filters are skipped, so session values under those keys remain.
        if (isSessionExpired() && listeners != null)
            return RequestHelpers.expiredResult(MerchantSession.this);
        HashMap map = new HashMap(params);
        if (Email != null)
            map.put("Email", Email);
        String sessionId = getSessionValue("SessID");
        if (sessionId != null)
            map.put("SessID", sessionId);

        if (TID != null)
            map.put("TID", TID);

        if (MID != null)
            map.put("MID", MID);

        if (frmDTE != null)
            map.put("FrmDte", frmDTE);

        if (ToDTE != null)
            map.put("ToDte", ToDTE);


        ResponseMapper schema = FieldSpecs.productSalesSpec;
        return client.postRequestDefault(RequestType.PRODUCT_SALES_REPORT, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "productSalesReport"), map, schema)
                .then(new LoggerAdapter(schema.descriptor()));
    }

    public final String getDeviceKey(){
        // Reads the key from the client's stored preferences.
        return client.prefs.getDeviceKey();
    }

    public final String getConnectingMessage(){
        // The choice depends on whether the current base URL contains the primary URL; any other
        // URL counts as secondary. The text includes a <br> tag for display.
        String message = client.baseUrl.contains(client.primaryUrl) ? "Connecting to Primary <br> server..." : "Connecting to Secondary <br> server...";
        return message;
    }

    public final boolean hasPendingReversals(){
        // The reversal map is static on PaymentHostClient, so it is shared by every session.
        HashMap reversals = PaymentHostClient.pendingReversals;
        // Logs the count of pending reversals before reporting whether any remain.
        Integer size = reversals.size();
        client.log.info("Reversal map size: {}", size);
        return !reversals.isEmpty();
    }

    /**
     * The session counts as expired when the current time is not before client.lastTxnTime, so
     * that time acts as a deadline and equal times count as expired.
     */
    public final boolean isSessionExpired() {
        String sessionTimeout = getSessionValue("TmeOut");
        // when the flag is set the timeout check is skipped
        if (this.sessionExpired)
            return false;
        // A TmeOut session value of 00000 disables the check.
        if ("00000".equalsIgnoreCase(sessionTimeout))
            return false;
        // With no recorded time there is nothing to compare, so the session counts as live.
        if (client.lastTxnTime != null) {
            Date now = Calendar.getInstance().getTime();
            return now.before(client.lastTxnTime) ? false : true;
        } else {
            return false;
        }
    }

    /**
     * Runs without an expiry check and without session params; the request is built from the
     * arguments and device data. The password is sent only when loginType is PWD, compared
     * ignoring case. The reply holder is chained through a LoginResultHandler given this client.
     */
    public final ApiResultHolder login(String EmailOrID, String PWD, String GCMToken, String gps, String AppVer,
                                       String DeviceSecure,
                                       String RdrMod,
                                       String DeviceSN,
                                       String loginType,
                                       String deviceId,
                                       String isGooglePlayServsAvbl,
                                       String RootStatus,
                                       String Manufacturer,
                                       String Model) {

        // The Android ID is read once and sent as both IMEI and DeviceID when non-empty.
        String deviceIMEI = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        HashMap loginNeed = new HashMap();
        loginNeed.put("Email", EmailOrID);
        if(loginType.equalsIgnoreCase("PWD")){
            loginNeed.put("Pwd", PWD);
        }
        if (GCMToken != null)
            loginNeed.put("Token", GCMToken);
        loginNeed.put("DeviceSecure", DeviceSecure);
        if (gps != null)
            loginNeed.put("GpsCoord", gps);

        if(deviceIMEI!=null && !deviceIMEI.isEmpty())
            loginNeed.put("IMEI", deviceIMEI);

        if (AppVer != null)
            loginNeed.put("AppVer", AppVer);
        // RdrMod and RootStatus are only compared with the empty string, so a null value is still
        // put.
        if (!"".equalsIgnoreCase(RdrMod)) {
            loginNeed.put("RdrMod", RdrMod);
        }
        if (DeviceSN != null && !"".equalsIgnoreCase(DeviceSN)) {
            loginNeed.put("DeviceSN", DeviceSN);
        }
        if (!"".equalsIgnoreCase(loginType)) {
            loginNeed.put("LoginType", loginType);
        }
        if(deviceIMEI!=null && !deviceIMEI.isEmpty())
            loginNeed.put("DeviceID", deviceIMEI);
        // The deviceId argument is sent under the key AccessToken.
        if (deviceId != null && !"".equalsIgnoreCase(deviceId)) {
            loginNeed.put("AccessToken", deviceId);
        }
        if (isGooglePlayServsAvbl != null && !"".equalsIgnoreCase(isGooglePlayServsAvbl)) {
            loginNeed.put("IsGooglePlayServsAvbl", isGooglePlayServsAvbl);
        }
        if (!"".equalsIgnoreCase(RootStatus)) {
            loginNeed.put("RootStatus", RootStatus);
        }
        if (Manufacturer != null && !"".equalsIgnoreCase(Manufacturer)) {
            loginNeed.put("Manufacturer", Manufacturer);
        }
        if (Model != null && !"".equalsIgnoreCase(Model)) {
            loginNeed.put("Model", Model);
        }
        // Sent in the form "<model> Android: <release> (SDK <level>)".
        loginNeed.put("DevOS", Build.MODEL + " Android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")");
        final ApiResultHolder accounts = client.postRequestDefault(RequestType.LOGIN_REQUEST, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "login"), loginNeed, FieldSpecs.acqHostSpec);
        return accounts.then(new LoginResultHandler(client));
    }
    /**
     * Calls showSessionTimeout on each listener in list order; submitRequest calls it when the
     * session has expired.
     */
    public final void notifyListeners(){
        for (SessionListener listener : listeners)
            listener.showSessionTimeout();
    }


    /**
     * Caller fields are merged over the session fields, so the caller's value wins on a shared
     * key. On expiry this method logs, notifies listeners and returns a fresh holder instead of
     * expiredResult.
     */
    public final ApiResultHolder submitRequest(HashMap fields) {
        if (isSessionExpired()) {
            logger.error("Session timed out");
            notifyListeners();
            return new ApiResultHolder();
        } else {
            HashMap map = new HashMap(this.params);
            map.putAll(fields);
            ApiResultHolder<JSONObject> verification = client.sendPayment(map, approvalTimeout * 1000);
            return verification;
        }
    }

    public final ApiResultHolder<JSONObject> registerBiometric(String MID,String TID,String DeviceID,String isEnable,String password){
        if(isSessionExpired())
            return RequestHelpers.expiredResult(MerchantSession.this);

        HashMap map = new HashMap(this.params);
        String sessionId = getSessionValue("SessID");
        if (sessionId != null)
            map.put("SessID", sessionId);

        if (TID != null)
            map.put("TID", TID);

        if (MID != null)
            map.put("MID", MID);

        if (DeviceID != null)
            map.put("DeviceID", DeviceID);

        // Enable and Pwd are put even when null. The request is posted with no response mapper.
        map.put("Enable",isEnable);
        map.put("Pwd",password);

        return client.postRequestDefault(RequestType.REGISTER_BIOMETRIC, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "registerBiometric"), map, null);
    }

    public final ApiResultHolder<RespCdInfo>reportProblem(ProblemReport problem){
        if (isSessionExpired())
            return RequestHelpers.expiredResult(MerchantSession.this);

        // A fresh map, not a copy of params, so only these fields are sent. The session ones are
        // read through getSessionValue and may be null.
        HashMap map = new HashMap();
        map.put("SessID", getSessionValue("SessID"));
        map.put("MID", getSessionValue("MID"));
        map.put("TID", getSessionValue("TID"));
        map.put("Email", getSessionValue("Email"));
        map.put("ProbDesc", problem.description);
        map.put("MRN", problem.mrn);
        map.put("IntegMeth", problem.integrityMethod);
        map.put("PymtTerm", problem.paymentTerm);
        // MPOSConnecMode is always put with a null value.
        map.put("MPOSConnecMode", null);
        map.put("ErrorCode", problem.errorCode);
        map.put("LocNam", problem.locationName);
        map.put("BillerType", problem.billerType);
        map.put("CallerDeviceType", problem.callerDeviceType);

        final ApiResultHolder<RespCdInfo>ticket=new ApiResultHolder<RespCdInfo>();
        // The returned ticket holder is settled by SessionReportCallback, which is also given this
        // session.
        client.postRequestDefault(RequestType.REPORT_PROBLEM_REQUEST, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "reportProblem"), map, FieldSpecs.advSpec)
                .subscribe(new SessionReportCallback(MerchantSession.this,ticket));
        return ticket;
    }
    /**
     * Requests a QR payment for the amount in the session currency and sends it with
     * sendPaymentNoRetry. TxnTyp is fixed to MQR and POSID is blank.
     */
    public final ApiResultHolder generateQrCode(BigDecimal amount, BigDecimal tip, String orderDetail, String gpsCoord, String locationName, String serviceCode, String mrn, String paymentType, String txnId, String ISEInvoicePmt, int qrTimeOut, String InvoiceObj) {
        if (isSessionExpired())
            return RequestHelpers.expiredResult(MerchantSession.this);

        HashMap map = new HashMap(params);
        map.put("PymtTyp", paymentType);
        map.put("POSID", "");
        map.put("AmtTxn", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(amount, currency)));
        map.put("TxnTyp", "MQR");
        // compareTo ignores scale, so a tip of 0.00 counts as zero and AmtAdd is left out.
        if (tip.compareTo(BigDecimal.ZERO) != 0)
            map.put("AmtAdd", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(tip, currency)));
        if (orderDetail != null)
            map.put("OdrDesc", orderDetail);
        if (gpsCoord != null)
            map.put("GPSCoord", gpsCoord);
        if (locationName != null)
            map.put("LocNam", locationName);
        boolean swipeCard = serviceCode != null ? true : false;
        // Only a DQ service code adds POSEM; a null code never matches.
        if ("DQ".equalsIgnoreCase(serviceCode) & swipeCard) {
            map.put("POSEM", "010");
        }
        if (txnId != null) {
            map.put("TxnID", txnId);
        }
        if (ISEInvoicePmt != null && !ISEInvoicePmt.trim().isEmpty())
            map.put("IseInvoicePmt", ISEInvoicePmt);
        // The timeout is sent only when it lies from 5 to 900 inclusive; e.g. 4 or 901 is left
        // out.
        if (qrTimeOut >= 5 && qrTimeOut <= 900)
            map.put("QrTimeout", String.valueOf(qrTimeOut));
        // Taken from the device clock at call time and formatted in the default time zone.
        map.put("TxnDT", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        map.put("CrcyTxn", currency);
        map.put("ServCde", serviceCode);
        map.put("MRN", mrn);
        if (InvoiceObj != null)
            map.put("InvoiceObj", InvoiceObj);

        return client.sendPaymentNoRetry(map, approvalTimeout * 1000);

    }

    /**
     * Works like submitRequest but sends without retry, and on expiry returns expiredResult
     * without notifying listeners.
     */
    public final ApiResultHolder submitQrRequest(HashMap fields) {
        if (isSessionExpired()) {
            return RequestHelpers.expiredResult(MerchantSession.this);
        } else {
            HashMap map = new HashMap(this.params);
            map.putAll(fields);
            ApiResultHolder<JSONObject> verification = client.sendPaymentNoRetry(map, approvalTimeout * 1000);
            return verification;
        }
    }

    public final ApiResultHolder<JSONObject>sendReceipt(String mrn,String txnDate,String stan,String mobile,String email,boolean IsBlank,String txnSequence){
        if (isSessionExpired())
            return RequestHelpers.expiredResult(MerchantSession.this);

        HashMap map = new HashMap(params);

        map.put("MRN",mrn);
        map.put("TxnDT",txnDate);
        map.put("STAN",stan);
        String custHpNo=null,custEmail=null,receiptChannel=null;
        map.put("TxnSeq",txnSequence);
        // Mobile only gives channel AA, email only gives BB, and both give CC. With neither,
        // IsBlank gives DD; otherwise a NullPointerException is thrown before any request is made.
        if(mobile!=null && email==null){
            custHpNo=mobile;
            map.put("CustHPNo",custHpNo);
            receiptChannel="AA";
        }else if(mobile==null && email!=null){
            custEmail=email;
            map.put("CustEmail",custEmail);
            receiptChannel="BB";
        }else if(mobile!=null && email!=null){
            custHpNo=mobile;
            custEmail=email;
            map.put("CustHPNo",custHpNo);
            map.put("CustEmail",custEmail);
            receiptChannel="CC";
        }else if(IsBlank){
            receiptChannel="DD";
        }else{
            throw new NullPointerException("Need phoneNumber or Email or both");
        }
        map.put("RcptCh",receiptChannel);

        return client.postRequestDefault(RequestType.SEND_RECEIPT_REQUEST, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "sendEReceipt"), map, FieldSpecs.ackSpec);
    }



    /**
     * Copies every key of the JSON object into params as a string and derives the currency and
     * approval timeout. It then parses the acquirer and service lists, each from either a JSON
     * array or a single value.
     */
    public MerchantSession(JSONObject merchantStuff, PaymentHostClient client){
        listeners = new ArrayList<SessionListener>();
        JSONObject jsonObject = merchantStuff;
        Iterator<String> names = jsonObject.keys();
        HashMap params = new HashMap();
        while (names.hasNext()) {
            String item = names.next();
            // opt returns JSONObject.NULL for a null member, and its toString gives the text null.
            params.put(item, jsonObject.opt(item).toString());
        }
        this.params = params;
        this.currency = (String) params.get("CrcyCd");
        // Added so that every request copied from params carries LogOutReas.
        this.params.put("LogOutReas", "00");
        try {
            // E.g. 60 stays 60, while 20 or 150 fall back to 45. A missing or non-numeric
            // ApprTmeOut makes parseInt throw, which also gives 45.
            int timeout = Integer.parseInt((String) this.params.get("ApprTmeOut"));
            this.approvalTimeout = timeout;
            if (timeout < 30 || timeout > 120) {
                this.approvalTimeout = 45;
            }
        } catch (NumberFormatException e) {
            this.approvalTimeout = 45;
        }
        this.client = client;
        String codes = "";
        Object codeList =jsonObject.opt("ACQHostCde");
        if (codeList==null)
        {
            this.acquirers = Collections.emptyList();
        }
        else {
            String MID, TID;
            // Entry i of ACQHostCde, ACQMID and ACQTID together form one acquirer. A missing MID
            // or TID array gives empty strings, and optString returns an empty string past an
            // array's end.
            if (codeList instanceof JSONArray) {
                JSONArray hostCodeArray =(JSONArray)codeList ;
                JSONArray midArray = jsonObject.optJSONArray("ACQMID");
                JSONArray tidArray = jsonObject.optJSONArray("ACQTID");
                JSONArray hostDescriptionArray = jsonObject.optJSONArray("ACQHostDesc");
                String hostCode;
                this.acquirers = new ArrayList(hostCodeArray.length());
                for (int i = 0; i<hostCodeArray.length(); i++) {
                    MID= midArray != null && midArray.optString(i) != null ? midArray.optString(i) : "";
                    TID= tidArray != null && tidArray.optString(i) != null ? tidArray.optString(i) : "";
                    hostCode = hostCodeArray.optString(i);
                    String acqDescription = hostDescriptionArray != null ? hostDescriptionArray.optString(i) : "";
                    this.acquirers.add(new Acquirer(hostCode, MID, TID));
                }
            } else {
                // A single value is cast to String as the one host code, paired with scalar MID
                // and TID values.
                acquirers = new ArrayList(1);
                MID = jsonObject.optString("ACQMID");
                TID = jsonObject.optString("ACQTID");
                String hostDescription = jsonObject.optString("ACQHostDesc");
                this.acquirers.add(new Acquirer((String) codeList, MID, TID));
            }
        }
          //////////////////////////////////////////////// Services List /////////////////////////////////////////////////////////
            codeList= jsonObject.opt("MerServCde");
            if(codeList==null){
                services= Collections.emptyList();
            }else if(codeList instanceof JSONArray){
                try {
                    JSONArray merServCdList=(JSONArray)codeList;
                    JSONArray merServValList=((JSONObject) jsonObject).getJSONArray("MerServVal");
                    JSONArray QRList=jsonObject.getJSONArray("ServQRInd");
                    JSONArray merPanList=((JSONObject)jsonObject).getJSONArray("MerPAN");
                    JSONArray mccList=((JSONObject)jsonObject).getJSONArray("MCC");
                    JSONArray qrTypeList=((JSONObject)jsonObject).getJSONArray("QRType");
                    boolean serviceAvailable,qrSupportServices;
                    int pos = 0;
                    String serviceQrType;
                    this.services = new ArrayList(merServCdList.length());
                    String serviceQrCheckType="";
                    Object QRChk =jsonObject.opt("QRChks");
                    // QRChks entries are used only by QR-capable services, indexed by pos rather
                    // than i. With QR flags 1, 0, 1, the first and third services take QRChks
                    // entries 0 and 1.
                    for (int i = 0; i<merServCdList.length(); i++) {
                        codes=merServCdList.getString(i);
                        // Availability and QR support are true only for the string 1, compared
                        // ignoring case.
                        serviceAvailable=merServValList.getString(i).equalsIgnoreCase("1");
                        qrSupportServices=QRList.getString(i).equalsIgnoreCase("1");
                        serviceQrType=qrTypeList.getString(i);
                        if (qrSupportServices){
                            if(QRChk instanceof JSONArray){
                                JSONArray qrArray=(JSONArray)QRChk;
                                serviceQrCheckType=qrArray.getString(pos);
                                pos++;
                            }
                            else{
                                serviceQrCheckType=(String)QRChk;
                            }
                        }
                        else{
                            serviceQrCheckType="";
                        }
                        MerchantInfo service= new MerchantInfo((String)codes,serviceAvailable,qrSupportServices,serviceQrCheckType,serviceQrType);
                        service.merchantPan=merPanList.getString(i);
                        service.merchantMcc=mccList.getString(i);
                        service.merchantQrType=qrTypeList.getString(i);
                        this.services.add(service);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                    services = Collections.emptyList();
                }

            }else{
                // ServQRInd, MerServVal and QRType are required, so a missing one throws and
                // leaves services empty. MerPAN and MCC use optString, which returns an empty
                // string when absent.
                try {
                    boolean QRis=jsonObject.getString("ServQRInd").equalsIgnoreCase("1");
                    String merQrCheckType="";
                    boolean serAvailable=jsonObject.getString("MerServVal").equalsIgnoreCase("1");
                    String qrPaymentType=jsonObject.getString("QRType");
                    if(QRis) merQrCheckType=jsonObject.optString("QRChks");
                    MerchantInfo service=new MerchantInfo((String)codeList,serAvailable,QRis,merQrCheckType,qrPaymentType);
                    String merPan=jsonObject.optString("MerPAN");
                    String merMcc=jsonObject.optString("MCC");
                    if(merPan!=null){service.merchantPan=merPan;}
                    if(merMcc!=null){service.merchantMcc=merMcc;}
                    this.services=new ArrayList<MerchantInfo>(1);

                    this.services.add(service);
                } catch (Exception e){
                    e.printStackTrace();
                    services = Collections.emptyList();
                }
            }
    }
    /**
     * Returns null when the key is absent.
     */
    public String getSessionValue(String key){
        return (String) params.get(key);
    }

}
