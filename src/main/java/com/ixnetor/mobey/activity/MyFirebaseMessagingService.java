/*
 * Handles Firebase Cloud Messaging pushes. onMessageReceived clears its per-message fields, copies
 * known data keys into them, and reads an indicator from the JSON "content" value. Indicator 1
 * asks for log files: uploadLogFile creates a single-thread executor, sendLogFile checks the
 * content against signedMessage, collectMatchingFiles gathers files, and a FileUploadTask runs on
 * that executor. Indicators 2 and 3 send broadcasts. Any other value treats the message as a QR
 * payment result, which is broadcast, handed to MainActivity or posted as a notification. The
 * helpers read the fields that onMessageReceived has just filled.
 */
package com.ixnetor.mobey.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.ixnetor.mobey.fragment.FragmentQRLongpay;
import com.ixnetor.mobey.fragment.FragmentQRStatic;
import com.ixnetor.mobey.model.FileUploadModel;
import com.ixnetor.mobey.model.QRTransaction;
import com.ixnetor.mobey.model.SelectedFile;
import com.finexuscards.yippiepos.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.MobeyUtils;
import unnamed.CurrencyUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.FileUploadTask;
import unnamed.VoiceEngine;
import unnamed.EncryptedPreferences;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Static, so it is shared by every service instance. Each log request shuts the previous
     * executor down, which lets queued uploads finish but accepts no new ones, then installs a
     * fresh one.
     */
    public static ExecutorService executor;
    public final Logger logger;

    /**
     * These fields hold the current message only; they are nulled at the start of each
     * onMessageReceived. title and body also feed the notification built in refreshQrFragment.
     */
    public String title = null;
    public String body = null;
    public String amount = null;
    public String currency = null;
    public String merchantRefNo = null;
    public String txnStatus = null;
    public String serviceCode = null;
    public String transactionDate = null;
    public String rrn = null;
    public String stan = null;
    public String authId = null;
    public String paymentType = null;
    public String txnType = null;
    public String acqMid = null;
    public String acqTid = null;
    public String htr = null;
    public String fileId = null;
    public String date = null;
    public String indicator = null;
    public String signedMessage = null;
    public String signType = null;

    public MyFirebaseMessagingService() {
        logger = LoggerFactory.getLogger(MyFirebaseMessagingService.class);
    }

    /**
     * Each file in dir is tested against every key as a substring of its name. A match is read
     * fully and kept only if it is at most 524288 bytes (512 KiB) and MobeyUtils.isGzipFile
     * accepts it. A file whose name holds two keys is read and added once per key.
     */
    public static ArrayList collectMatchingFiles(String dir, String[] keyString) throws IOException {
        ArrayList matchingFiles = new ArrayList();
        File file = new File(dir);
        File[] files = file.listFiles();

        for (int i = 0; i < files.length; ++i) {
            File f = files[i];
            String[] keys = keyString;
            int keyCount = keyString.length;

            for (int k = 0; k < keyCount; ++k) {
                String keyStr = keys[k];
                if (f.getName().contains(keyStr)) {
                    byte[] bytes = MobeyUtils.readFileBytes(f);
                    boolean validSize = (long) bytes.length <= 524288L;
                    if (validSize && MobeyUtils.isGzipFile(bytes, f)) {
                        SelectedFile obj = new SelectedFile(f.getName(), f.length(), keyStr, "application/pdf", f);
                        matchingFiles.add(obj);
                        f.getName();
                    }
                }
            }
        }

        return matchingFiles;
    }

    /**
     * Acts only when signType is exactly "SHA256" and signedMessage is present. A fresh executor
     * is created before sendLogFile runs, because sendLogFile submits the upload to it.
     */
    public void uploadLogFile(String content) {
        Logger logger = this.logger;
        logger.info("UploadLogFile -START");

        try {
            String signType = this.signType;
            if (signType != null && signType.equals("SHA256")) {
                if (this.signedMessage != null) {
                    if (executor != null) {
                        executor.shutdown();
                    }

                    executor = Executors.newFixedThreadPool(1);
                    this.sendLogFile(content);
                } else {
                    logger.info("MAC Not Found");
                }
            }
        } catch (Exception e) {
            // After logging, the catch still calls sendLogFile, which makes its own MAC check
            // before uploading.
            e.getMessage();
            e.printStackTrace();
            logger.error("Exception  = {}", e);
            sendLogFile(content);
        }
    }

    /**
     * Posts only for status "0". Notification id 1 is reused, so a newer payment notice replaces
     * the older one.
     */
    public void refreshQrFragment() {
        if ("0".equals(this.txnStatus)) {
            Handler handler = new Handler(Looper.getMainLooper());
            // The payment notice is posted on the "Default" channel from the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "Default");
                    builder.setSmallIcon(android.R.drawable.ic_dialog_info);
                    builder.setContentTitle(title);
                    builder.setContentText(body);
                    builder.setAutoCancel(true);
                    NotificationManagerCompat.from(MyFirebaseMessagingService.this).notify(1, builder.build());
                }
            });
        }
    }

    /**
     * Reads the key asset in one read sized by available(). The upload starts only if
     * MobeyUtils.verifyHmacSha256 accepts arg, that key and signedMessage. The date field is split
     * on '|', so "A|B" gives two name keys. The task goes to the static executor, which
     * uploadLogFile must have created first.
     */
    public void sendLogFile(String arg) {
        Logger logger = this.logger;

        try {
            Context context = this.getApplicationContext();
            InputStream is = null;
            String secretKey = null;
            is = context.getAssets().open("secretkey.key");
            if (is != null) {
                try {
                    byte[] size = new byte[is.available()];
                    is.read(size);
                    secretKey = new String(size);
                } catch (Exception e) {
                    e.printStackTrace();
                    e.toString();
                    secretKey = "";
                } finally {
                    is.close();
                }
            }

            if (MobeyUtils.verifyHmacSha256(arg, secretKey, this.signedMessage)) {
                String[] dates = this.date.split("\\|");
                File logDir = new File(this.getFilesDir(), "logs");
                String logPath = logDir.getPath();
                String gzipLogPath = logPath + "/app." + MobeyUtils.getDateIso() + ".txt.gz";
                String dateIso = MobeyUtils.getDateIso();
                int dateCount = dates.length;

                // Today's log is compressed only when today is among the requested dates
                boolean checkDate = false;

                for (int i = 0; i < dateCount; ++i) {
                    String date = dates[i];
                    if (date.equals(dateIso)) {
                        checkDate = true;
                        break;
                    }
                }

                // Compression runs before collecting so today's new gzip file is among the
                // matches. Its name contains getDateIso(), the same string that matched a
                // requested date.
                if (checkDate) {
                    MobeyUtils.gzipFile(logPath + "/app.txt", gzipLogPath);
                }

                ArrayList fileList = collectMatchingFiles(logPath, dates);
                FileUploadModel fileModel = new FileUploadModel();
                fileModel.setSelectedFiles(fileList);
                fileModel.setFileId(this.fileId);
                FileUploadTask task = new FileUploadTask(fileModel, context);
                executor.execute(task);

            } else {
                logger.info("Invalid MAC");
            }
        } catch (Exception e) {
            // Any failure, including a missing asset, is only logged, and nothing is uploaded.
            logger.error("[{}] Unexpected error: {}", "FirebaseService", e.getMessage());
        }
    }

    /**
     * Fields are cleared first so values from an earlier message cannot leak into this one. Data
     * keys that are not listed below are ignored.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        this.logger.info("[{}] RECEIVED MESSAGE", "FirebaseService");

        super.onMessageReceived(remoteMessage);
        String content = null;
        this.title = null;
        this.body = null;
        this.indicator = null;
        this.amount = null;
        this.currency = null;
        this.merchantRefNo = null;
        this.txnStatus = null;
        this.serviceCode = null;
        this.transactionDate = null;
        this.rrn = null;
        this.stan = null;
        this.authId = null;
        this.paymentType = null;
        this.txnType = null;
        this.acqMid = null;
        this.acqTid = null;
        this.htr = null;
        this.fileId = null;
        this.date = null;
        this.signedMessage = null;
        this.signType = null;
        if (remoteMessage.getNotification() != null) {
            this.logger.info("[{}] Notification Message Title: {}. Body: {}", "FirebaseService", remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }

        if (!remoteMessage.getData().isEmpty()) {
            this.logger.info("[{}] Data Payload: {}", "FirebaseService", remoteMessage.getData());
        }

        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if ("AmtTxn".equals(key)) {
                this.amount = value;
            }

            if ("CrcyTxn".equals(key)) {
                this.currency = value;
            }

            if ("ServCde".equals(key)) {
                this.serviceCode = value;
            }

            if ("MRN".equals(key)) {
                this.merchantRefNo = value;
            }

            if ("TxnStat".equals(key)) {
                this.txnStatus = value;
            }

            if ("AuthIDResp".equals(key)) {
                this.authId = value;
            }

            if ("RRN".equals(key)) {
                this.rrn = value;
            }

            if ("STAN".equals(key)) {
                this.stan = value;
            }

            if ("TransactionDate".equals(key)) {
                this.transactionDate = value;
            }

            if ("PymtTyp".equals(key)) {
                this.paymentType = value;
            }

            if ("TxnTyp".equals(key)) {
                this.txnType = value;
            }

            if ("AcqMID".equals(key)) {
                this.acqMid = value;
            }

            if ("AcqTID".equals(key)) {
                this.acqTid = value;
            }

            if ("HTR".equals(key)) {
                this.htr = value;
            }

            if ("content".equals(key)) {
                content = value;
            }

            if ("signedMessage".equals(key)) {
                this.signedMessage = value;
            }

            if ("signType".equals(key)) {
                this.signType = value;
            }
        }

        this.logger.info("Content Data: " + content);
        if (content != null) {
            try {
                // If "indicator" is missing, getString throws, indicator stays null and the
                // message falls through to the payment branch. "purposeTyp" is read only to
                // require it; if it is missing, the indicator already read is kept.
                JSONObject json = new JSONObject(content);
                this.indicator = json.getString("indicator");
                json.getString("purposeTyp");
            } catch (JSONException e) {
                this.logger.error("[{}] JSONException: {}", "FirebaseService", e.getMessage());
            }
        }

        if ("1".equalsIgnoreCase(this.indicator)) {
            if (content != null) {
                try {
                    JSONObject json = new JSONObject(content);
                    // date, email and fileID must all be present, or the JSONException skips the
                    // upload. email is read only to require it.
                    this.date = json.getString("date");
                    json.getString("email");
                    this.fileId = json.getString("fileID");
                    this.uploadLogFile(content);
                } catch (JSONException e) {
                    this.logger.error("[{}] JSONException: {}", "FirebaseService", e.getMessage());
                }
            }
        } else if ("2".equalsIgnoreCase(this.indicator)) {
            this.logger.info("[{}] Send broadcast ACTION_UPDATE_PRODUCTS", "FirebaseService");
            // Indicator 2 uses a global broadcast, while indicator 3 below uses the local
            // broadcast manager.
            this.sendBroadcast(new Intent("ACTION_UPDATE_PRODUCTS"));
        } else if ("3".equalsIgnoreCase(this.indicator)) {
            this.logger.info("[{}] Send broadcast SESSION_TIMEOUT_ALERT", "FirebaseService");
            Intent timeoutIntent = new Intent("session_timeout_alert");
            LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(timeoutIntent);
        } else {
            // For status "0" the amount string is parsed with Long.valueOf and converted from
            // minor units for the currency before formatting. Statuses "1" and "2" get fixed
            // texts, and any other status leaves body null.
            this.title = "Sample POS";
            if ("0".equals(this.txnStatus)) {
                StringBuilder builder = new StringBuilder();
                builder.append(this.getString(R.string.you_have_received));
                builder.append(": ");
                builder.append(this.currency).append(" ");
                this.body = builder.append(CurrencyUtil.formatDecimal(
                        CurrencyUtil.fromMinorUnits(Long.valueOf(this.amount).longValue(), this.currency),
                        this.currency)).toString();
            } else if ("1".equals(this.txnStatus)) {
                this.body = "The transaction was declined";
            } else if ("2".equals(this.txnStatus)) {
                this.body = "The transaction was expired";
            }

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 26 and above, the "Default" channel used by refreshQrFragment must exist
            // before it posts. Importance 3 is NotificationManager.IMPORTANCE_DEFAULT.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notObject = new NotificationChannel("Default", "Default channel", 3);
                notificationManager.createNotificationChannel(notObject);
            }

            QRTransaction transaction = new QRTransaction();
            transaction.setMRN(this.merchantRefNo);
            transaction.setAmtTxn(this.amount);
            transaction.setCrcyTxn(this.currency);
            transaction.setTxnStat(this.txnStatus);
            transaction.setServCde(this.serviceCode);
            transaction.setTxnDT(this.transactionDate);
            transaction.setRRN(this.rrn);
            transaction.setSTAN(this.stan);
            transaction.setPaymentType(this.paymentType);
            transaction.setTrxnType(this.txnType);
            transaction.setAuthIDResp(this.authId);
            transaction.setHtr(this.htr);
            transaction.setMid(this.acqMid);
            transaction.setTid(this.acqTid);
            transaction.setRmrk1(this.title);
            transaction.setRmrk2(this.body);
            // A dynamic QR result is sent as Gson JSON in the "data" extra. It gets no
            // notification and no voice prompt.
            if ("STX".equalsIgnoreCase(this.paymentType) && "MQR".equalsIgnoreCase(this.txnType)) {
                Intent qrIntent = new Intent("LOCAL_BROADCAST_DYNAMIC_QR");
                Gson gson = (new GsonBuilder()).create();
                String json = gson.toJson(transaction);
                qrIntent.putExtra("data", json);
                LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(qrIntent);
            } else {
                // With no activity, nothing is shown, but the voice prompt below can still play.
                // The static QR screen always takes the transaction. The longpay screen takes it
                // only for service code "LQ", and every other case falls back to the notification.
                MainActivity activity = MainActivity.instance;
                if (activity != null) {
                    Fragment currentFragment = activity.currentFragment;
                    if (currentFragment instanceof FragmentQRStatic) {
                        activity.showLongpayReceived(transaction);
                    } else if (currentFragment instanceof FragmentQRLongpay) {
                        if ("LQ".equals(this.serviceCode)) {
                            MainActivity.instance.showLongpayReceived(transaction);
                        } else {
                            this.refreshQrFragment();
                        }
                    } else {
                        this.refreshQrFragment();
                    }
                }

                // Both voice flags must be on for the confirmation to be spoken.
                if (MobeyUtils.isVoicePaymentType("VOICE_ENABLED") && MobeyUtils.isVoicePaymentType("STATIC")) {
                    String voiceText = MobeyUtils.buildVoiceConfirmation(this.getApplicationContext(), transaction);
                    VoiceEngine.getInstance().speak(voiceText);
                }
            }
        }

    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        String newToken = "NEW_TOKEN: " + s;
        this.logger.info(newToken);
        // The raw token is saved through EncryptedPreferences; only the log line carries the
        // NEW_TOKEN prefix.
        EncryptedPreferences.setDeviceToken(s);
    }
}
