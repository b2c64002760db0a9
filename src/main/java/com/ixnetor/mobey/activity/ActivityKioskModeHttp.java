/*
 * Kiosk activity that takes payment requests over MQTT and publishes their results. onCreate
 * restores the merchant session, either from the in-memory SessionStore or by decrypting the
 * stored SessionInfo. If neither exists, it sends the user back to log in. From the session it
 * derives the device serial and client id and sets up the shared MqttClient. It then connects on a
 * background thread and subscribes to the request topic. The payment result returns through
 * onActivityResult, which shows a result dialog and publishes the response. onDestroy unsubscribes
 * and disconnects.
 */
package com.ixnetor.mobey.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.ixnetor.mobey.model.SessionInfo;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.BaseOctets;
import unnamed.CryptoUtils;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.MqttClient;
import unnamed.PaymentResponse;
import unnamed.PaymentResultListener;
import unnamed.PrinterController;
import unnamed.SessionStore;

public class ActivityKioskModeHttp extends ActivityKioskMode {

    public static final Logger logger = LoggerFactory.getLogger(ActivityKioskModeHttp.class);

    private static final String LOG_TAG = "ActivityKioskModeHttp";

    @BindView(R.id.tvInformation)
    TextView tvInformation;

    @BindView(R.id.tvMerchantName)
    TextView tvMerchantName;

    @BindView(R.id.lotAnimation)
    LottieAnimationView lotAnimation;

    /**
     * Filled by either branch of onCreate; the source of TID, MID, email and currency for the
     * topics and the session store.
     */
    public SessionInfo sessionInfo;

