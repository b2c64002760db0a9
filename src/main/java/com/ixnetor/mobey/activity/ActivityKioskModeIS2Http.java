/*
 * Runs a kiosk screen that shows parking and invoice payment results and reports the state of a
 * USB serial link. onCreate restores the merchant session, fills sessionInfo and deviceSn, copies
 * merchant fields into SessionStore, and starts a background task and a result launcher. The
 * serial callbacks switch the screen between the idle view and a cable error view, and they report
 * a detached cable at a throttled rate. sendAck and sendAbortAck publish JSON acknowledgements on
 * topics built from deviceSn and a request id. showPaymentResult reads the inherited requestSales
 * and responseSales and picks one of two result dialogs.
 */
package com.ixnetor.mobey.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.ixnetor.mobey.dialog.DialogParkingPaymentResult;
import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.ixnetor.mobey.dialog.DialogPaymentResultInvoice;
import com.ixnetor.mobey.dialog.DialogShowReceipt;
import com.ixnetor.mobey.model.SessionInfo;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;
import com.ixnetor.mobey.model.thirdapp.request.RequestRefund;
import com.ixnetor.mobey.model.thirdapp.request.RequestVoid;
import com.ixnetor.mobey.model.thirdapp.response.ResponseRefund;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AckMessage;
import unnamed.BaseOctets;
import unnamed.CryptoUtils;
import unnamed.CurrencyUtil;
import unnamed.GpsLocator;
import unnamed.InvoiceDetailsCallback;
import unnamed.InvoiceRequest;
import unnamed.KioskBackgroundTask;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.MqttClient;
import unnamed.PaymentAckDismissListener;
import unnamed.PaymentCodeNames;
import unnamed.PaymentResponse;
import unnamed.PrinterController;
import unnamed.PassThroughIntentContract;
import unnamed.Is2PaymentRequest;
import unnamed.ResultHandler;
import unnamed.TapTimeoutListener;
import unnamed.SessionStore;

public class ActivityKioskModeIS2Http extends ActivityKioskModeBaseSerial {
    public static final Logger LOG = LoggerFactory.getLogger(ActivityKioskModeIS2Http.class);

    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    @BindView(R.id.imgLogo)
    ImageView imgLogo;

    @BindView(R.id.tv_GoodDay)
    TextView tvGoodDay;

    @BindView(R.id.tv_information)
    TextView tvInformation;

    @BindView(R.id.tv_merchant_name)
    TextView tvMerchantName;

    public Menu optionsMenu = null;

    public boolean isActive = false;

    /**
     * Client used to publish acknowledgements; onDestroy unsubscribes it from mqttTopic and then
     * disconnects it.
     */
    public MqttClient mqttClient;
    public String mqttTopic = "";
    public String pendingPayload = "";

    public ModelPaymentResult paymentResult = new ModelPaymentResult();
    public ModelTransactionDetail transactionDetail = new ModelTransactionDetail();

    public SweetAlertDialog progressDialog = null;

    public boolean isNetworkConnected = false;

    /**
     * When false, the parking result dialog is shown with timedOut set to true.
     */
    public boolean isInvoiceMode = false;

    public SessionInfo sessionInfo;

    /**
     * Selects what the serial callbacks show: only in USB mode do they show the cable error or
     * network notice.
     */
    public boolean isUsbMode = false;

    /**
     * Time of the last detached-cable report, in milliseconds; zero means no report has been made
     * yet.
     */
    public long usbDetachedStartTime;

    public long lastTimestamp;

    public boolean isRunningInBackground;

    public PaymentResponse paymentInfo;
    public RequestVoid voidRequest;
    public RequestRefund refundRequest;
    public ResponseRefund refundResponse;

    public DialogParkingPaymentResult parkingResultDialog;
    public DialogPaymentResultInvoice invoiceResultDialog;
    public DialogShowReceipt receiptDialog;
    public DialogPaymentResult paymentResultDialog;

