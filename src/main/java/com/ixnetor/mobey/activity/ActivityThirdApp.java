/*
 * Runs a sale, void or refund that another app asks for, and returns the outcome to that app. The
 * request arrives encrypted in the Data extra; initData decrypts it and builds a typed request
 * from it. It then logs the merchant in, or reuses a stored session. After login the flow fetches
 * the merchant profile, then the ARM profile if it changed, then the default menu item, and
 * finally shows the payment fragment; a stored session starts at the default menu item step. Each
 * step hands over through goToNextStep in AppStep order, and the listeners, cancel and error paths
 * end in returnToThirdApp, which encrypts the response, sets it as the result and finishes. The
 * static isProcessing flag lets only one request run at a time across instances.
 */
package com.ixnetor.mobey.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.fragment.FragmentPaymentRefundThirdApp;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppAllPayment;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByAlipayConsumerPresented;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByAlipayMerchantPresented;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByCard;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByDuitNowConsumerPresented;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByDuitNowMerchantPresented;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByLongPayConsumerPresented;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByLongPayMerchantPresented;
import com.ixnetor.mobey.fragment.FragmentPaymentVoidThirdApp;
import com.ixnetor.mobey.fragment.PaymentSaleBaseFragment;
import com.ixnetor.mobey.model.LoginType;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentScheme;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;
import com.ixnetor.mobey.model.thirdapp.request.RequestRefund;
import com.ixnetor.mobey.model.thirdapp.request.RequestSales;
import com.ixnetor.mobey.model.thirdapp.request.RequestThirdParty;
import com.ixnetor.mobey.model.thirdapp.request.RequestVoid;
import com.ixnetor.mobey.model.thirdapp.response.ResponseRefund;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.ixnetor.mobey.model.thirdapp.response.ResponseThirdParty;
import com.ixnetor.mobey.model.thirdapp.response.ResponseVoid;
import com.finexuscards.yippiepos.R;
import com.dravivio.mobey.v2Api.models.defaultMenuItem.DefaultMenuItem;
import com.dravivio.mobey.v2Api.models.defaultMenuItem.RequestDefaultMenuItem;
import com.dravivio.mobey.v2Api.models.defaultMenuItem.ResponseDefaultMenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.Base64UrlValue;
import unnamed.BaseOctets;
import unnamed.ContentEncryption;
import unnamed.CryptoProvider;
import unnamed.CryptoUtils;
import unnamed.CurrencyUtil;
import unnamed.CurveSpec;
import unnamed.DeviceStatusFragment;
import unnamed.DirectKeyDecrypter;
import unnamed.DirectKeyEncrypter;
import unnamed.EInvoiceHelper;
import unnamed.EnquiryCallback;
import unnamed.EcJsonKey;
import unnamed.EncryptedMessage;
import unnamed.EncryptedPreferences;
import unnamed.EncryptionHeader;
import unnamed.FrameCommands;
import unnamed.GpsLocator;
import unnamed.IS2Request;
import unnamed.InstallmentItem;
import unnamed.InvoiceRequest;
import unnamed.JoseAlgorithm;
import unnamed.JsonKey;
import unnamed.KeyAgreementAlgorithm;
import unnamed.MerchantInfo;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.PaymentHostClient;
import unnamed.PrinterController;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.StringUtils;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import unnamed.TextOrBytes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Most fields describe the one request this instance serves and are filled by initData and the
 * login and step callbacks; the static fields are shared by every instance in the process.
 */
public class ActivityThirdApp extends AppCompatActivity {

    public final Logger logger = LoggerFactory.getLogger(ActivityThirdApp.class);
    private static final String TAG = "ActivityThirdApp";
    public final boolean isPosTerminal;
    {
        // True for models whose name contains WPOS or P5, which also covers P5L; on such terminals
        // an all-payment sale goes through the payment option screen instead of the all-payment
        // fragment.
        isPosTerminal = Build.MODEL.contains("WPOS") || Build.MODEL.contains("P5L")  || Build.MODEL.contains("P5");
    }

    /**
     * Static, so every instance shares the signing pair; initData reloads it from assets whenever
     * an instance has no privateKey yet, and PaymentHostClient and the e-invoice signature check
     * both use it.
     */
    public static ECPrivateKey signingPrivateKey;
    public static ECPublicKey signingPublicKey;

    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    /**
     * Shared by all instances: set by the first request that passes the check in initData, and
     * cleared in onDestroy only by the instance that set it (holdsProcessing), so a rejected
     * second request cannot release the flag of the one still running.
     */
    public static boolean isProcessing = false;
    private boolean holdsProcessing = false;
    /**
     * Holds a RequestSales, RequestVoid or RequestRefund to match action, or a bare
     * RequestThirdParty when the action is unknown; the casts in showPaymentFragment,
     * setPaymentScheme and invoiceAmount rely on this pairing.
     */
    public RequestThirdParty request;
    /**
     * Intent action, or when the intent has none, the action derived from the decrypted txnType;
     * always compared case-insensitively with the Action constants.
     */
    public String action = "";

    public String merchantId = "";
    public String sessionId = "";

    /**
     * Key pair for agreeing the request and response keys, loaded from assets in initData.
     */
    public ECPrivateKey privateKey;
    public ECPublicKey publicKey;
    /**
     * Y when Google Play services are available and N otherwise; sent with the login request.
     */
    public String deviceTokenStatus = "";

    /**
     * Method code returned by the payment option screen; setPaymentScheme falls back to it for
     * all-payment sales when the all-payment fragment has no paymentType.
     */
    public String paymentMethod;

    /**
     * Both come from the login session; goToNextStep compares armChecksum with the stored one to
     * decide whether the ARM profile must be fetched again.
     */
    public String armChecksum = "";
    public String armProfileId = "";

    public String connectionType;
    /**
     * Ephemeral public key from the request header; returnToThirdApp agrees the response key with
     * it, so the caller can derive the same key with its own ephemeral private key.
     */
    public ECPublicKey requestPublicKey;

    /**
     * Steps in run order; goToNextStep receives the step just finished and starts the next, and
     * the step after GetDefaultMenuItem is showPaymentScreen.
     */
    public enum AppStep {
        Login,
        GetMerchantProfile,
        GetArmProfile,
        GetDefaultMenuItem
    }

    /**
     * Static cache kept across instances; once set, fetchDefaultMenuItem builds the invoice
     * without asking the host again.
     */
    public static DefaultMenuItem defaultMenuItem;