    public MqttClient mqttClient;
    /**
     * Cleared when the payment screen returns and when the activity is destroyed.
     */
    public boolean paymentPending = false;
    /**
     * Empty until onCreate builds it from deviceSerial; onDestroy unsubscribes whatever value it
     * holds.
     */
    public String requestTopic = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_epf);
        ButterKnife.bind(this);
        setupToolbar();

        final String clientId;
        final MqttClient mqttClient;

        final PrinterController printerController = BaseOctets.getPrinterController();
        // Printer setup is optional; with no controller the screen still runs.
        if (printerController != null) {
            printerController.initialize(getApplicationContext(), getApplication());
        }

        final SessionStore sessionStore = SessionStore.INSTANCE;
        final MerchantSession merchantSession = (MerchantSession) sessionStore.get("SESSION_OBJECT");
        if (merchantSession == null) {
            final MerchantSession userSession = new MerchantSession(getApplicationContext());

            final String encryptedSessionInfo = MobeyUtils.getDefaultPreferences().getString("SessionInfo", null);
            // With no stored session, the login flag is cleared and kiosk mode is turned off. The
            // app then returns to MainActivity, and this activity ends before any MQTT setup.
            if (encryptedSessionInfo == null) {
                logger.error("[{}] encryptedSessionInfo is null. Force login", LOG_TAG);
                sessionStore.remove("SESSION_OBJECT");
                SharedPreferences.Editor editor = MobeyUtils.getDefaultPreferences().edit();
                editor.remove("iS_LOGIN");
                editor.putBoolean("ENABLE_KIOS_MODE", false);
                editor.remove("KIOSK_MODE_TYPE");
                editor.apply();
                startActivity(new Intent(this, MainActivity.class));
                finish();

                return;
            }

            // Two-step decryption: the stored AES_KEY is RSA-decrypted, and that key AES-decrypts
            // the stored SessionInfo before parsing.
            sessionInfo = SessionInfo.parse(
                    CryptoUtils.decryptAes(
                            encryptedSessionInfo,
                            CryptoUtils.decryptRsa(
                                    MobeyUtils.getDefaultPreferences().getString("AES_KEY", null))));

            userSession.putParam("SessID", sessionInfo.getSessionId());
            userSession.putParam("MID", sessionInfo.getMid());
            userSession.putParam("TID", sessionInfo.getTid());
            userSession.putParam("Email", sessionInfo.getEmail());
            userSession.putParam("TmeOut", sessionInfo.getTmeOut());
            userSession.putParam("CrcyCd", sessionInfo.getCrcyCd());
            userSession.currency = sessionInfo.getCrcyCd();
            userSession.services = sessionInfo.getMerchantServices();
            userSession.putParam("MerName", sessionInfo.getMerName());

            logger.info("SessID: ***");

            tvMerchantName.setText(sessionInfo.getMerName());

            // Cached, so a later onCreate takes the else branch and skips decryption.
            sessionStore.put(userSession, "SESSION_OBJECT");
        } else {
            final String merName = merchantSession.getSessionValue("MerName");
            tvMerchantName.setText(merName);

            // Rebuilt from the cached session with only session id, email, MID, TID and currency;
            // other fields stay unset.
            sessionInfo = new SessionInfo();
            sessionInfo.setSessionId(merchantSession.getSessionValue("SessID"));
            sessionInfo.setEmail(merchantSession.getSessionValue("Email"));
            sessionInfo.setMid(merchantSession.getSessionValue("MID"));
            sessionInfo.setTid(merchantSession.getSessionValue("TID"));
            sessionInfo.setCrcyCd(merchantSession.getSessionValue("CrcyCd"));
        }

        // Either branch can leave the currency null, so a fixed code is used then.
        if (sessionInfo.getCrcyCd() == null) {
            logger.warn("[{}] CrcyCd is null. set default to 458", LOG_TAG);
            sessionInfo.setCrcyCd("458");
        }

        // The serial is part of both topics. Example: a non-POS device with TID "T1" gets the
        // request topic "cmd/mqpos/payment/T1/request".
        if (BaseActivity.isPosTerminal) {
            deviceSerial = Build.SERIAL; // Build Serial (POS)
        } else {
            deviceSerial = sessionInfo.getTid();
        }
        logger.info("[{}] DeviceSN: {}", LOG_TAG, deviceSerial);

        // Always built from the TID, even on POS terminals where the serial comes from Build.
        clientId = "mQPOS-" + sessionInfo.getTid();

        logger.info("[{}] clientId: {}", LOG_TAG, clientId);

        sessionStore.put(sessionInfo.getEmail(), "MOBEY_USER_ID");
        sessionStore.values.put("MID", sessionInfo.getMid());

        // Lazily create the shared MQTT client
        synchronized (MqttClient.class) {
            if (MqttClient.instance == null) {
                MqttClient.instance = new MqttClient();
            }
            mqttClient = MqttClient.instance;
        }
        this.mqttClient = mqttClient;
        // The shared client is re-initialised with this activity's client id, and its listener is
        // replaced, so messages now go to this activity.
        mqttClient.init(getApplicationContext(), clientId);
        this.mqttClient.listener = new MqttHttpListener(this);

        // Set before connecting, so that onDestroy always has the topic to drop
        requestTopic = "cmd/mqpos/payment/" + deviceSerial + "/request";

        // Create mqtt connections off the UI thread: retries every 200 ms until a connection
        // succeeds or the screen is destroyed, then subscribes. An interrupt is only logged and the
        // loop keeps going.
        new Thread(() -> {
            boolean connected = false;
            while (!connected && !isDestroyed()) {
                connected = this.mqttClient.connect();
                if (!connected) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        logger.error("[{}] Error: {}", LOG_TAG, e.getMessage());
                    }
                }
            }

            this.mqttClient.subscribe(requestTopic);
        }).start();
    }

    @Override
    public final void onDestroy() {
        logger.info("[{}] onDestroy", LOG_TAG);
        super.onDestroy();

        paymentPending = false;

        // Unsubscribes before disconnecting the shared client. Without a session onCreate returned
        // before making it.
        if (mqttClient != null) {
            mqttClient.unsubscribe(requestTopic);

            mqttClient.disconnect();
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String raw = "";
        if (data != null) {
            raw = data.getStringExtra("Data");
        }
        // The payment screen has closed, with or without a result intent.
        paymentPending = false;

        Gson gson = new Gson();
        ResponseSales responseSales = gson.fromJson(raw, ResponseSales.class);

        logger.info("[{}] Show payment acknowledgement dialog", LOG_TAG);
        final DialogPaymentResult df = new DialogPaymentResult();
        df.setEReceiptOption(requestSales.optInSendEReceipt);
        // Without a result (the payment screen left with Back) the dialog keeps its failure defaults.
        if (responseSales != null) {
            df.transactionDate = responseSales.txnDTTime;
            df.acqResponseCode = responseSales.orgRespCd;
            df.responseCode = responseSales.respCd;

            // resultCode must be a decimal string; Integer.parseInt throws otherwise.
            df.resultCode = Integer.parseInt(responseSales.resultCode);
            df.transactionId = responseSales.txnID;
            df.htrCode = responseSales.htr;
        }

        df.listener = new PaymentResultListener();
        df.show(getSupportFragmentManager(), "DialogPaymentResult");

        // Called even without a result; publishPaymentResponse logs any resulting exception
        // instead of publishing.
        publishPaymentResponse(raw);
    }

    // Publishes the payment result to the MQTT response topic
    public final void publishPaymentResponse(String rawTransResult) {
        try {
            Gson gson = new Gson();
            ResponseSales responseSales = gson.fromJson(rawTransResult, ResponseSales.class);
            PaymentResponse paymentResponse = PaymentResponse.from(responseSales);

            final String responseTopic = "cmd/mqpos/payment/" + deviceSerial + "/response/" + "" + paymentResponse.getId();
            mqttClient.publish(responseTopic, gson.toJson(paymentResponse));

        } catch (Exception e) {
            String message = "Exception: " + e;
            logger.error(message);
        }
    }
}