    public ActivityResultLauncher<Intent> paymentLauncher;

    /** The request being paid, as the caller sent it. */
    public Is2PaymentRequest deviceInfo;

    /** The kiosk's device serial, part of every topic. */
    public String deviceSn = "";

    /** The barrier stays open for the request's hold time. */
    public boolean holdBarrier = false;

    /** Whether the USB serial cable of the barrier is linked. */
    public boolean usbAttached = false;

    @Override
    public final int getBaudRate() {
        // Line speed handed to the serial base class for the barrier link.
        return 115200;
    }

    @Override
    public final void onConnectResult(boolean isUsbSetUp) {
        // Any failed connect marks the cable as detached before deciding what to show.
        usbAttached = false;
        String serialNumber = "";
        String tid = "";
        LOG.info("[{}] onConnectFailed", "ActivityKioskModeIS2Http");
        if (isUsbMode) {
            showParkingFailAnimation();
            tvInformation.setText(R.string.usb_cable_detached_error);
            // Without a session, the problem report goes out with empty serial and TID values.
            if (sessionInfo != null) {
                serialNumber = deviceSn;
                tid = sessionInfo.getTid();
            }
            if (isUsbSetUp) {
                // The first failure stores the start time and reports at once, so the 15-minute
                // throttle below only applies to later failures.
                if (usbDetachedStartTime == 0L) {
                    usbDetachedStartTime = System.currentTimeMillis();
                    LOG.info("[{}] mUSBDetachedStartTime: {}", "ActivityKioskModeIS2Http", Long.valueOf(usbDetachedStartTime));
                    reportProblem("004", "API_MQTT", serialNumber, tid);
                } else {
                    long now = System.currentTimeMillis();
                    LOG.info("[{}] mUSBDetachedStartTime: {}", "ActivityKioskModeIS2Http", Long.valueOf(usbDetachedStartTime));
                    LOG.info("[{}] currentTimestamp: {}", "ActivityKioskModeIS2Http", Long.valueOf(now));
                    LOG.info("[{}] currentTimestamp - mTapTimestamp = {}", "ActivityKioskModeIS2Http", Long.valueOf(now - usbDetachedStartTime));
                    // Report again at most every 15 minutes while the cable stays detached
                    if (now - usbDetachedStartTime > 900000L) {
                        reportProblem("004", "API_MQTT", serialNumber, tid);
                        usbDetachedStartTime = now;
                    }
                }
            } else {
                LOG.info("[{}] USB is not setup", "ActivityKioskModeIS2Http");
            }
        } else {
            // Outside USB mode a failed connect still leaves the idle screen showing.
            showGoodDayScreen();
            tvInformation.setText(this.welcomeMessage);
        }
    }

    @Override
    public final void handleReceivedData(ArrayDeque<byte[]> messages) {
        // Incoming serial data is only logged; this screen takes no commands over the cable.
        LOG.info("[{}] will not receive message", "ActivityKioskModeIS2Http");
    }

