/*
 * Base class for full-screen payment activities. onCreate keeps the screen on, hides the
 * navigation bar, loads the welcome texts and signing keys, and builds the PaymentHostClient and
 * the cached default menu item that later calls rely on. A subclass sets responseSales and
 * requestSales after a sale; sendVoid and sendRefund read their references and pass them to the
 * MerchantSession stored under "SESSION_OBJECT", which restoreSessionInfo rebuilds from saved
 * preferences when it is missing. getDefaultMenuItem refreshes defaultMenuItem from the host, and
 * createMenuItemRequest turns it into a signed one-item invoice request. The confirmation and
 * email dialogs share one 60-second CountDownTimer that closes them, and onStop dismisses both and
 * cancels it.
 */
package com.ixnetor.mobey.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.model.SessionInfo;
import com.ixnetor.mobey.model.thirdapp.request.RequestSales;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.finexuscards.yippiepos.R;
import com.dravivio.mobey.v2Api.models.defaultMenuItem.DefaultMenuItem;
import com.dravivio.mobey.v2Api.models.defaultMenuItem.RequestDefaultMenuItem;
import com.dravivio.mobey.v2Api.models.defaultMenuItem.ResponseDefaultMenuItem;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.EmailCancelListener;
import unnamed.EmailConfirmListener;
import unnamed.MerchantSession;
import unnamed.CryptoUtils;
import unnamed.IS2Request;
import unnamed.EInvoiceHelper;
import unnamed.MobeyUtils;
import unnamed.PaymentHostClient;
import unnamed.VoidResultCallback;
import unnamed.InvoiceRequest;
import unnamed.ResultHandler;
import unnamed.InstallmentItem;
import unnamed.GpsLocator;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.ReportResponseHandler;
import unnamed.EncryptedPreferences;
import unnamed.ProblemReport;
import unnamed.MiscUtils;
import unnamed.TapTimeoutListener;
import androidx.core.content.ContextCompat;

public abstract class ActivityKioskMode extends BaseActivity {
    public static final Logger logger = LoggerFactory.getLogger(ActivityKioskMode.class);
    /**
     * Reply of the last sale. sendVoid and sendRefund read its txnDTTime, mrn, stan and rrn, and
     * sendVoid also its authIdResp, so it must be set before either is called. reportProblem takes
     * its mrn only when it is set.
     */
    public ResponseSales responseSales;
    /**
     * Request of the last sale. Its isInvoicePmt and requestIS2 decide whether a void or refund
     * carries the invoice payload.
     */
    public RequestSales requestSales;
    public long timeMillis;
    /**
     * Set to true when a void or refund starts; no code here sets it back.
     */
    public boolean isCancelling = false;
    /**
     * Created in onCreate, so sendVoid and sendRefund must not run before it.
     */
    public SweetAlertDialog progressDialog = null;
    public DefaultMenuItem defaultMenuItem;
    /**
     * Static, so the signing key pair is loaded once per process and shared by every instance.
     * publicKey also checks the invoice signature in createMenuItemRequest.
     */
    public static ECPrivateKey privateKey;
    public static ECPublicKey publicKey;
    /**
     * Last invoice built by createMenuItemRequest, replaced on each call.
     */
    public InvoiceRequest invoiceRequest;
    /**
     * Filled by showConfirmationDialog from the build serial on a POS terminal, otherwise from the
     * decrypted stored tid.
     */
    public String deviceSerial;
    /**
     * Single timer shared by both dialogs. It is created in onCreate, and showConfirmationDialog
     * starts it without a null check.
     */
    public CountDownTimer countDownTimer = null;
    public Dialog confirmationDialog = null;
    public Dialog emailDialog = null;
    public PaymentHostClient paymentHostClient;
    public String welcomeTitle;
    public String welcomeMessage;