    /**
     * Runs after coarse location is granted. It reads and decrypts the request, builds the typed
     * request, takes the processing flag and checks the amount, then either logs in or reuses the
     * stored session. A failed decryption finishes with RESULT_CANCELED and no payload, and the
     * other early failures answer through returnError.
     */
    public final void initData() {
        logger.info("[{}] initData is triggered", TAG);
        if (getIntent() != null) {
            action = getIntent().getAction();
        }

        if (TextUtils.isEmpty(action)) {
            action = "";
        }

        // The printer is initialised before any payment path starts; a null controller skips this.
        PrinterController printerController = BaseOctets.getPrinterController();
        if (printerController != null) {
            printerController.initialize(getApplicationContext(), getApplication());
        }

        Intent intent = getIntent();

        // Keys load only when this instance has none yet; an IOException is logged and nothing
        // else happens here.
        if (privateKey == null) {
            try {
                privateKey = CryptoUtils.readEcPrivateKey(getAssets().open("yippiepos_private_key.key"));
                publicKey = CryptoUtils.readEcPublicKey(getAssets().open("yippiepos_public_key.key"));
                signingPrivateKey = CryptoUtils.readEcPrivateKey(getAssets().open("yippiepos_signing_private_key.key"));
                signingPublicKey = CryptoUtils.readEcPublicKey(getAssets().open("yippiepos_signing_public_key.key"));
            } catch (IOException e) {
                logger.error("[{}] init ECC Keys exception: {}", TAG, e.getMessage());
            }
        }

        // The connection type picks the protected-header version for the key derivation: null for
        // the web serial API, empty for the window serial API, and 1.0 for any other value,
        // including a missing extra.
        connectionType = intent.getStringExtra("INTENT_THIRD_APP_CONNECTION_TYPE");
        String data = intent.getStringExtra("Data");
        String decrypted = null;
        String protectedHeaderVersion = null;

        if ("INTENT_THIRD_APP_CONNECTION_TYPE_SERIAL_API_WEB".equalsIgnoreCase(connectionType)) {
            protectedHeaderVersion = null;
        } else if ("INTENT_THIRD_APP_CONNECTION_TYPE_SERIAL_API_WINDOW".equalsIgnoreCase(connectionType)) {
            protectedHeaderVersion = "";
        } else {
            protectedHeaderVersion = "1.0";
        }

        // The request key is agreed from our private key and the sender's ephemeral public key
        try {
            // Any exception in parsing, key derivation or decryption, such as a header key that is
            // not an EcJsonKey, cancels the request with RESULT_CANCELED and no Data extra, before
            // the processing flag is taken.
            EncryptedMessage message = EncryptedMessage.parse(data);
            JsonKey ephemeralKey = message.header.ephemeralKey;
            SecretKeySpec keySpec = CryptoUtils.deriveSharedKey(privateKey, ((EcJsonKey) ephemeralKey).toEcPublicKey(), protectedHeaderVersion);
            message.decrypt(new DirectKeyDecrypter(keySpec));
            decrypted = message.payload.toString();
        } catch (Exception e) {
            logger.error("[{}] Failed to decrypt request data: {}", TAG, e.getMessage());
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // maskPassword replaces the Pwd value before the request text reaches the log.
        logger.info("Request: " + maskPassword(decrypted));

        ECPublicKey senderPublicKey;
        try {
            // The message is parsed again only to keep the sender's ephemeral key for the
            // response; the same data already parsed without error above.
            EncryptedMessage message = EncryptedMessage.parse(data);
            JsonKey ephemeralKey = message.header.ephemeralKey;
            senderPublicKey = ((EcJsonKey) ephemeralKey).toEcPublicKey();
        } catch (Exception e) {
            throw new RuntimeException();
        }
        requestPublicKey = senderPublicKey;

        // With no intent action, the request's txnType picks the action: STX gives sale, VOD void
        // and REF refund, compared by enum name. Any other value leaves action empty, and the
        // request falls through to the unknown-action branch.
        if (TextUtils.isEmpty(action)) {
            RequestThirdParty requestThirdParty = new Gson().fromJson(decrypted, RequestThirdParty.class);

            if (requestThirdParty != null) {
                if (RequestThirdParty.TransactionType.STX.name().equalsIgnoreCase(requestThirdParty.txnType)) {
                    action = Action.SALE_ACTION;
                } else if (RequestThirdParty.TransactionType.VOD.name().equalsIgnoreCase(requestThirdParty.txnType)) {
                    action = Action.VOID_ACTION;
                } else if (RequestThirdParty.TransactionType.REF.name().equalsIgnoreCase(requestThirdParty.txnType)) {
                    action = Action.REFUND_ACTION;
                }
            }
        }

        // Sale fields are read one by one with getStringOrEmpty instead of through Gson, and the
        // timeout is parsed on its own below.
        if (action.equalsIgnoreCase(Action.SALE_ACTION)) {
            RequestSales requestSales = new RequestSales();

            JsonObject jsonObject = JsonParser.parseString(decrypted).getAsJsonObject();

            requestSales.msgVer = RequestSales.getStringOrEmpty(jsonObject, "MsgVer");
            requestSales.callerDeviceType = RequestSales.getStringOrEmpty(jsonObject, "CallerDeviceType");
            requestSales.callerDeviceVer = RequestSales.getStringOrEmpty(jsonObject, "CallerDeviceVer");
            requestSales.txnID = RequestSales.getStringOrEmpty(jsonObject, "TxnID");
            requestSales.localTxnDTTime = RequestSales.getStringOrEmpty(jsonObject, "LocalTxnDTTime");
            requestSales.email = RequestSales.getStringOrEmpty(jsonObject, "Email");
            requestSales.pwd = RequestSales.getStringOrEmpty(jsonObject, "Pwd");
            requestSales.amtTxn = RequestSales.getStringOrEmpty(jsonObject, "AmtTxn");
            requestSales.crcyTxn = RequestSales.getStringOrEmpty(jsonObject, "CrcyTxn");
            requestSales.optInPrintReceipt = RequestSales.getStringOrEmpty(jsonObject, "OptInPrintReceipt");
            requestSales.optInEReceipt = RequestSales.getStringOrEmpty(jsonObject, "OptInEReceipt");
            requestSales.optInSendEReceipt = RequestSales.getStringOrEmpty(jsonObject, "OptInSendEReceipt");
            requestSales.optInPmtAckmnt = RequestSales.getStringOrEmpty(jsonObject, "OptInPmtAckmnt");

            requestSales.txnType = RequestSales.getStringOrEmpty(jsonObject, "TxnTyp");
            requestSales.description = RequestSales.getStringOrEmpty(jsonObject, "Description");
            requestSales.pmtType = RequestSales.getStringOrEmpty(jsonObject, "PmtType");

            // PaymentTimeout may be missing, null, blank or not a number, and each of those leaves
            // 0; for example " 45 " trims to "45" and gives 45.
            int paymentTimeoutVal = 0;
            try {
                if (jsonObject.has("PaymentTimeout") && !jsonObject.get("PaymentTimeout").isJsonNull()) {
                    String jsonValue = jsonObject.get("PaymentTimeout").getAsString();
                    String trimmedValue = jsonValue.trim();
                    if (!trimmedValue.isEmpty()) {
                        paymentTimeoutVal = Integer.parseInt(trimmedValue);
                    }
                }
            } catch (NumberFormatException e) {
                // an unparsable timeout falls back to 0
            }

            requestSales.paymentTimeout = paymentTimeoutVal;

            request = requestSales;
        } else if (action.equalsIgnoreCase(Action.VOID_ACTION)) {
            // Void and refund requests map straight from the decrypted JSON with Gson.
            request = new Gson().fromJson(decrypted, RequestVoid.class);
        } else if (action.equalsIgnoreCase(Action.REFUND_ACTION)) {
            request = new Gson().fromJson(decrypted, RequestRefund.class);
        } else {
            // Unknown action: an empty request whose null amtTxn makes the amount parse below
            // throw, so the caller gets respCd 49 once the processing check has passed.
            request = new RequestThirdParty();
        }

        // A null callerDeviceType defaults to 01.
        if (request.callerDeviceType == null) {
            request.callerDeviceType = "01";
        }

        // The host client carries the static signing pair; fetchDefaultMenuItem posts through it,
        // so it must exist before any step runs.
        apiClient = new PaymentHostClient(signingPrivateKey, signingPublicKey);

        logger.info("Is processing any request: " + isProcessing);
        // Only one request may run at a time. A second one gets an error response with empty
        // respCd and the default result code 4, and because holdsProcessing stays false its
        // onDestroy leaves the flag alone.
        if (isProcessing) {
            logger.warn("Is processing another process. Reject this request");
            returnError("", "", null);
            return;
        }

        // Both flags are set before the amount checks, so a request rejected for its amount still
        // releases the flag in its own onDestroy.
        isProcessing = true;
        holdsProcessing = true;

        // All payment fragments are created up front; showPaymentFragment matches a class against
        // these instances, so it needs initData to have run first.
        cardFragment = new FragmentPaymentSaleThirdAppByCard();
        alipayMerchantFragment = new FragmentPaymentSaleThirdAppByAlipayMerchantPresented();
        alipayConsumerFragment = new FragmentPaymentSaleThirdAppByAlipayConsumerPresented();
        duitNowMerchantFragment = new FragmentPaymentSaleThirdAppByDuitNowMerchantPresented();
        duitNowConsumerFragment = new FragmentPaymentSaleThirdAppByDuitNowConsumerPresented();
        longPayMerchantFragment = new FragmentPaymentSaleThirdAppByLongPayMerchantPresented();
        longPayConsumerFragment = new FragmentPaymentSaleThirdAppByLongPayConsumerPresented();
        voidFragment = new FragmentPaymentVoidThirdApp();
        refundFragment = new FragmentPaymentRefundThirdApp();
        alipayPlusMerchantFragment = new FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented();
        allPaymentFragment = new FragmentPaymentSaleThirdAppAllPayment();

        final long amount;

        // Refunds use refundAmt and other actions use amtTxn, both as whole-number text: "1050"
        // gives 1050, while "10.50", an empty value or null throws NumberFormatException and
        // returns respCd 49.
        try {
            if (action.equalsIgnoreCase(Action.REFUND_ACTION)) {
                amount = Long.parseLong(((RequestRefund) request).refundAmt);
            } else {
                amount = Long.parseLong(request.amtTxn);
            }
        } catch (NumberFormatException e) {
            returnError(ResponseCode.INCORRECT_AMOUNT, "", null);
            return;
        }

        logger.info("[{}] amtTxn = [{}]", request.txnID, amount);
        // A zero amount is rejected with the same respCd 49.
        if (amount == 0) {
            returnError(ResponseCode.INCORRECT_AMOUNT, "", null);
            return;
        }

        logger.info("[{}] txnType = [{}]", request.txnID, request.txnType);

        String deviceToken = EncryptedPreferences.getDeviceToken();
        logger.info("deviceToken: {}", deviceToken);

        // With no stored session the merchant logs in first. A stored session supplies MID and
        // SessID and skips login, merchant profile and ARM steps, going straight to the default
        // menu item.
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (session == null) {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            // Play services availability sets deviceTokenStatus; without them, login is sent with
            // an empty token.
            if (googleApiAvailability.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
                deviceTokenStatus = "Y";

                // A stored token is reused; otherwise Firebase is asked for one, and login goes
                // out once the task ends.
                if (deviceToken.isEmpty()) {
                    logger.info("[{}] Start getting device token", TAG);
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            logger.info("[{}] Getting device token - onComplete", TAG);
                            String token = null;
                            // On success the new token is stored before login is sent with it.
                            if (task.isSuccessful()) {
                                token = task.getResult();
                                EncryptedPreferences.setDeviceToken(token);
                            }

                            // A failed task carries an exception, so this listener skips login and
                            // onFailure below sends it instead; a cancelled task has no exception
                            // and sends login here with a null token, so one login goes out in
                            // each case.
                            if (task.getException() == null) {
                                sendLogin(token);
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            logger.error("[{}] Getting device token - onFailure. Error: {}", TAG, e.getMessage());
                            // deviceToken is the stored value, which is empty on this path.
                            sendLogin(deviceToken);
                        }
                    });
                } else {
                    sendLogin(deviceToken);
                }
            } else {
                deviceTokenStatus = "N";
                sendLogin("");
            }
        } else {
            // The stored session's MID and SessID feed the default menu item request.
            merchantId = session.getSessionValue("MID");
            sessionId = session.getSessionValue("SessID");
            fetchDefaultMenuItem();
        }
    }

    // Hides the password value of a JSON request before it is logged
    private static String maskPassword(String json) {
        // Null stays null. The pattern keeps the key and the opening quote and replaces the whole
        // string value, escaped characters included, with ***: {"Pwd":"secret1"} becomes
        // {"Pwd":"***"}. A Pwd that is not a JSON string is left as it is.
        if (json == null) {
            return null;
        }
        return json.replaceAll("(\"Pwd\"\\s*:\\s*\")(?:\\\\.|[^\"\\\\])*\"", "$1***\"");
    }

    /**
     * Logs the merchant in with the request's email and password behind a progress dialog. Both
     * success and failure go to handleLoginResult, which dismisses the dialog.
     */
    public final void sendLogin(final String deviceToken) {
        String deviceSN = "";
        String deviceModel = "";
        // P5L must be tested before P5 because a P5L model name also contains P5. Terminals send
        // their serial; other devices send model code 050 and an empty serial.
        if (Build.MODEL.contains("WPOS")) {
            deviceModel = "200";
            deviceSN = Build.SERIAL;
        } else if (Build.MODEL.contains("P5L")) {
            deviceModel = "201";
            deviceSN = Build.SERIAL;
        } else if (Build.MODEL.contains("P5")) {
            deviceModel = "202";
            deviceSN = Build.SERIAL;
        } else {
            deviceModel = "050";
        }
        // GpsLocator's latitude and longitude joined by a comma, for example 1.5,2.5.
        String gpsLocation = GpsLocator.getInstance(getApplicationContext()).latitude + "," + GpsLocator.getInstance(getApplicationContext()).longitude;

        String appVersion = "";
        // A missing package only logs, and appVersion is then sent empty.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("[{}] Error: {}", TAG, MobeyUtils.stackTraceToString(e));
        }

        LoginType loginType = LoginType.PWD;
        final String triggeredType = "0";

        logger.info("[{}] Send login request to host", request.txnID);
        logger.info("[{}] appVersion: [{}]", request.txnID, appVersion);
        logger.info("[{}] deviceSN: [{}]", request.txnID, deviceSN);
        logger.info("[{}] deviceModel: [{}]", request.txnID, deviceModel);

        // A new session object performs the login; its client receives progressListener below so
        // host status text reaches this dialog.
        MerchantSession session = new MerchantSession(this);

        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        // Dialog text is the authenticating label, a line break, and the session's connecting
        // message.
        String progressText = StringUtils.newBuilder(getString(R.string.login_dialog_lbl_authenticating), "<br>")
                .append(session.getConnectingMessage()).toString();

        progressDialog.setContentText(progressText);
        progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.loginDialogColor));
        progressDialog.setCancelable(false);
        progressDialog.show();

        String rootedOrUnlockedBl = "0";
        String manufacturer = "";
        String modelName = "";
        // Device details go out only when FrameCommands asks for them; rootedOrUnlockedBl then
        // becomes 1, together with the manufacturer and model.
        if (FrameCommands.shouldSendDeviceInfo()) {
            rootedOrUnlockedBl = "1";
            manufacturer = Build.MANUFACTURER;
            modelName = Build.MODEL;
        }

        ProgressTextCallback progressTextCallback = this.progressListener;
        if (progressTextCallback != null && session.client != null) {
            session.client.pendingRequest = progressTextCallback;
        }

        session.login(request.email, request.pwd, deviceToken, gpsLocation, appVersion, triggeredType, deviceModel, deviceSN, loginType.name(), null, deviceTokenStatus, rootedOrUnlockedBl, manufacturer, modelName)
                .subscribe(new SingleCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        MerchantSession loggedInSession = (MerchantSession) result;
                        logger.info("[{}] Received login response", request.txnID);
                        handleLoginResult(ActivityThirdApp.this, loggedInSession, null);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        logger.error("Login response. onFailure: " + throwable);
                        handleLoginResult(ActivityThirdApp.this, null, throwable);
                    }
                });
    }

    /**
     * Needs a stored session. It asks the host for the transaction with this MRN under the current
     * merchantId, and EnquiryCallback receives the result.
     */
    public static void startEnquiry(ActivityThirdApp activity, String mrn) {
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        activity.logger.info("[{}] Start Enquiry with MRN: {}", TAG, mrn);
        session.getTransactionDetails(mrn, activity.merchantId).subscribe(new EnquiryCallback(activity));
    }

    /**
     * Static so that the login callback can pass in the activity. A throwable ends the request
     * with respCd 07. Otherwise the session is stored, its values are copied into the activity and
     * the preferences, and the merchant profile step starts.
     */
    public static void handleLoginResult(ActivityThirdApp activity, MerchantSession session, Throwable throwable) {
        // Dismisses the dialog from sendLogin; goToNextStep shows it again for the profile step.
        activity.progressDialog.dismiss();

        if (throwable != null) {
            activity.returnError("07", "", null);
        } else {
            String timeoutValue = session.getSessionValue("TmeOut");
            // TmeOut 00000 marks the session as expired; any other value registers the application
            // as a session listener and schedules its session check.
            if (timeoutValue.equals("00000")) {
                session.sessionExpired = true;
                SessionStore.INSTANCE.put(session, "SESSION_OBJECT");
            } else {
                MobeyApplication mobeyApplication = MobeyApplication.instance;
                session.listeners.add(mobeyApplication);
                mobeyApplication.scheduleSessionCheck();
            }

            String merchantName = session.getSessionValue("MerName");

            activity.merchantId = session.getSessionValue("MID");
            activity.sessionId = session.getSessionValue("SessID");

            // Stored so that the later steps, which read SESSION_OBJECT, find this session; the
            // store's merchantId field receives the MerName value.
            SessionStore.INSTANCE.put(session, "SESSION_OBJECT");
            SessionStore.INSTANCE.merchantId = merchantName;
            // ARM profile id and checksum are read by goToNextStep after the merchant profile
            // step.
            activity.armProfileId = session.getSessionValue("ARMProfId");
            activity.armChecksum = session.getSessionValue("ARMChks");
            final String currency = session.getSessionValue("CrcyCd");
            // The currency code is saved AES-encrypted with the preferences key;
            // createDefaultMenuItemRequest later reads it through EncryptedPreferences.
            SharedPreferences.Editor editor = EncryptedPreferences.prefs.edit();
            editor.putString("currencyCode", CryptoUtils.encryptAes(currency, EncryptedPreferences.getAesKey()));
            editor.apply();

            activity.goToNextStep(AppStep.Login);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        logger.info("[{}] onCreate is triggered", TAG);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_app);

        ButterKnife.bind(this);
        // Keeps the screen on while the payment runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        boolean hasLocationPermission = (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) == PackageManager.PERMISSION_GRANTED;
        if (hasLocationPermission) {
            initData();
        } else {
            logger.warn("[{}] Location permission is not enabled", TAG);
            // Request code 101 ties the answer back to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(ActivityThirdApp.this,
                    new String[]{"android.permission.ACCESS_COARSE_LOCATION"},
                    101);
        }
    }

    @Override
    public final void onDestroy() {
        logger.info("[{}] ActivityThirdApp::onDestroy", request != null ? request.txnID : null);
        super.onDestroy();
        if (holdsProcessing) {
            isProcessing = false;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        logger.info("[{}] onConfigurationChanged is triggered. newConfig: {}", TAG, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Serialises the response, encrypts it for the caller, returns it as the Data extra with
     * RESULT_OK and finishes. request must already be set, which initData does before any response
     * path.
     */
    public final void returnToThirdApp(ResponseThirdParty response) {
        final String txnID = request.txnID;
        String jsonObject = new Gson().toJson(response);
        logger.info("[{}] returnMessageToThirdApp:\n{}", txnID, jsonObject);

        // The response key is agreed from our private key and the request's ephemeral public key;
        // our public key is sent in the header so that the caller can agree on the same key
        SecretKeySpec keySpec = CryptoUtils.deriveSharedKey(privateKey, requestPublicKey, "1.0");
        CurveSpec curve = CurveSpec.DEFAULT_CURVE;
        // Our public key's affine X and Y are encoded with the curve's field size to form the key
        // placed in the header.
        Base64UrlValue x = EcJsonKey.encodeCoordinate(publicKey.getParams().getCurve().getField().getFieldSize(), publicKey.getW().getAffineX());
        Base64UrlValue y = EcJsonKey.encodeCoordinate(publicKey.getParams().getCurve().getField().getFieldSize(), publicKey.getW().getAffineY());
        if (curve == null) {
            throw new IllegalArgumentException("The curve must not be null");
        }
        // A fresh random key id for each response.
        String keyId = UUID.randomUUID().toString();
        JsonKey senderKey;
        try {
            senderKey = new EcJsonKey(curve, x, y, null, null, null, keyId, null, null, null, null);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        String responseTxnID = response.txnID;
        String senderKeyJson = senderKey.toJsonString();
        KeyAgreementAlgorithm algorithm = KeyAgreementAlgorithm.ECDH_ES;
        String payloadJson = new Gson().toJson(response);
        String encrypted;
        try {
            ContentEncryption encryption = ContentEncryption.DEFAULT;
            if (algorithm.name.equals(JoseAlgorithm.NONE.name)) {
                throw new IllegalArgumentException("The JWE algorithm \"alg\" cannot be \"none\"");
            }
            if (encryption == null) {
                throw new IllegalArgumentException("The encryption method \"enc\" parameter must not be null");
            }
            // The header key id carries the response txnID, or is omitted when that is empty.
            String headerKeyId = !TextUtils.isEmpty(responseTxnID) ? responseTxnID : null;
            EcJsonKey headerKey = !TextUtils.isEmpty(senderKeyJson) ? EcJsonKey.parse(BaseOctets.parseJson(senderKeyJson)) : null;
            EncryptionHeader header = new EncryptionHeader(algorithm, encryption, null, null, null, null, null, null, null, null, null, headerKeyId, headerKey, null, null, null,
                    null, 0, null, null, null, null);
            // The provider object is created once and kept in BaseOctets; Security.addProvider
            // leaves the provider list unchanged when a provider of the same name is already
            // installed.
            CryptoProvider provider = BaseOctets.cryptoProvider;
            if (provider == null) {
                provider = new CryptoProvider();
                BaseOctets.cryptoProvider = provider;
            }
            Security.addProvider(provider);
            EncryptedMessage message = new EncryptedMessage(header, new TextOrBytes(payloadJson));
            message.encrypt(new DirectKeyEncrypter(keySpec));
            encrypted = message.serialize();
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = "";
        }

        Intent intent = new Intent();
        intent.putExtra("Data", encrypted);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Intent actions a caller may send; initData also assigns these when it derives the action
     * from txnType.
     */
    private static final class Action {

        private static final String SALE_ACTION = "com.finexuscards.yippiepos.SALES";
        private static final String VOID_ACTION = "com.finexuscards.yippiepos.VOID";
        private static final String REFUND_ACTION = "com.finexuscards.yippiepos.REFUND";
    }

    /**
     * ERROR is the default resultCode in returnError; INCORRECT_AMOUNT is passed as respCd when
     * the amount is missing, not a number or zero.
     */
    private static final class ResponseCode {

        private static final String ERROR = "4";
        private static final String INCORRECT_AMOUNT = "49";
    }

    public FragmentPaymentSaleThirdAppByCard cardFragment;
    public FragmentPaymentSaleThirdAppByAlipayMerchantPresented alipayMerchantFragment;
    public FragmentPaymentSaleThirdAppByAlipayConsumerPresented alipayConsumerFragment;
    public FragmentPaymentSaleThirdAppByDuitNowMerchantPresented duitNowMerchantFragment;
    public FragmentPaymentSaleThirdAppByDuitNowConsumerPresented duitNowConsumerFragment;
    public FragmentPaymentSaleThirdAppByLongPayMerchantPresented longPayMerchantFragment;
    public FragmentPaymentSaleThirdAppByLongPayConsumerPresented longPayConsumerFragment;
    public FragmentPaymentVoidThirdApp voidFragment;
    public FragmentPaymentRefundThirdApp refundFragment;
    public FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented alipayPlusMerchantFragment;
    public FragmentPaymentSaleThirdAppAllPayment allPaymentFragment;

    /**
     * The fragment on screen, or null before the first one; onActivityResult and onBackPressed
     * consult it.
     */
    public DeviceStatusFragment currentFragment;

    /**
     * A call with the class already shown does nothing. Otherwise the matching prebuilt fragment
     * receives the request, cast to the type its flow needs, and the listener for that flow. It
     * then replaces the container content, tagged with the class name. Sale fragments need a
     * RequestSales, so they may be shown only for sale actions, or the cast throws
     * ClassCastException.
     */
    public final void showPaymentFragment(Class fragmentClazz) {
        if (currentFragment != null) {
            if (currentFragment.getClass() == fragmentClazz) {
                return;
            }
        }

        // Local copies of the three listener fields; each fragment receives the one for its flow.
        final PaymentSaleBaseFragment.PaymentSaleListener paymentListener = this.paymentListener;
        final FragmentPaymentVoidThirdApp.VoidResultListener voidListener = this.voidListener;
        final FragmentPaymentRefundThirdApp.RefundListener refundListener = this.refundListener;

        if (fragmentClazz == cardFragment.getClass()) {
            currentFragment = cardFragment;
            cardFragment.saleRequest = (RequestSales) this.request;
            cardFragment.saleListener = paymentListener;
        } else if (fragmentClazz == alipayMerchantFragment.getClass()) {
            currentFragment = alipayMerchantFragment;
            alipayMerchantFragment.saleRequest = (RequestSales) this.request;
            alipayMerchantFragment.saleListener = paymentListener;
        } else if (fragmentClazz == alipayConsumerFragment.getClass()) {
            currentFragment = alipayConsumerFragment;
            alipayConsumerFragment.saleRequest = (RequestSales) this.request;
            alipayConsumerFragment.saleListener = paymentListener;
        } else if (fragmentClazz == duitNowMerchantFragment.getClass()) {
            currentFragment = duitNowMerchantFragment;
            duitNowMerchantFragment.saleRequest = (RequestSales) this.request;
            duitNowMerchantFragment.saleListener = paymentListener;
        } else if (fragmentClazz == duitNowConsumerFragment.getClass()) {
            currentFragment = duitNowConsumerFragment;
            duitNowConsumerFragment.saleRequest = (RequestSales) this.request;
            duitNowConsumerFragment.saleListener = paymentListener;
        } else if (fragmentClazz == longPayMerchantFragment.getClass()) {
            currentFragment = longPayMerchantFragment;
            longPayMerchantFragment.saleRequest = (RequestSales) this.request;
            longPayMerchantFragment.saleListener = paymentListener;
        } else if (fragmentClazz == longPayConsumerFragment.getClass()) {
            currentFragment = longPayConsumerFragment;
            longPayConsumerFragment.saleRequest = (RequestSales) this.request;
            longPayConsumerFragment.saleListener = paymentListener;
        } else if (fragmentClazz == voidFragment.getClass()) {
            currentFragment = voidFragment;
            voidFragment.requestVoid = (RequestVoid) this.request;
            voidFragment.resultListener = voidListener;
        } else if (fragmentClazz == refundFragment.getClass()) {
            currentFragment = refundFragment;
            refundFragment.request = (RequestRefund) this.request;
            refundFragment.listener = refundListener;
        } else if (fragmentClazz == alipayPlusMerchantFragment.getClass()) {
            currentFragment = alipayPlusMerchantFragment;
            alipayPlusMerchantFragment.saleRequest = (RequestSales) this.request;
            alipayPlusMerchantFragment.saleListener = paymentListener;
        } else if (fragmentClazz == allPaymentFragment.getClass()) {
            currentFragment = allPaymentFragment;
            allPaymentFragment.saleRequest = (RequestSales) this.request;
            allPaymentFragment.saleListener = paymentListener;
        } else {
            currentFragment = null;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The new fragment fades in and the old one slides out to the right.
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.slide_out_right);
        transaction.replace(mFlContainer.getId(), currentFragment, currentFragment.getClass().getName());
        transaction.commit();
    }

    /**
     * Receives the outcome of every sale fragment and turns it into the response for the caller.
     */
    public final PaymentSaleBaseFragment.PaymentSaleListener paymentListener = new PaymentSaleBaseFragment.PaymentSaleListener() {

        @Override
        public void onCancel() {
            logger.info("[{}] onChangePaymentMethod", request.txnID);

            ResponseThirdParty response = null;

            if (action.equalsIgnoreCase(Action.SALE_ACTION)) {
                response = new ResponseSales();
                setPaymentScheme((ResponseSales) response);
            } else if (action.equalsIgnoreCase(Action.VOID_ACTION)) {
                response = new ResponseVoid();
            } else if (action.equalsIgnoreCase(Action.REFUND_ACTION)) {
                response = new ResponseRefund();
            } else {
                response = new ResponseThirdParty();
            }

            // msgVer and txnID echo the request so the caller can match the response to it.
            response.resultCode = "19";
            response.msgVer = request.msgVer;
            response.txnID = request.txnID;

            logger.info("[{}] handleChangePaymentMethod", response.txnID);

            returnToThirdApp(response);
        }

        @Override
        public void onRefresh(boolean cancelTransaction) {
            logger.info("[{}] onCancelSales", request.txnID);
            cancelTransaction();
        }

        @Override
        public void onResult(String resultCode, String respCd, ResponseSales response) {
            String orgRespCd = response != null ? response.orgRespCd : "";
            returnError(resultCode, orgRespCd, response);
        }

        @Override
        public void onPaymentDone(ResponseSales response, ModelPaymentResult modelPaymentResult, ModelTransactionDetail modelTransactionDetail) {
            response.resultCode = "0";
            response.msgVer = request.msgVer;
            response.txnID = request.txnID;

            logger.info("[{}] Handle Success Transaction", response.txnID);

            setPaymentScheme(response);

            returnToThirdApp(response);
        }
    };

    public final FragmentPaymentVoidThirdApp.VoidResultListener voidListener = new FragmentPaymentVoidThirdApp.VoidResultListener() {

        @Override
        public void onVoidSucceeded(ResponseVoid response, String originalOrderId, ModelPaymentResult modelPaymentResult) {
            response.resultCode = "0";
            response.msgVer = request.msgVer;
            response.txnID = request.txnID;

            logger.info("===== Handle Success Void Transction =====");
            logger.info("===== txnID = {} =====", response.txnID);

            returnToThirdApp(response);
        }

        @Override
        public void onVoidFailed(String resultCode, String respCd, String error) {
            returnError(resultCode, respCd, null);
        }
    };

    public final FragmentPaymentRefundThirdApp.RefundListener refundListener = new FragmentPaymentRefundThirdApp.RefundListener() {

        @Override
        public void onRefundApproved(ResponseRefund response, String respCd, ModelPaymentResult modelPaymentResult) {
            response.resultCode = "0";
            response.msgVer = request.msgVer;
            response.refundTxnID = ((RequestRefund) request).refundTxnID;

            logger.info("===== Handle Success Refund Transction =====");
            logger.info("===== txnID = {} =====", response.refundTxnID);

            returnToThirdApp(response);
        }

        @Override
        public void onRefundError(String resultCode, String respCd, String error) {
            returnError(resultCode, respCd, null);
        }
    };

    /**
     * Ends the request as cancelled with result code 5 in an empty response of the action's type;
     * for sales the payment scheme is set from pmtType first.
     */
    public final void cancelTransaction() {
        ResponseThirdParty response = null;

        if (action.equalsIgnoreCase(Action.SALE_ACTION)) {
            response = new ResponseSales();
            setPaymentScheme((ResponseSales) response);
        } else if (action.equalsIgnoreCase(Action.VOID_ACTION)) {
            response = new ResponseVoid();
        } else if (action.equalsIgnoreCase(Action.REFUND_ACTION)) {
            response = new ResponseRefund();
        } else {
            response = new ResponseThirdParty();
        }

        response.resultCode = "5";
        response.msgVer = request.msgVer;
        response.txnID = request.txnID;

        logger.info("[{}] Cancel Transaction", response.txnID);

        returnToThirdApp(response);
    }

    /**
     * Builds the error response. The resultCode argument goes into respCd and respCd into
     * orgRespCd, while the resultCode field becomes 4 unless the passed response already has one.
     * Example: returnError("49", "", null) on a sale sends a new ResponseSales with resultCode 4,
     * respCd 49 and an empty orgRespCd. For an unknown action, any passed response is replaced by
     * a bare ResponseThirdParty.
     */
    public final void returnError(String resultCode, String respCd, ResponseThirdParty response) {
        ResponseThirdParty errResponse = null;

        if (action.equalsIgnoreCase(Action.SALE_ACTION)) {
            if (response == null) {
                errResponse = new ResponseSales();
            } else {
                errResponse = response;
            }
        } else if (action.equalsIgnoreCase(Action.VOID_ACTION)) {
            if (response == null) {
                errResponse = new ResponseVoid();
            } else {
                errResponse = response;
            }
        } else if (action.equalsIgnoreCase(Action.REFUND_ACTION)) {
            if (response == null) {
                errResponse = new ResponseRefund();
            } else {
                errResponse = response;
            }
        } else {
            errResponse = new ResponseThirdParty();
        }

        if (errResponse.resultCode == null) {
            errResponse.resultCode = ResponseCode.ERROR;
        }

        // msgVer and txnID always come from the request, overwriting any values in a passed
        // response.
        errResponse.msgVer = request.msgVer;
        errResponse.txnID = request.txnID;
        errResponse.respCd = resultCode;
        errResponse.orgRespCd = respCd;

        logger.info("[{}] Handle Error Transction\ntxnID = {}, resultCode = {}, respCd = {}, orgRespCd = {}", errResponse.txnID, errResponse.txnID, errResponse.resultCode, resultCode, respCd);

        returnToThirdApp(errResponse);
    }

    /**
     * Turns the request's pmtType, and for card payments the brand code already in the response,
     * into the scheme value sent back. It casts request to RequestSales, so it runs only for sale
     * actions; types with no branch leave paymentScheme unchanged.
     */
    public final void setPaymentScheme(ResponseSales response) {
        ThirdAppPaymentType paymentType = ThirdAppPaymentType.fromCode(((RequestSales) request).pmtType);
        if (ThirdAppPaymentType.ALIPAY_QR_MERCHANT == paymentType || ThirdAppPaymentType.ALIPAY_QR_CONSUMER == paymentType) {
            response.paymentScheme = ThirdAppPaymentScheme.ALIPAY.paymentScheme;
        } else if (ThirdAppPaymentType.LONGPAY_QR_MERCHANT == paymentType || ThirdAppPaymentType.LONGPAY_QR_CONSUMER == paymentType) {
            response.paymentScheme = ThirdAppPaymentScheme.LONGPAY.paymentScheme;
        } else if (ThirdAppPaymentType.DUIT_NOW_QR_MERCHANT == paymentType || ThirdAppPaymentType.DUIT_NOW_QR_CONSUMER == paymentType) {
            response.paymentScheme = ThirdAppPaymentScheme.DUITNOW.paymentScheme;
        } else if (ThirdAppPaymentType.ALIPAY_PLUS_QR_MERCHANT == paymentType) {
            response.paymentScheme = ThirdAppPaymentScheme.ALIPAYPLUS.paymentScheme;
        } else if (ThirdAppPaymentType.CARD_PAYMENT == paymentType) {
            // Card responses carry brand VI, MC or JC in paymentScheme; any other value, including
            // null, reports UNKNOWN.
            if ("VI".equalsIgnoreCase(response.paymentScheme)) {
                response.paymentScheme = ThirdAppPaymentScheme.VISA.paymentScheme;
            } else if ("MC".equalsIgnoreCase(response.paymentScheme)) {
                response.paymentScheme = ThirdAppPaymentScheme.MASTERCARD.paymentScheme;
            } else if ("JC".equalsIgnoreCase(response.paymentScheme)) {
                response.paymentScheme = ThirdAppPaymentScheme.JCB.paymentScheme;
            } else {
                response.paymentScheme = ThirdAppPaymentScheme.UNKNOWN.paymentScheme;
            }
        } else if (ThirdAppPaymentType.ALL_PAYMENT == paymentType) {
            // For all-payment sales the fragment's paymentType (AP, DQ or PS) comes first; without
            // it, the method code from the payment option screen (08, 04 or 01) is used. Other
            // codes leave the scheme unchanged.
            if (allPaymentFragment.paymentType != null) {
                if (allPaymentFragment.paymentType.equalsIgnoreCase("AP")) {
                    response.paymentScheme = ThirdAppPaymentScheme.ALIPAYPLUS.paymentScheme;
                } else if (allPaymentFragment.paymentType.equalsIgnoreCase("DQ")) {
                    response.paymentScheme = ThirdAppPaymentScheme.DUITNOW.paymentScheme;
                } else if (allPaymentFragment.paymentType.equalsIgnoreCase("PS")) {
                    if ("VI".equalsIgnoreCase(response.paymentScheme)) {
                        response.paymentScheme = ThirdAppPaymentScheme.VISA.paymentScheme;
                    } else if ("MC".equalsIgnoreCase(response.paymentScheme)) {
                        response.paymentScheme = ThirdAppPaymentScheme.MASTERCARD.paymentScheme;
                    } else if ("JC".equalsIgnoreCase(response.paymentScheme)) {
                        response.paymentScheme = ThirdAppPaymentScheme.JCB.paymentScheme;
                    } else {
                        response.paymentScheme = ThirdAppPaymentScheme.UNKNOWN.paymentScheme;
                    }
                }
            } else {
                if (paymentMethod != null) {
                    if (paymentMethod.equalsIgnoreCase("08")) {
                        response.paymentScheme = ThirdAppPaymentScheme.ALIPAYPLUS.paymentScheme;
                    } else if (paymentMethod.equalsIgnoreCase("04")) {
                        response.paymentScheme = ThirdAppPaymentScheme.DUITNOW.paymentScheme;
                    } else if (paymentMethod.equalsIgnoreCase("01")) {
                        if ("VI".equalsIgnoreCase(response.paymentScheme)) {
                            response.paymentScheme = ThirdAppPaymentScheme.VISA.paymentScheme;
                        } else if ("MC".equalsIgnoreCase(response.paymentScheme)) {
                            response.paymentScheme = ThirdAppPaymentScheme.MASTERCARD.paymentScheme;
                        } else if ("JC".equalsIgnoreCase(response.paymentScheme)) {
                            response.paymentScheme = ThirdAppPaymentScheme.JCB.paymentScheme;
                        } else {
                            response.paymentScheme = ThirdAppPaymentScheme.UNKNOWN.paymentScheme;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == ENTER_PAYMENT_OPTION_REQUEST_CODE) {
            logger.info("[{}] Received result from Payment Option. Result code: {}", TAG, resultCode);
            switch (resultCode) {
                case Activity.RESULT_CANCELED:
                    // Closing the option screen cancels the whole request with result code 5.
                    cancelTransaction();
                    break;
                case Activity.RESULT_OK:
                    // Missing data or a missing PaymentMethod is only logged before returning, and
                    // no response is sent from here.
                    if (data == null) {
                        logger.error("[{}] Data is null. Please check !!!", TAG);

                        return;
                    }

                    paymentMethod = data.getStringExtra("PaymentMethod");
                    if (paymentMethod == null) {
                        logger.error("[{}] mPaymentMethod is null. Please check !!!", TAG);

                        return;
                    }

                    // 01 opens the card fragment, while 04 and 08 open the two merchant-presented
                    // QR fragments; other codes show nothing.
                    if (paymentMethod.equalsIgnoreCase("01")) {
                        showPaymentFragment(FragmentPaymentSaleThirdAppByCard.class);
                    } else if (paymentMethod.equalsIgnoreCase("04")) {
                        showPaymentFragment(FragmentPaymentSaleThirdAppByDuitNowMerchantPresented.class);
                    } else if (paymentMethod.equalsIgnoreCase("08")) {
                        showPaymentFragment(FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented.class);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if (currentFragment != null && currentFragment.isThirdAppCardPayment()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * Last step: picks the screen for the request. Sales dispatch on pmtType: consumer-presented
     * QR types end with respCd 51 and unknown types with 21. Void and refund open their own
     * fragments, and any other action ends with 42.
     */
    public final void showPaymentScreen() {
        if (action.equalsIgnoreCase(Action.SALE_ACTION)) {
            final String pmtType = ((RequestSales) request).pmtType;
            logger.info("[{}] pmtType: {}", request.txnID, pmtType);
            ThirdAppPaymentType paymentType = ThirdAppPaymentType.fromCode(pmtType);
            if (paymentType == ThirdAppPaymentType.CARD_PAYMENT) {
                showPaymentFragment(FragmentPaymentSaleThirdAppByCard.class);
            } else if (paymentType == ThirdAppPaymentType.ALIPAY_QR_MERCHANT) {
                showPaymentFragment(FragmentPaymentSaleThirdAppByAlipayMerchantPresented.class);
            } else if (paymentType == ThirdAppPaymentType.ALIPAY_QR_CONSUMER) {
                returnError("51", "", null);
            } else if (paymentType == ThirdAppPaymentType.DUIT_NOW_QR_MERCHANT) {
                showPaymentFragment(FragmentPaymentSaleThirdAppByDuitNowMerchantPresented.class);
            } else if (paymentType == ThirdAppPaymentType.DUIT_NOW_QR_CONSUMER) {
                returnError("51", "", null);
            } else if (paymentType == ThirdAppPaymentType.LONGPAY_QR_MERCHANT) {
                showPaymentFragment(FragmentPaymentSaleThirdAppByLongPayMerchantPresented.class);
            } else if (paymentType == ThirdAppPaymentType.LONGPAY_QR_CONSUMER) {
                returnError("51", "", null);
            } else if (paymentType == ThirdAppPaymentType.ALIPAY_PLUS_QR_MERCHANT) {
                showPaymentFragment(FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented.class);
            } else if (paymentType == ThirdAppPaymentType.ALL_PAYMENT) {
                // On terminals, all-payment goes through the payment option screen, or directly to
                // the only active service.
                if (isPosTerminal) {
                    long amountMinorUnit = Long.parseLong(request.amtTxn);
                    double actualAmountMajorUnit = CurrencyUtil.fromMinorUnits(amountMinorUnit, request.crcyTxn).doubleValue();
                    logger.info("[{}] Open payment option selection", TAG);
                    ArrayList<MerchantInfo> activeServices = ((MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT")).getActiveServices();
                    // With exactly one active service, a synthetic RESULT_OK carrying that
                    // service's payment type code is fed into onActivityResult; zero or several
                    // services open the option screen.
                    if (activeServices.size() == 1) {
                        MerchantInfo merchantInfo = activeServices.get(0);
                        logger.info("[{}] There is one payment option: {}", TAG, merchantInfo.merServCode);

                        ThirdAppPaymentType thirdAppPaymentType = ThirdAppPaymentType.fromPaymentService(merchantInfo.merServCode);

                        Intent temp = new Intent();
                        temp.putExtra("PaymentMethod", thirdAppPaymentType.code);
                        onActivityResult(ENTER_PAYMENT_OPTION_REQUEST_CODE, Activity.RESULT_OK, temp);
                    } else {
                        Intent intent = new Intent(ActivityThirdApp.this, ActivityPaymentOption.class);
                        // The amount goes to major units and back: if fromMinorUnits turns 1050
                        // into 10.5, the screen receives Math.round(1050.0), which is 1050.
                        intent.putExtra("Amount", "" + Math.round(actualAmountMajorUnit * 100));
                        intent.putExtra("CrcyCd", request.crcyTxn);
                        startActivityForResult(intent, ENTER_PAYMENT_OPTION_REQUEST_CODE);
                    }
                } else {
                    showPaymentFragment(FragmentPaymentSaleThirdAppAllPayment.class);
                }
            } else {
                returnError("21", "", null);
            }
        } else if (action.equalsIgnoreCase(Action.VOID_ACTION)) {
            showPaymentFragment(FragmentPaymentVoidThirdApp.class);
        } else if (action.equalsIgnoreCase(Action.REFUND_ACTION)) {
            showPaymentFragment(FragmentPaymentRefundThirdApp.class);
        } else {
            returnError("42", "", null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logger.info("[{}] onRequestPermissionsResult. requestCode: {}", TAG, requestCode);

        if (requestCode == 101) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    initData();
                    return;
                }
                logger.warn("[{}] Permission is not granted", TAG);
            }
        }

    }

    // ======================= Start processing Default Menu Item work ====================

    public PaymentHostClient apiClient;

    /**
     * Builds the e-invoice request sent along with the payment: one line item from the default
     * menu item priced at amountTxn, the invoice totals, and an ECDSA signature over the invoice
     * MAC. Returns null when there is no default item.
     */
    public final IS2Request createDefaultMenuItemRequest(int amountTxn) {
        logger.info("[{}] Generate Default Menu Item request IS2", TAG);

        // Without a default item no invoice is made: isInvoicePmt is switched to N and null is
        // returned.
        if (defaultMenuItem == null) {
            logger.error("[{}] Default menu item is null", TAG);
            request.isInvoicePmt = "N";
            return null;
        }

        String sellerId = EncryptedPreferences.getSellerId();

        ArrayList<InstallmentItem> items = new ArrayList<>();
        final InstallmentItem temp = new InstallmentItem();
        // Class code padded to three digits, so 7 becomes 007.
        temp.idItem = String.format("%03d", defaultMenuItem.getClassCd());
        // The unit is set only when the item has a non-blank unit of measure.
        if (defaultMenuItem.getUom() != null && !defaultMenuItem.getUom().trim().isEmpty()) {
            temp.unit = defaultMenuItem.getUom();
        }
        temp.itemName = defaultMenuItem.getName();

        // One line of quantity 1 priced at the whole amount, so unit price, net and local amounts
        // all equal amountTxn; discount and fee amounts stay 0, while their rates come from the
        // item.
        temp.itemNo = "" + 1;
        temp.qty = "1";
        temp.unitPrice = amountTxn;
        temp.disRate = defaultMenuItem.getDiscountRate();
        temp.disAmt = 0;
        temp.feeRate = defaultMenuItem.getFeeRate();
        temp.feeAmt = 0;
        temp.netAmount = amountTxn;
        temp.specialItem = "06";
        temp.locItemAmt = amountTxn;
        items.add(temp);

        InvoiceRequest invoice = new InvoiceRequest();
        invoice.invoiceCurrency = EncryptedPreferences.getCurrencyCode();
        invoice.invoiceDate = MobeyUtils.getDateStamp();
        invoice.invoiceTime = MobeyUtils.getTimeStamp();
        invoice.invoiceNo = MobeyUtils.getDateTimeStamp();
        invoice.pinCode = MobeyUtils.generateOtp();
        invoice.items = items;
        // Totals follow from totalNet: with 1500 and no discount, fee, prepayment or rounding,
        // totalExclTax, totalInclTax and totalPayable are all 1500, because totalTax is 0.
        invoice.totalNet = amountTxn;
        invoice.totalExclTax = invoice.totalNet - invoice.totalDiscount + invoice.totalFeeCharge;

        invoice.totalTax = 0;
        invoice.totalInclTax = invoice.totalExclTax + invoice.totalTax;

        invoice.totalPayable = invoice.totalInclTax - invoice.prePaymentAmount + invoice.roundAmount;

        // The stored currency code must be numeric text, or parseInt throws NumberFormatException.
        invoice.taxCurrency = Integer.parseInt(EncryptedPreferences.getCurrencyCode());

        byte[] signatureBytes;
        try {
            // macCode comes from EInvoiceHelper.sha256Hex over the seller id and invoice number.
            // The signature is then checked against signingPublicKey with SHA512withECDSA, and the
            // outcome is logged. Any failure is rethrown unchecked.
            String macCode = EInvoiceHelper.sha256Hex(sellerId, invoice.invoiceNo);

            logger.info("[{}] macCode: {}", TAG, macCode);
            signatureBytes = EInvoiceHelper.sign(ActivityThirdApp.this, macCode);

            java.security.Signature signature = Signature.getInstance("SHA512withECDSA");
            signature.initVerify(signingPublicKey);
            signature.update(macCode.getBytes(StandardCharsets.UTF_8));
            logger.info("[{}] Is Response Signature Valid : {}", TAG, signature.verify(signatureBytes));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        try {
            // Signature bytes become single-line Base64, then URL-encoded, so characters such as
            // +, / and = turn into %2B, %2F and %3D.
            invoice.eSignature = URLEncoder.encode(Base64.encodeToString(signatureBytes, Base64.NO_WRAP), "utf-8");
            logger.info("[{}] Invoice.eSignature: {}", TAG, invoice.eSignature);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        // This local request hides the activity's request field for the rest of the method.
        IS2Request request = new IS2Request();
        request.requestType = "KP";
        request.callerDeviceType = "01";
        request.timestamp = MobeyUtils.getDateTimeStamp();
        request.sellerId = sellerId;
        request.version = "1.0";
        request.invoice = invoice;

        return request;
    }

    /**
     * Prepares the e-invoice part of the request, then moves to the payment screen step. The host
     * is asked only when the merchant subscribes to e-invoice and no item is cached yet.
     */
    public final void fetchDefaultMenuItem() {
        logger.info("[{}] Get default item", TAG);

        // Merchants without e-invoice skip the invoice, and isInvoicePmt is left as the request
        // had it.
        if (!EncryptedPreferences.isEInvSubscriber()) {
            logger.info("[{}] Merchant is not subscribed to eInvoice. Don't do anything, go to next step", TAG);
            goToNextStep(AppStep.GetDefaultMenuItem);

            return;
        }

        // A cached item is used as it is, and no host call is made.
        if (defaultMenuItem != null) {
            logger.info("[{}] Already have default menu item. Don't do anything, go to next step", TAG);
            request.isInvoicePmt = "Y";
            request.requestIS2 = createDefaultMenuItemRequest(invoiceAmount());

            goToNextStep(AppStep.GetDefaultMenuItem);

            return;
        }

        RequestDefaultMenuItem requestModel = new RequestDefaultMenuItem();
        requestModel.setDefaultMsgVer();
        requestModel.setSessionId(sessionId);
        // Sequence number from the current time, from year down to milliseconds, formatted in the
        // US locale so the digits are ASCII.
        requestModel.setSequenceNo(new SimpleDateFormat("yyyyMMddHHmmssSS", Locale.US).format(new Date()));
        requestModel.setMerchantId(merchantId);

        final String jsonObject = new Gson().toJson(requestModel);
        String httpMethod = "getDefaultMenuItem";

        String signData = jsonObject;
        // The JSON body is signed as it is, so exactly this text must be posted; the method name
        // is appended to the client's current URL.
        final String sign = PaymentHostClient.sign(signData);
        String url = MiscUtils.appendTwoStrings(new StringBuilder(), apiClient.currentUrl, httpMethod);
        apiClient.post(url, jsonObject, sign)
            .subscribe(new SingleCallback() {
                @Override
                public void onSuccess(Object result) {
                    String jsonResponse = (String) result;
                    final ResponseDefaultMenuItem response = SingleCallback.parse(this, jsonResponse, ResponseDefaultMenuItem.class);
                    if (response == null) {
                        return;
                    }
                    // State and the next step change on the UI thread, because the next step can
                    // commit fragment transactions.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // "00" keeps the new item, "64" (no default item tagged) clears it;
                            // any other code keeps the one saved before.
                            if ("00".equalsIgnoreCase(response.getResponseCode())) {
                                // A new item replaces the cache and is saved so that later
                                // failures can fall back on it.
                                defaultMenuItem = response.getDefaultMenuItem();
                                EncryptedPreferences.setDefaultMenuItem(defaultMenuItem);
                            } else if ("64".equalsIgnoreCase(response.getResponseCode())) {
                                logger.info("[{}] Default Menu Tagging Not Found RC: {}, AdvMsg: {}", TAG, response.getResponseCode(), response.getAdvMsg());
                                EncryptedPreferences.setDefaultMenuItem(null);
                                defaultMenuItem = null;
                            } else {
                                logger.info("[{}] Failed to get default menu item. RC: {}, AdvMsg: {}", TAG, response.getResponseCode(), response.getAdvMsg());
                                defaultMenuItem = EncryptedPreferences.getDefaultMenuItem();
                            }
                            // The invoice is built whatever the code; when the item ended up null,
                            // createDefaultMenuItemRequest switches isInvoicePmt back to N.
                            request.isInvoicePmt = "Y";
                            request.requestIS2 = createDefaultMenuItemRequest(invoiceAmount());
                            goToNextStep(AppStep.GetDefaultMenuItem);
                        }
                    });
                }

                @Override
                public void onError(Throwable throwable) {
                    logger.info("[{}] Failed to get default menu item. Error: {}", TAG, throwable.getMessage());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed call falls back to the item saved in preferences, which may
                            // be null.
                            defaultMenuItem = EncryptedPreferences.getDefaultMenuItem();
                            request.isInvoicePmt = "Y";
                            request.requestIS2 = createDefaultMenuItemRequest(invoiceAmount());
                            goToNextStep(AppStep.GetDefaultMenuItem);
                        }
                    });
                }
            });
    }

    /**
     * The amount initData checked, but parsed as int: a value above the int range, such as
     * 3000000000, throws NumberFormatException here.
     */
    private int invoiceAmount() {
        if (action.equalsIgnoreCase(Action.REFUND_ACTION)) {
            return Integer.parseInt(((RequestRefund) request).refundAmt);
        }
        return Integer.parseInt(request.amtTxn);
    }

    /**
     * Starts the step that follows currentAction; the callbacks named below receive the host
     * results for the profile steps.
     */
    public final void goToNextStep(AppStep currentAction) {
        logger.info("[{}] Go to next step. Current Action: {}", TAG, currentAction);

        if (AppStep.Login == currentAction) {
            // Reuses the dialog created in sendLogin, so this step follows only a login.
            progressDialog.setTitleText(getString(R.string.getting_merchant_profile));
            progressDialog.show();

            // GetMerchantProfile
            logger.info("[{}] Get merchant profile ...", request.txnID);
            MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
            // The session stored by handleLoginResult fetches the profile, and
            // MerchantProfileCallback receives the result.
            session.getMerchantProfile().subscribe(new MerchantProfileCallback(this));
        } else if (AppStep.GetMerchantProfile == currentAction) {
            String armProfileId = this.armProfileId;
            SharedPreferences sharedPreferences = EncryptedPreferences.prefs;
            // The saved checksum is stored AES-encrypted and is decrypted with the preferences key
            // before the comparison.
            String storedArmChecksum = sharedPreferences.getString("ArmChecksum", "");
            storedArmChecksum = CryptoUtils.decryptAes(storedArmChecksum, EncryptedPreferences.getAesKey());
            // When the checksum changed, the new one is saved before the ARM profile request is
            // sent, and ArmProfileCallback receives the profile.
            if ((armChecksum != null && armProfileId != null) && !armChecksum.equalsIgnoreCase(storedArmChecksum)) {
                logger.info("[{}] ARM Profile is changed. Send request to get new ARM Profile info", TAG);
                String armChecksum = this.armChecksum;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("ArmChecksum", CryptoUtils.encryptAes(armChecksum, EncryptedPreferences.getAesKey()));
                editor.apply();

                // GetArmProfile
                MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
                session.getArmProfile(armProfileId).subscribe(new ArmProfileCallback(this));
            } else {
                // An unchanged checksum skips the ARM request and goes on to the default menu
                // item.
                goToNextStep(AppStep.GetArmProfile);
            }
        } else if (AppStep.GetArmProfile == currentAction) {
            fetchDefaultMenuItem();
        } else if (AppStep.GetDefaultMenuItem == currentAction) {
            showPaymentScreen();
        }
    }

    /**
     * Request code for the payment option screen; showPaymentScreen also uses it for the synthetic
     * single-service result.
     */
    private static final int ENTER_PAYMENT_OPTION_REQUEST_CODE = 0;

    /**
     * Created in sendLogin, so it exists only after a login.
     */
    public SweetAlertDialog progressDialog;

    /**
     * Given to the session client in sendLogin so that host status text appears in the progress
     * dialog.
     */
    public final ProgressTextCallback progressListener = new ProgressTextCallback(this);
}