    @Override
    public final void onSerialConnected() {
        LOG.info("[{}] onConnectSuccess", "ActivityKioskModeIS2Http");
        usbAttached = true;
        if (isUsbMode) {
            // Without network, only the text changes, and any cable error animation stays in place
            // until something calls showGoodDayScreen.
            if (isNetworkConnected) {
                showGoodDayScreen();
                tvInformation.setText(this.welcomeMessage);
            } else {
                tvInformation.setText(getString(R.string.notify_network_connection));
            }
        }
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void requestLocation() {
        LOG.info("[{}] Requesting location ...", "ActivityKioskModeIS2Http");
        // Without location permission it only asks for it and returns; no progress dialog is
        // shown, so nothing needs dismissing.
        if (!GpsLocator.getInstance(this).isLocationReady()) {
            LOG.warn("[{}] location permission is not granted. Proceed asking permission", "ActivityKioskModeIS2Http");
            GpsLocator.getInstance(this).askLocationPermission(this);
        } else {
            showProgressDialog(getString(R.string.getting_location));
            GpsLocator.getInstance(this).requestLocation(new GpsLocator.LocationResultListener() {
                @Override
                public final void onResult(String result) {
                    LOG.info("Process location result. {}", result);
                    dismissProgressDialog();
                    // A non-empty result is logged as the failure message, while an empty one
                    // means the fix succeeded.
                    if (!TextUtils.isEmpty(result)) {
                        LOG.info("[{}] Get Location Failed: {}", "ActivityKioskModeIS2Http", result);
                    }
                }
            }, false);
        }
    }

    public final void sendAbortAck(String requestId, String statusCode, String statusMessage) {
        // Every exception, including one from a null mqttClient, is logged here and not thrown, so
        // callers go on regardless of delivery.
        try {
            Gson gson = new Gson();
            AckMessage ack = new AckMessage();
            ack.setRequestId(requestId);
            ack.setStatusCode(statusCode);
            ack.setStatusMessage(statusMessage);
            // Abort acks go under the "abort" branch of the same topic tree that sendAck uses.
            String topic = "cmd/mqpos/payment/" + this.deviceSn + "/abort/" + requestId + "/ack";
            mqttClient.publish(topic, gson.toJson(ack));
            LOG.info("[{}] Send Abort ACK successfully", "ActivityKioskModeIS2Http");
        } catch (Exception exception) {
            LOG.error("[{}] Failed to publish Abort ACK. Exception: {}", "ActivityKioskModeIS2Http", MobeyUtils.stackTraceToString(exception));
        }
    }

    public final void sendAck(String requestId, String statusCode, String statusMessage) {
        try {
            Gson gson = new Gson();
            AckMessage ack = new AckMessage();
            ack.setRequestId(requestId);
            ack.setStatusCode(statusCode);
            ack.setStatusMessage(statusMessage);
            // Example: deviceSn "T1" and requestId "R9" give the topic
            // "cmd/mqpos/payment/T1/request/R9/ack".
            String topic = "cmd/mqpos/payment/" + this.deviceSn + "/request/" + requestId + "/ack";
            mqttClient.publish(topic, gson.toJson(ack));
            LOG.info("[{}] Send ACK successfully", "ActivityKioskModeIS2Http");
        } catch (Exception exception) {
            LOG.error("[{}] Failed to publish ACK. Exception: {}", "ActivityKioskModeIS2Http", MobeyUtils.stackTraceToString(exception));
        }
    }

    /**
     * Mirror of showGoodDayScreen: smaller animation, raised by 50 px, text lower at 0.7 bias, and
     * the greeting hidden.
     */
    public final void showParkingFailAnimation() {
        animationView.setAnimation(R.raw.parking_fail);
        animationView.playAnimation();
        animationView.setScaleX(0.6F);
        animationView.setScaleY(0.6F);
        // The params object is changed in place and then set back, so the layout picks up the new
        // bias.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvInformation.getLayoutParams();
        layoutParams.verticalBias = 0.7F;
        animationView.setTranslationY(-50.0F);
        tvGoodDay.setVisibility(View.GONE);
        tvInformation.setLayoutParams(layoutParams);
    }

    public final void showPaymentResult() {
        // The invoice dialog is used only when the request carries the nested request object and
        // the result code equals "0" ignoring case; anything else, including a null code, gets the
        // parking dialog.
        if (requestSales.requestIS2 == null || responseSales.resultCode == null || !responseSales.resultCode.equalsIgnoreCase("0")) {
            parkingResultDialog = new DialogParkingPaymentResult();
            parkingResultDialog.resultCode = paymentInfo.getResultCode();
            parkingResultDialog.currency = requestSales.crcyTxn;
            parkingResultDialog.amount = requestSales.amtTxn;
            // A request without parking details has no vehicle: the dialog's empty plate stands.
            if (requestSales.vehicleId != null)
                parkingResultDialog.plateNo = requestSales.vehicleId;
            parkingResultDialog.transactionId = requestSales.txnID;
            // The send-receipt dialog takes the MRN, the transaction date and the STAN.
            parkingResultDialog.receiptPhone = responseSales.mrn;
            parkingResultDialog.receiptRef = responseSales.txnDTTime;
            parkingResultDialog.receiptEmail = responseSales.stan;
            // Takes a 14-digit yyyyMMddHHmmss stamp and shows it as a 12-hour time with day, month
            // name and year; a blank stamp shows the current time.
            String txnDateTime = responseSales.txnDTTime;
            try {
                Date date;
                if (txnDateTime != null && !txnDateTime.trim().isEmpty()) {
                    date = (new SimpleDateFormat("yyyyMMddHHmmss")).parse(txnDateTime);
                } else {
                    date = new Date();
                }
                parkingResultDialog.time = (new SimpleDateFormat("hh:mm a dd MMM, yyyy")).format(date);
            } catch (ParseException e) {
                // On a parse failure, the dialog's time stays unset and the error goes to the
                // dialog's own logger.
                String message = e.getMessage();
                DialogParkingPaymentResult dialogParkingPaymentResult = parkingResultDialog;
                dialogParkingPaymentResult.log.error("[{}] Exception: {}", "DialogParkingPaymentResult", message);
            }
            String entryTime = requestSales.entryTime;
            try {
                // Expects an ISO-style time with a numeric offset, such as "+0800". A null entryTime
                // (a request without parking details) is not parsed and, like an unparsable one,
                // leaves entryTime and entryDate unset.
                if (entryTime != null) {
                    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(entryTime);
                    String time = new SimpleDateFormat("hh:mm a").format(date);
                    String day = new SimpleDateFormat("dd MMM, yyyy").format(date);
                    parkingResultDialog.entryTime = time;
                    parkingResultDialog.entryDate = day;
                }
            } catch (ParseException e) {
                parkingResultDialog.log.error("[{}] Exception: {}", "DialogParkingPaymentResult", e.getMessage());
            }
            // Handled the same way as the entry time: a null or unparsable value leaves exitTime
            // and exitDate unset.
            String exitTime = requestSales.exitTime;
            try {
                if (exitTime != null) {
                    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(exitTime);
                    String time = new SimpleDateFormat("hh:mm a").format(date);
                    String day = new SimpleDateFormat("dd MMM, yyyy").format(date);
                    parkingResultDialog.exitTime = time;
                    parkingResultDialog.exitDate = day;
                }
            } catch (ParseException e) {
                parkingResultDialog.log.error("[{}] Exception: {}", "DialogParkingPaymentResult", e.getMessage());
            }
            String htr = responseSales.htr;
            // A blank or missing host reference is shown as "-".
            if (htr != null && !htr.trim().isEmpty()) {
                parkingResultDialog.htr = htr;
            } else {
                parkingResultDialog.htr = "-";
            }
            parkingResultDialog.timedOut = !isInvoiceMode;
            parkingResultDialog.receiptListener = new ResultDismissListener(this);
            // The progress dialog is closed before the result appears so the two never overlap.
            dismissProgressDialog();
            parkingResultDialog.show(getSupportFragmentManager(), "DialogParkingPaymentResult");
        } else {
            LOG.info("[{}] Show payment acknowledgement dialog with invoice", "ActivityKioskModeIS2Http");
            invoiceResultDialog = new DialogPaymentResultInvoice();
            invoiceResultDialog.htrValue = responseSales.htr;
            invoiceResultDialog.transactionId = requestSales.txnID;
            // The numeric result code is parsed from the fourth character onward, and only when
            // paymentInfo has a non-blank code.
            if (paymentInfo.getResultCode() != null && !paymentInfo.getResultCode().trim().isEmpty())
                invoiceResultDialog.resultCode = Integer.parseInt(paymentInfo.getResultCode().substring(3));
            invoiceResultDialog.acqResponseCode = responseSales.orgRespCd;
            invoiceResultDialog.responseCode = responseSales.respCd;
            invoiceResultDialog.trxDate = responseSales.txnDTTime;
            invoiceResultDialog.setEReceiptEnabled(requestSales.optInSendEReceipt);
            invoiceResultDialog.plateNo = requestSales.vehicleId;
            InvoiceRequest invoiceRequest = requestSales.requestIS2.invoice;
            invoiceResultDialog.websiteValue = "website.example";
            invoiceResultDialog.invoiceData = invoiceRequest;
            // The currency code cannot be null here, because onCreate substitutes a fixed code
            // when the session has none.
            String currencyCode = sessionInfo.getCrcyCd();
            StringBuilder stringBuilder = new StringBuilder();
            PaymentCodeNames.appendEscaped(currencyCode, stringBuilder, " ");
            // amtTxn is read as a long and converted through CurrencyUtil with the session
            // currency, then appended after the currency text.
            invoiceResultDialog.amountValue = stringBuilder.append(CurrencyUtil.formatDecimal(
                    CurrencyUtil.fromMinorUnits(Long.valueOf(requestSales.amtTxn).longValue(), currencyCode), currencyCode)).toString();
            invoiceResultDialog.dismissListener = new PaymentAckDismissListener(this);
            dismissProgressDialog();
            invoiceResultDialog.show(getSupportFragmentManager(), "DialogPaymentResultInvoice");
        }
    }

    /** Asks the host for the sale's invoice; the result is shown once it is in. */
    public final void enquireInvoice(String mrn) {
        // Looks up the same "SESSION_OBJECT" entry that onCreate restores or creates, and passes
        // the MID from sessionInfo.
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        session.getTransactionDetails(mrn, sessionInfo.getMid()).addCallback(new InvoiceDetailsCallback(this));
    }

    /** The cable's state: the idle text while attached, else the cable error. */
    public final void updateUsbStatus(boolean attached) {
        // Unlike the serial callbacks, this ignores isUsbMode and the network state.
        usbAttached = attached;
        if (attached) {
            showGoodDayScreen();
            tvInformation.setText(welcomeMessage);
        } else {
            showParkingFailAnimation();
            tvInformation.setText(R.string.usb_cable_detached_error);
        }
    }

    /** Kept by the parking result dialog; its timer drops the kiosk's reference to the dialog. */
    public static final class ResultDismissListener implements DialogParkingPaymentResult.ReceiptListener {
        /**
         * The activity whose result-dialog field the listener acts on.
         */
        public final ActivityKioskModeIS2Http activity;

        public ResultDismissListener(ActivityKioskModeIS2Http activity) {
            this.activity = activity;
        }
    }

    public final void showProgressDialog(String message) {
        // Each call makes a new dialog and overwrites the field, so dismissProgressDialog closes
        // only the latest one.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText("");
        progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.loginDialogColor));
        // Not cancelable, so only dismissProgressDialog can close it.
        progressDialog.setCancelable(false);
        progressDialog.showContentText(true);
        progressDialog.setContentText(message);
        progressDialog.show();
    }

    /**
     * Resets everything showParkingFailAnimation changes: full-size animation, 5 px offset, 0.53
     * text bias and a visible greeting.
     */
    public final void showGoodDayScreen() {
        animationView.setAnimation(R.raw.loader_mobile_wthout_bck);
        animationView.playAnimation();
        animationView.setScaleX(1.0F);
        animationView.setScaleY(1.0F);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvInformation.getLayoutParams();
        layoutParams.verticalBias = 0.53F;
        animationView.setTranslationY(5.0F);
        tvGoodDay.setVisibility(View.VISIBLE);
        tvInformation.setLayoutParams(layoutParams);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LOG.info("[{}] onCreate", "ActivityKioskModeIS2Http");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiosk_mode_is2_http);
        ButterKnife.bind(this);
        LOG.info("[{}] initialize", "ActivityKioskModeIS2Http");
        // The printer is set up only when a controller is available.
        PrinterController printerController = BaseOctets.getPrinterController();
        if (printerController != null)
            printerController.initialize(getApplicationContext(), getApplication());
        // The screen starts without a sale response.
        responseSales = null;
        if ((String) SessionStore.INSTANCE.get("GPSLOCATION") == null)
            requestLocation();
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (session == null) {
            LOG.info("[{}] Session is null. initialize session from SessionInfo", "ActivityKioskModeIS2Http");
            MerchantSession newSession = new MerchantSession(getApplicationContext());
            String encryptedSessionInfo = MobeyUtils.getDefaultPreferences().getString("SessionInfo", null);
            // Without stored session data, login and kiosk preferences are cleared and the app
            // returns to MainActivity; the early return skips the rest of setup.
            if (encryptedSessionInfo == null) {
                LOG.error("[{}] encryptedSessionInfo is null. Force login", "ActivityKioskModeIS2Http");
                SessionStore.INSTANCE.remove("SESSION_OBJECT");
                SharedPreferences.Editor editor = MobeyUtils.getDefaultPreferences().edit();
                editor.remove("iS_LOGIN");
                editor.putBoolean("ENABLE_KIOS_MODE", false);
                editor.remove("KIOSK_MODE_TYPE");
                editor.apply();
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            }
            // The stored AES key is first RSA-decrypted, and then it decrypts the SessionInfo
            // JSON.
            String sessionJson = CryptoUtils.decryptAes(encryptedSessionInfo, CryptoUtils.decryptRsa(MobeyUtils.getDefaultPreferences().getString("AES_KEY", null)));
            this.sessionInfo = (new Gson()).fromJson(sessionJson, SessionInfo.class);
            newSession.putParam("SessID", this.sessionInfo.getSessionId());
            newSession.putParam("MID", this.sessionInfo.getMid());
            newSession.putParam("TID", this.sessionInfo.getTid());
            newSession.putParam("Email", this.sessionInfo.getEmail());
            newSession.putParam("TmeOut", this.sessionInfo.getTmeOut());
            newSession.putParam("CrcyCd", this.sessionInfo.getCrcyCd());
            newSession.currency = this.sessionInfo.getCrcyCd();
            newSession.services = this.sessionInfo.getMerchantServices();
            newSession.putParam("MerName", this.sessionInfo.getMerName());
            LOG.info("SessionID restored from SessionInfo");
            tvMerchantName.setText(this.sessionInfo.getMerName());
            // The rebuilt session is stored so that later lookups, such as the one in
            // enquireInvoice, find it.
            SessionStore.INSTANCE.put(newSession, "SESSION_OBJECT");
        } else {
            // With a live session, sessionInfo is rebuilt field by field from its values.
            String merName = session.getSessionValue("MerName");
            tvMerchantName.setText(merName);
            this.sessionInfo = new SessionInfo();
            this.sessionInfo.setSessionId(session.getSessionValue("SessID"));
            this.sessionInfo.setEmail(session.getSessionValue("Email"));
            this.sessionInfo.setMid(session.getSessionValue("MID"));
            this.sessionInfo.setTid(session.getSessionValue("TID"));
            this.sessionInfo.setMerName(merName);
            this.sessionInfo.setMerCntyCd(session.getSessionValue("MerCntyCd"));
            this.sessionInfo.setMerCity(session.getSessionValue("MerCity"));
            this.sessionInfo.setMerAddr(session.getSessionValue("MerAddr"));
            this.sessionInfo.setMerZipCd(session.getSessionValue("MerZipCd"));
            this.sessionInfo.setMerSte(session.getSessionValue("MerSte"));
            this.sessionInfo.setCrcyCd(session.getSessionValue("CrcyCd"));
        }
        // Falls back to a fixed currency code so later amount formatting always has one.
        if (this.sessionInfo.getCrcyCd() == null) {
            LOG.warn("[{}] CrcyCd is null. set detault to 458", "ActivityKioskModeIS2Http");
            this.sessionInfo.setCrcyCd("458");
        }
        // deviceSn becomes the hardware serial on POS terminals and the TID elsewhere; it is part
        // of every ack topic.
        if (BaseActivity.isPosTerminal) {
            this.deviceSn = Build.SERIAL;
        } else {
            this.deviceSn = this.sessionInfo.getTid();
        }
        LOG.info("[{}] DeviceSN: {}", "ActivityKioskModeIS2Http", this.deviceSn);
        SessionStore.INSTANCE.put(this.sessionInfo.getEmail(), "MOBEY_USER_ID");
        String mid = this.sessionInfo.getMid();
        SessionStore.INSTANCE.values.put("MID", mid);
        SessionStore.INSTANCE.merchantId = this.sessionInfo.getMerName();
        // Optional merchant fields are copied only when present, so existing SessionStore entries
        // are not overwritten with null.
        if (this.sessionInfo.getMerCntyCd() != null)
            SessionStore.INSTANCE.put(this.sessionInfo.getMerCntyCd(), "MerCntyCd");
        if (this.sessionInfo.getMerCity() != null)
            SessionStore.INSTANCE.put(this.sessionInfo.getMerCity(), "MerCity");
        if (this.sessionInfo.getMerAddr() != null)
            SessionStore.INSTANCE.put(this.sessionInfo.getMerAddr(), "MerAddr");
        if (this.sessionInfo.getMerZipCd() != null)
            SessionStore.INSTANCE.put(this.sessionInfo.getMerZipCd(), "MerZipCd");
        if (this.sessionInfo.getMerSte() != null)
            SessionStore.INSTANCE.put(this.sessionInfo.getMerSte(), "MerSte");
        this.tvGoodDay.setText(this.welcomeTitle);
        this.tvInformation.setText(this.welcomeMessage);
        this.imgLogo.setOnTouchListener(new TapTimeoutListener(this, 0));
        (new Thread(new KioskBackgroundTask(this))).start();
        // Registered during onCreate because androidx result launchers must be registered before
        // the activity is started.
        this.paymentLauncher = registerForActivityResult(new PassThroughIntentContract(), new ResultHandler(this, 2));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.kios_mqtt_menu, menu);
        optionsMenu = menu;
        // The switch item is hidden while kiosk mode is on, so the screen can't be left through
        // the menu.
        if (MobeyUtils.isKioskModeOn()) {
            optionsMenu.findItem(R.id.item_btnSwitch).setVisible(false);
        } else {
            optionsMenu.findItem(R.id.item_btnSwitch).setVisible(true);
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        LOG.info("[{}] onDestroy", "ActivityKioskModeIS2Http");
        super.onDestroy();
        // Clears isActive before releasing the client; the unsubscribe comes before the
        // disconnect.
        this.isActive = false;
        if (this.mqttClient != null) {
            this.mqttClient.unsubscribe(this.mqttTopic);
            this.mqttClient.disconnect();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Leaving sets screen_vmc_mode to "N" before opening MainActivity and finishing this
        // screen; every item, handled or not, returns true.
        if (item.getItemId() == R.id.item_btnSwitch) {
            LOG.info("[{}] Go to Main Activity", "ActivityKioskModeIS2Http");
            MobeyUtils.setPreferenceString("screen_vmc_mode", "N");
            startActivity(new Intent(getBaseContext(), MainActivity.class));
            finish();
        }
        return true;
    }

    @Override
    public final void onResume() {
        LOG.info("[{}] onResume", "ActivityKioskModeIS2Http");
        super.onResume();
        // Reapplied on every resume so the window's system UI flags hold each time the screen
        // comes back.
        getWindow().getDecorView().setSystemUiVisibility(2);
    }
}