    /**
     * Starts a void of the last sale. It shows a non-cancelable progress dialog, collects the sale
     * references and the current GPS position, and sends them with type "VOD" through
     * MerchantSession.processPayment; VoidResultCallback handles the reply. The amount goes out as
     * its long value padded to 12 digits, so 1500 becomes "000000001500" and a fraction is
     * dropped: 12.50 becomes "000000000012".
     */
    public final void sendVoid(BigDecimal originalAmount) {
        logger.info("[{}] Send Void to mQPOS host", "ActivityKioskMode");
        isCancelling = true;
        progressDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitle(R.string.cancelling_txn);
        progressDialog.show();

        String txnDTTime = responseSales.txnDTTime;
        String mrn = responseSales.mrn;
        String stan = responseSales.stan;
        String orgAuthCode = responseSales.authIdResp;
        String rrn = responseSales.rrn;
        // Coordinates are joined as latitude,longitude from the GpsLocator singleton.
        String gpsCoordinate = GpsLocator.getInstance(this).latitude + "," + GpsLocator.getInstance(this).longitude;
        String isInvoicePmt = requestSales.isInvoicePmt;
        String requestIS2Json = null;
        // The invoice is sent only for an invoice payment ("Y", in any case) that has a requestIS2
        // attached. It goes as UTF-8 JSON in Base64 without line breaks; otherwise requestIS2Json
        // stays null.
        if (isInvoicePmt != null && isInvoicePmt.equalsIgnoreCase("Y")) {
            if (requestSales.requestIS2 != null) {
                Gson gson = new Gson();
                String requestIS2 = gson.toJson(requestSales.requestIS2);
                requestIS2Json = Base64.encodeToString(requestIS2.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            }
        }
        // Assumes a session is stored, since it is used without a null check; restoreSessionInfo
        // is what puts one back when it is missing.
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        session.processPayment(txnDTTime,
                mrn,
                stan,
                String.format(Locale.US, "%012d", originalAmount.longValue()),
                rrn,
                null,
                "",
                gpsCoordinate,
                "",
                "VOD",
                orgAuthCode,
                null,
                isInvoicePmt,
                requestIS2Json,
                null).subscribe(new VoidResultCallback(this, 1));
    }

    /**
     * The merchant session of a kiosk screen: the one in SessionStore, else the one saved at login,
     * put back into SessionStore. Null when none was saved: the login and kiosk flags are then
     * cleared, MainActivity opens and this screen finishes.
     */
    public final SessionInfo restoreSessionInfo() {
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        SessionInfo info;
        if (session == null) {
            String encryptedSessionInfo = MobeyUtils.getDefaultPreferences().getString("SessionInfo", null);
            if (encryptedSessionInfo == null) {
                logger.error("[{}] encryptedSessionInfo is null. Force login", "ActivityKioskMode");
                SharedPreferences.Editor editor = MobeyUtils.getDefaultPreferences().edit();
                editor.remove("iS_LOGIN");
                editor.putBoolean("ENABLE_KIOS_MODE", false);
                editor.remove("KIOSK_MODE_TYPE");
                editor.apply();
                startActivity(new Intent(this, MainActivity.class));
                finish();
                // Callers must handle the null return, because finish only takes effect after this
                // method returns.
                return null;
            }
            // Two-step decrypt: the stored AES_KEY is first RSA-decrypted, then used to
            // AES-decrypt the saved SessionInfo text before it is parsed.
            info = SessionInfo.parse(CryptoUtils.decryptAes(encryptedSessionInfo,
                    CryptoUtils.decryptRsa(MobeyUtils.getDefaultPreferences().getString("AES_KEY", null))));
            // The rebuilt session gets the saved values as params, and currency and services also
            // as fields. It is then stored so that later lookups under "SESSION_OBJECT" find it.
            session = new MerchantSession(getApplicationContext());
            session.putParam("SessID", info.getSessionId());
            session.putParam("MID", info.getMid());
            session.putParam("TID", info.getTid());
            session.putParam("Email", info.getEmail());
            session.putParam("TmeOut", info.getTmeOut());
            session.putParam("CrcyCd", info.getCrcyCd());
            session.putParam("MerName", info.getMerName());
            session.currency = info.getCrcyCd();
            session.services = info.getMerchantServices();
            SessionStore.INSTANCE.put(session, "SESSION_OBJECT");
        } else {
            // For a live session the info is built from its params. TmeOut and merchant services
            // are not copied into it.
            info = new SessionInfo();
            info.setSessionId(session.getSessionValue("SessID"));
            info.setEmail(session.getSessionValue("Email"));
            info.setMid(session.getSessionValue("MID"));
            info.setTid(session.getSessionValue("TID"));
            info.setMerName(session.getSessionValue("MerName"));
            info.setCrcyCd(session.getSessionValue("CrcyCd"));
        }
        // Applies to both branches: a missing currency code falls back to "458".
        if (info.getCrcyCd() == null) {
            info.setCrcyCd("458");
        }
        // The email is published under "MOBEY_USER_ID" on every non-null return.
        SessionStore.INSTANCE.put(info.getEmail(), "MOBEY_USER_ID");
        return info;
    }

    /**
     * Installs the layout's R.id.toolbar as the action bar, with a white title on the action-bar
     * blue background, and sends touches on it to a TapTimeoutListener. The layout must contain
     * that id, because the toolbar is used without a null check.
     */
    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
        getSupportActionBar().show();
        toolbar.setTitleTextColor(
                getResources().getColor(R.color.primary_white));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getApplicationContext().getResources().getColor(R.color.actionBarBlue)));
        toolbar.setOnTouchListener(new TapTimeoutListener(this, 0));
    }

    /**
     * Shows the confirmation dialog and starts the shared timer, which dismisses the dialog after
     * 60 s if it is untouched. The dialog is built on the first call only and reused afterwards,
     * so the device-serial text is appended to its label once. OK opens the email dialog, built
     * lazily the same way, and restarts the timer for it; Cancel only closes. onCreate must have
     * run first, because countDownTimer is started without a null check.
     */
    public final void showConfirmationDialog() {
        logger.info("[{}] Show dialog confirmation", "ActivityKioskMode");
        if (confirmationDialog == null) {
            confirmationDialog = new Dialog(this);
            confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmationDialog.setContentView(R.layout.bg_dialog_activity_kiosk_layout);

            Window window = confirmationDialog.getWindow();
            // Without a window the dialog is not shown and the timer is not started. The dialog
            // stays cached, so later calls skip setup and show it directly.
            if (window == null) {
                return;
            }
            // Full width, wrapped height, centered, with a transparent window background.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            WindowManager.LayoutParams windowAttributes = window.getAttributes();
            windowAttributes.gravity = Gravity.CENTER;
            window.setAttributes(windowAttributes);
            if (isPosTerminal) {
                deviceSerial = Build.SERIAL;
            } else {
                SharedPreferences prefs = EncryptedPreferences.prefs;
                String tid = CryptoUtils.decryptAes(prefs.getString("tid", ""), EncryptedPreferences.getAesKey());
                deviceSerial = tid;
            }
            TextView tvDeviceSN = confirmationDialog.findViewById(R.id.tv_device_sn);
            tvDeviceSN.setText(tvDeviceSN.getText() + deviceSerial);
            Button btnCancel = confirmationDialog.findViewById(R.id.btn_activity_cancel);
            Button btnOkay = confirmationDialog.findViewById(R.id.btn_activity_ok);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmationDialog.dismiss();
                    // Stopping the timer here keeps a later onFinish from acting on a dialog the
                    // user has already answered.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            });
            btnOkay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmationDialog.dismiss();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Built once and reused. Its buttons go to EmailCancelListener and
                    // EmailConfirmListener, and the confirm listener also gets the email field.
                    if (emailDialog == null) {
                        emailDialog = new Dialog(ActivityKioskMode.this);
                        emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        emailDialog.setContentView(R.layout.bg_dialog_email_confirm_activity_kiosk_layout);

                        Window window = emailDialog.getWindow();
                        if (window == null) {
                            return;
                        }
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        WindowManager.LayoutParams windowAttributes = window.getAttributes();
                        windowAttributes.gravity = Gravity.CENTER;
                        window.setAttributes(windowAttributes);
                        Button btnCancel = emailDialog.findViewById(R.id.btn_activity_confirmation_cancel);
                        Button btnOkay = emailDialog.findViewById(R.id.btn_activity_confirmation_ok);
                        EditText mEdtEmailAdd = emailDialog.findViewById(R.id.edt_email);
                        btnCancel.setOnClickListener(new EmailCancelListener(ActivityKioskMode.this));
                        btnOkay.setOnClickListener(new EmailConfirmListener(ActivityKioskMode.this, mEdtEmailAdd));
                    }
                    emailDialog.show();
                    // Restarting the same timer gives the email dialog its own 60 s before
                    // onFinish dismisses it.
                    countDownTimer.start();
                }
            });
        }
        confirmationDialog.show();
        countDownTimer.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.info("[{}] onCreate is triggered", "ActivityKioskMode");
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is visible and hides the navigation bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        progressDialog = new SweetAlertDialog(this);
        progressDialog.setCancelable(false);
        if (countDownTimer == null) {
            // Fires onFinish once after 60 s. The tick interval equals the duration, so onTick has
            // no work to do.
            countDownTimer = new CountDownTimer(60000L, 60000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // No need to on tick.
                }

                @Override
                public void onFinish() {
                    logger.info("[{}] Countdown Dialog onFinish", "ActivityKioskMode");
                    // Whichever dialog is still open when time runs out is dismissed. The checks
                    // pass over a dialog that is closed or not yet built.
                    if (confirmationDialog != null && confirmationDialog.isShowing()) {
                        logger.info("[{}] Dismiss DialogConfirmation", "ActivityKioskMode");
                        confirmationDialog.dismiss();
                    }

                    if (emailDialog != null && emailDialog.isShowing()) {
                        logger.info("[{}] Dismiss DialogEmailConfirmation", "ActivityKioskMode");
                        emailDialog.dismiss();
                    }
                }
            };
        }

        SharedPreferences prefs = EncryptedPreferences.prefs;

        // The welcome title and message are stored AES-encrypted. A blank decrypted value falls
        // back to a string resource.
        welcomeTitle = CryptoUtils.decryptAes(prefs.getString("merchWelcTit", ""), EncryptedPreferences.getAesKey());
        if (welcomeTitle.trim().isEmpty()) {
            welcomeTitle = getString(R.string.good_day);
        }

        welcomeMessage = CryptoUtils.decryptAes(prefs.getString("merchWelcMsg", ""), EncryptedPreferences.getAesKey());
        if (welcomeMessage.trim().isEmpty()) {
            welcomeMessage = getString(R.string.awaiting_payment_from_psp);
        } else {
            // Replace word "\n" into "new line".
            welcomeMessage = welcomeMessage.replace("\\n", "\n");
        }

        CryptoUtils.decryptAes(prefs.getString("merchLogo", ""), EncryptedPreferences.getAesKey());

        // The keys are static, so they are read from the assets only while privateKey is still
        // null. A read failure is logged and leaves them as they were.
        if (privateKey == null) {
            try {
                privateKey = CryptoUtils.readEcPrivateKey(getAssets().open("yippiepos_signing_private_key.key"));
                publicKey = CryptoUtils.readEcPublicKey(getAssets().open("yippiepos_signing_public_key.key"));
            } catch (IOException e) {
                logger.error("[{}] Failed to init keys. Error: {}", "ActivityKioskMode", e.getMessage());
            }
        }

        if (paymentHostClient == null) {
            // Created once per instance with the current static keys; getDefaultMenuItem posts
            // through it.
            paymentHostClient = new PaymentHostClient(privateKey, publicKey);
        }

        // Starts from the copy cached by getDefaultMenuItem, so createMenuItemRequest can work
        // before a fresh fetch completes.
        defaultMenuItem = EncryptedPreferences.getDefaultMenuItem();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu aMenu) {
        return super.onCreateOptionsMenu(aMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
        return super.onOptionsItemSelected(aItem);
    }

    @Override
    public void onStop() {
        // Dismisses any open dialog and cancels the timer when the screen goes out of view. The
        // dialogs are kept, so the next showConfirmationDialog reuses them.
        super.onStop();
        logger.info("[{}] onStop", "ActivityKioskMode");
        if (confirmationDialog != null && confirmationDialog.isShowing()) {
            logger.info("[{}] Dismiss DialogConfirmation", "ActivityKioskMode");
            confirmationDialog.dismiss();
        }

        if (emailDialog != null && emailDialog.isShowing()) {
            logger.info("[{}] Dismiss DialogEmailConfirmation", "ActivityKioskMode");
            emailDialog.dismiss();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a one-item invoice of quantity 1 in which the amount serves as unit price, net amount
     * and total. Returns null when there is no default menu item.
     */
    public final IS2Request createMenuItemRequest(int amount) {
        logger.info("[{}] Generate Default Menu Item request IS2", "ActivityKioskMode");


        if (defaultMenuItem == null) {
            logger.error("[{}] There is no default menu item.", "ActivityKioskMode");
            return null;
        }

        // The seller id feeds both the MAC input and the request header below.
        String sellerId = EncryptedPreferences.getSellerId();

        List<InstallmentItem> items = new ArrayList<>();
        InstallmentItem item = new InstallmentItem();
        // The class code is padded to three digits, so 7 becomes "007".
        item.idItem = String.format("%03d", this.defaultMenuItem.getClassCd());
        // The unit is set only when the menu item has a non-blank UOM; otherwise the item keeps
        // InstallmentItem's default.
        if (this.defaultMenuItem.getUom() != null && !this.defaultMenuItem.getUom().trim().isEmpty()) {
            item.unit = this.defaultMenuItem.getUom();
        }
        item.itemName = this.defaultMenuItem.getName();
        item.itemNo = "1";
        item.qty = "1";
        item.unitPrice = amount;
        item.disRate = this.defaultMenuItem.getDiscountRate();
        item.disAmt = 0;
        item.feeRate = this.defaultMenuItem.getFeeRate();
        item.feeAmt = 0;
        item.netAmount = amount;
        item.specialItem = "06";
        item.locItemAmt = amount;
        items.add(item);

        invoiceRequest = new InvoiceRequest();
        invoiceRequest.invoiceCurrency = EncryptedPreferences.getCurrencyCode();
        invoiceRequest.invoiceDate = MobeyUtils.getDateStamp();
        invoiceRequest.invoiceTime = MobeyUtils.getTimeStamp();
        // The invoice number is a date-time stamp, and it also feeds the MAC together with the
        // seller id.
        invoiceRequest.invoiceNo = MobeyUtils.getDateTimeStamp();
        invoiceRequest.pinCode = MobeyUtils.generateOtp();
        invoiceRequest.items = items;
        invoiceRequest.totalNet = amount;
        // The totals chain from totalNet through the discount, fee, prepayment and rounding fields
        // that a new InvoiceRequest holds. If those are all zero and tax is 0, an amount of 1000
        // gives a totalExclTax, totalInclTax and totalPayable of 1000.
        invoiceRequest.totalExclTax = invoiceRequest.totalNet - invoiceRequest.totalDiscount + invoiceRequest.totalFeeCharge;
        invoiceRequest.totalTax = 0;
        invoiceRequest.totalInclTax = invoiceRequest.totalExclTax + invoiceRequest.totalTax;
        invoiceRequest.totalPayable = invoiceRequest.totalInclTax - invoiceRequest.prePaymentAmount + invoiceRequest.roundAmount;
        // The currency code must be numeric text here, or parseInt throws NumberFormatException
        // out of this method.
        invoiceRequest.taxCurrency = Integer.parseInt(EncryptedPreferences.getCurrencyCode());

        // Sign the request.
        byte[] signature;
        try {
            // The MAC is the SHA-256 hex of the seller id and invoice number, and the signature
            // covers that text. A local verify against the static publicKey with SHA512withECDSA
            // only goes to the log. Any exception here becomes a RuntimeException.
            String macCode = EInvoiceHelper.sha256Hex(sellerId, invoiceRequest.invoiceNo);
            logger.info("[{}] macCode: {}", "ActivityKioskMode", macCode);
            signature = EInvoiceHelper.sign(this, macCode);
            Signature verifier = Signature.getInstance("SHA512withECDSA");
            verifier.initVerify(ActivityKioskMode.publicKey);
            verifier.update(macCode.getBytes(StandardCharsets.UTF_8));
            boolean isValid = verifier.verify(signature);
            logger.info("[{}] Is Response Signature Valid : {}", "ActivityKioskMode", isValid);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            // The signature goes out as Base64 without line breaks, then URL-encoded, so
            // characters such as '+', '/' and '=' become %2B, %2F and %3D.
            invoiceRequest.eSignature = URLEncoder.encode(Base64.encodeToString(signature, Base64.NO_WRAP), "utf-8");
            logger.info("[{}] Invoice.eSignature: {}", "ActivityKioskMode", invoiceRequest.eSignature);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        IS2Request request = new IS2Request();
        request.requestType = "KP";
        request.callerDeviceType = "01";
        request.timestamp = MobeyUtils.getDateTimeStamp();
        request.sellerId = sellerId;
        request.version = "1.0";
        request.invoice = invoiceRequest;

        return request;
    }

    /**
     * Asks the host for the merchant's default menu item, using the stored session's id and MID.
     * It signs the JSON body with PaymentHostClient.sign and posts it to currentUrl plus
     * "getDefaultMenuItem". The result arrives in the callback, so defaultMenuItem keeps its
     * previous value until onSuccess runs.
     */
    public final void getDefaultMenuItem() {
        logger.info("[{}] Get default item", "ActivityKioskMode");
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");

        RequestDefaultMenuItem requestDefaultMenuItem = new RequestDefaultMenuItem();
        requestDefaultMenuItem.setDefaultMsgVer();
        requestDefaultMenuItem.setSessionId(session.getSessionValue("SessID"));
        // The sequence number comes from the current time. The SS pattern prints milliseconds with
        // at least two digits, so 5 ms gives "05" and 123 ms gives "123".
        requestDefaultMenuItem.setSequenceNo(new SimpleDateFormat("yyyyMMddHHmmssSS", Locale.US).format(new Date()));
        requestDefaultMenuItem.setMerchantId(session.getSessionValue("MID"));

        Gson gson = new Gson();
        String jsonMessage = gson.toJson(requestDefaultMenuItem);

        String signature = PaymentHostClient.sign(jsonMessage);
        paymentHostClient.post(
                        MiscUtils.appendTwoStrings(new StringBuilder(), paymentHostClient.currentUrl, "getDefaultMenuItem"),
                        jsonMessage,
                        signature)
                .addCallback(new SingleCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        String responseJson = response;
                        ResponseDefaultMenuItem responseDefaultMenuItem = SingleCallback.parse(this, responseJson, ResponseDefaultMenuItem.class);
                        // A null result from SingleCallback.parse ends handling with the current
                        // item unchanged.
                        if (responseDefaultMenuItem == null) {
                            return;
                        }

                        // Code "00" replaces the item in memory and in EncryptedPreferences, so
                        // the next onCreate starts with it.
                        if (responseDefaultMenuItem.getResponseCode().equalsIgnoreCase("00")) {
                            defaultMenuItem = responseDefaultMenuItem.getDefaultMenuItem();
                            EncryptedPreferences.setDefaultMenuItem(defaultMenuItem);
                        } else if (responseDefaultMenuItem.getResponseCode().equalsIgnoreCase("64")) {
                            logger.info("[{}] Default Menu Tagging Not Found RC: {}, AdvMsg: {}",
                                    "ActivityKioskMode",
                                    responseDefaultMenuItem.getResponseCode(),
                                    responseDefaultMenuItem.getAdvMsg());
                            // Code "64" clears both copies, so createMenuItemRequest returns null
                            // afterwards.
                            EncryptedPreferences.setDefaultMenuItem(null);
                            defaultMenuItem = null;
                        } else {
                            // Any other code leaves both copies untouched.
                            logger.info("[{}] Failed to get default menu item. RC: {}, AdvMsg: {}",
                                    "ActivityKioskMode",
                                    responseDefaultMenuItem.getResponseCode(),
                                    responseDefaultMenuItem.getAdvMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and the cached item stays.
                        logger.error("[{}] Failed to get default menu item. Error: {}", "ActivityKioskMode", e.getMessage());
                    }
                });
    }

    /**
     * Builds a ProblemReport from the error code, time and reporter details, the last sale's MRN,
     * a device-model label and a location, then sends it through the stored MerchantSession.
     * errorCode also serves as the description.
     */
    public final void reportProblem(String errorCode, String dateTime, String reporterName, String reporterEmail) {
        ProblemReport problemReport = new ProblemReport();
        if (responseSales != null) {
            problemReport.mrn = responseSales.mrn;
        }
        problemReport.errorCode = errorCode;
        problemReport.dateTime = dateTime;
        String model = Build.MODEL;
        // Order matters: a model containing "P5L" also contains "P5", so the "P5L" test must come
        // first. Models matching none of the tests are labelled "MPOS".
        if (model.contains("WPOS")) {
            problemReport.integrityMethod = "WPOS3";
        } else if (model.contains("P5L")) {
            problemReport.integrityMethod = "P5L";
        } else if (model.contains("P5")) {
            problemReport.integrityMethod = "P5";
        } else {
            problemReport.integrityMethod = "MPOS";
        }
        problemReport.description = errorCode;

        // A cached "MOBEY_LOCATION" is used as is. Otherwise, when coarse location is granted, the
        // stored "GPSLOCATION" is reverse-geocoded and the result cached for later reports.
        String address = (String) SessionStore.INSTANCE.get("MOBEY_LOCATION");
        // 0 is PackageManager.PERMISSION_GRANTED.
        boolean isLocationAccessGranted = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0;
        if (isLocationAccessGranted) {
            if (address == null || address.trim().isEmpty()) {
                String gpsCoordinate = (String) SessionStore.INSTANCE.get("GPSLOCATION");
                StringBuilder addressBuilder = null;
                if (gpsCoordinate != null) {
                    logger.info("[{}] GpsCordinate : {}", "ActivityKioskMode", gpsCoordinate);
                    String[] latLongSplit = gpsCoordinate.split(",");
                    addressBuilder = new StringBuilder();
                    // A value such as "1.5,2.5" splits into two parts. A value with no comma goes
                    // to the else branch and becomes the address verbatim. A part that is not a
                    // number makes Double.valueOf throw.
                    if (latLongSplit.length >= 2) {
                        double latitude = Double.valueOf(latLongSplit[0]);
                        double longitude = Double.valueOf(latLongSplit[1]);
                        Geocoder geocoder = new Geocoder(ActivityKioskMode.this, Locale.getDefault());
                        try {
                            // Only the first match is used, formatted as sub-locality, locality,
                            // country. An empty result still caches, and returns, an empty
                            // address.
                            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
                            if (addressList != null && !addressList.isEmpty()) {
                                addressBuilder.append(addressList.get(0).getSubLocality());
                                addressBuilder.append(", ");
                                addressBuilder.append(addressList.get(0).getLocality());
                                addressBuilder.append(", ");
                                addressBuilder.append(addressList.get(0).getCountryName());
                            }
                            SessionStore.INSTANCE.put(addressBuilder.toString(), "MOBEY_LOCATION");
                        } catch (IOException e) {
                            logger.error("{{}] Failed to parse GPS Coordinate to address: {}", "ActivityKioskMode", e.getMessage());
                            addressBuilder = null;
                        }
                    } else {
                        addressBuilder.append(gpsCoordinate);
                    }
                }
                // When no "GPSLOCATION" is stored or geocoding failed, addressBuilder is still null
                // and the address stays as it was.
                if (addressBuilder != null) {
                    address = addressBuilder.toString();
                }
            }
        }
        logger.info("[{}] Address : {}", "ActivityKioskMode", address);
        problemReport.locationName = address;
        problemReport.reporterName = reporterName;
        problemReport.reporterEmail = reporterEmail;
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        logger.info("[{}] Report problem. MRN: {}, ErrorCode: {}, IntegMeth: {}, ProbDesc: {}",
                "ActivityKioskMode",
                problemReport.mrn,
                problemReport.errorCode,
                problemReport.integrityMethod,
                problemReport.description);
        // The stored session must exist, as it is used without a null check; ReportResponseHandler
        // receives the reply.
        session.reportProblem(problemReport).subscribe(new ReportResponseHandler(1));
    }


    /**
     * Prepares the same way as sendVoid, but sends the sale through requestPaymentAuthorization
     * with the amount as a BigDecimal, the given currency and the session's device key, and
     * ResultHandler gets the reply. No original auth code is sent. responseSales, requestSales and
     * the stored session must all be present.
     */
    public final void sendRefund(BigDecimal amount, String currency) {
        logger.info("[{}] Send Refund to mQPOS host", "ActivityKioskMode");
        isCancelling = true;
        progressDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitle(R.string.cancelling_txn);
        progressDialog.show();

        String txnDTTime = responseSales.txnDTTime;
        String mrn = responseSales.mrn;
        String stan = responseSales.stan;
        String rrn = responseSales.rrn;
        String gpsCoordinate = GpsLocator.getInstance(this).latitude + "," + GpsLocator.getInstance(this).longitude;
        String isInvoicePmt = requestSales.isInvoicePmt;
        String requestIS2Json = null;
        // The invoice payload follows the same rule as in sendVoid: it is sent only for an invoice
        // payment with requestIS2 attached.
        if (isInvoicePmt != null && isInvoicePmt.equalsIgnoreCase("Y")) {
            if (requestSales.requestIS2 != null) {
                Gson gson = new Gson();
                String requestIS2 = gson.toJson(requestSales.requestIS2);
                requestIS2Json = Base64.encodeToString(requestIS2.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            }
        }

        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        String deviceKey = session.getDeviceKey();
        session.requestPaymentAuthorization(txnDTTime,
                amount,
                currency,
                deviceKey,
                stan,
                rrn,
                gpsCoordinate,
                "",
                "",
                "",
                null,
                mrn,
                isInvoicePmt,
                requestIS2Json,
                deviceKey).subscribe(new ResultHandler(this, 1));
    }
}
