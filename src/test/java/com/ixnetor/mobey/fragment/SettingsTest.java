package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.finexuscards.yippiepos.R;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnetor.mobey.activity.ActivityKioskModeHttp;
import com.ixnetor.mobey.activity.AppSession;
import com.ixnetor.mobey.activity.MyFirebaseMessagingService;
import com.ixnetor.mobey.activity.SplashScreen;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import hoststub.HostState;
import unnamed.EncryptedPreferences;
import unnamed.MobeyUtils;

/**
 * The settings jobs, each from the app's start as a logged-in merchant, against the host stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Null until settings() or loggedIn() has started a session, which is why close() checks it.
     */
    AppSession app;

    @After
    public void close() {
        if (app != null) {
            app.close();
        }
        // these preferences outlive the test's application: later tests start without the
        // pushed device token
        EncryptedPreferences.prefs.edit().remove("deviceTokenEnc").commit();
    }

    /** Starts the app, logs the merchant in and opens the settings menu from the main menu. */
    FragmentSetting settings() {
        // On a second call the earlier session is closed first, so the new start sees only what
        // the first one saved.
        if (app != null) {
            app.close();
        }
        app = loggedIn();
        ((FragmentMainMenu) open(FragmentMainMenu.class)).rowSetting.performClick();
        return open(FragmentSetting.class);
    }

    /** The app started and the merchant logged in, on the main menu. */
    static AppSession loggedIn() {
        AppSession app = AppSession.start();
        // After login the app lands on the sale screen, not the menu.
        app.waitFor("the landing screen", () -> app.currentFragment() instanceof FragmentPayment);
        // back from the landing screen leads to the main menu
        app.activity.onBackPressed();
        app.waitFor("the main menu", () -> app.currentFragment() instanceof FragmentMainMenu);
        // the screens started so far (the news feed after the login) are not the test's
        while (shadowOf(app.activity).getNextStartedActivity() != null) {
        }
        // Any activities the login started have been drained from the shadow, so a later
        // getNextStartedActivity returns only what the test itself caused.
        return app;
    }

    <T> T open(Class<T> screen) {
        // isInstance also accepts subclasses of the requested screen.
        app.waitFor(screen.getSimpleName(), () -> screen.isInstance(app.currentFragment()));
        return screen.cast(app.currentFragment());
    }

    @Test
    public void generalSettingsLastAfterARestart() {
        settings().btnGeneral.performClick();
        FragmentSettingGeneral general = open(FragmentSettingGeneral.class);
        ((RadioButton) general.rdGroupGeneralTheme.getChildAt(1)).performClick();
        // Looked up again after the theme radio, so the later clicks go to the fragment shown now
        // rather than to the earlier reference.
        general = open(FragmentSettingGeneral.class);
        general.btnReceipt.performClick();
        // The second theme radio saves gr, and the receipt switch saves the string true, not a
        // boolean.
        assertEquals("gr", MobeyUtils.getLocalThemeColor());
        assertEquals("true", MobeyUtils.getDefaultPreferences().getString("IS_AUTO_RECEIPT_ENABLED", ""));
        ((RadioButton) general.rdGroupGeneralLanguage.getChildAt(1)).performClick();
        // Runs the queued work so the language choice is applied before the code is read.
        app.idle();
        assertEquals("ms", MobeyUtils.getLocalLanguageCode());

        // A second settings() call restarts the app, and the choices below must be read back from
        // storage.
        settings().btnGeneral.performClick();
        FragmentSettingGeneral reopened = open(FragmentSettingGeneral.class);
        assertTrue(((RadioButton) reopened.rdGroupGeneralTheme.getChildAt(1)).isChecked());
        assertFalse(((RadioButton) reopened.rdGroupGeneralTheme.getChildAt(0)).isChecked());
        assertTrue(reopened.btnReceipt.isChecked());
        // the screens come back in the chosen language
        assertTrue(((RadioButton) reopened.rdGroupGeneralLanguage.getChildAt(1)).isChecked());
        assertEquals("ms", app.activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void turningBiometricLoginOnRegistersItWithTheHost() {
        FragmentSetting menu = settings();
        ((ShadowBiometricManager) Shadow.extract(app.activity.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        menu.btnGeneral.performClick();
        FragmentSettingGeneral general = open(FragmentSettingGeneral.class);
        // The switch opens the biometric prompt, which the shadow then passes, and that success
        // leads to the password dialog.
        general.btnSwitch.performClick();
        app.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        app.idle();
        // the finger is accepted; the merchant confirms the password
        View confirm = general.getParentFragmentManager().findFragmentByTag("DialogConfirmPassword").getView();
        ((EditText) confirm.findViewById(R.id.txtPassword)).setText(AppSession.PASSWORD);
        confirm.findViewById(R.id.btn_confirm_password_done).performClick();
        // Registration ends with the string true saved under IS_BIOMETRIC_ENABLED, so the test
        // waits on that preference.
        app.waitFor("the registration", () -> "true".equals(MobeyUtils.getDefaultPreferences().getString("IS_BIOMETRIC_ENABLED", "")));
        String token = app.host.state.user(AppSession.EMAIL).accessToken;
        // The access token saved on the device must equal the one the host holds for the merchant.
        assertEquals(token, MobeyUtils.getDefaultPreferences().getString("AccessToken", ""));
        assertTrue(general.btnSwitch.isChecked());
    }

    /** The log files the host has received (name, text, file ID), in the order they came. */
    List<Map<String, String>> uploadedLogs() {
        List<Map<String, String>> uploads = new ArrayList<>();
        // The records are iterated under the list's own monitor, the same lock any writer
        // synchronising on the list takes.
        synchronized (app.host.state.records) {
            for (Map<String, String> record : app.host.state.records) {
                if ("uploadFile".equals(record.get("endpoint"))) {
                    uploads.add(record);
                }
            }
        }
        return uploads;
    }

    /** Whether the host has received today's app log, the one this run wrote from its start. */
    boolean appLogUploaded() {
        // Only a log written during this run contains the splash screen's onCreate line, so its
        // text tells today's app log from other files.
        return uploadedLogs().stream().anyMatch(log -> log.get("LogText").contains("[SplashScreen] onCreate"));
    }

    @Test
    public void reportingAProblemUploadsTheChosenLogsEncrypted() throws Exception {
        settings().btnReportProblem.performClick();
        FragmentSettingUploadFile upload = open(FragmentSettingUploadFile.class);
        // The screen lists a single summary row with the file count and total size.
        assertEquals(1, upload.adapter.getItemCount());
        // each label, then its value
        String files = upload.adapter.models.get(0).getTxtTotalFileToUpload();
        // For example Total files: 3 matches, while Total files: 0 does not, because the first
        // digit must be 1 to 9.
        assertTrue(files, files.matches("Total files: [1-9][0-9]*"));
        String size = upload.adapter.models.get(0).getTxtTotalSizeToUpload();
        // For example Total size: 1.2 KB or Total size: 512 B.
        assertTrue(size, size.matches("Total size: [0-9.,]+ [KMG]?B"));
        upload.selectAllDate.performClick();
        app.idle();
        upload.btnSubmit.performClick();
        // The latest dialog is the upload confirmation, and its file count must match the summary
        // row's.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(files, ((TextView) confirm.findViewById(R.id.txtTotalFiles)).getText().toString());
        String sizeShown = ((TextView) confirm.findViewById(R.id.txtTotalSize)).getText().toString();
        assertTrue(sizeShown, sizeShown.matches("Total size: [0-9.,]+ [KMG]?B"));
        confirm.findViewById(R.id.btnUploadOk).performClick();
        // After OK the app returns to the main menu while the upload goes on, so the upload is
        // awaited separately.
        open(FragmentMainMenu.class);
        // the host decrypts each file with its RSA key and the AES key wrapped in it
        app.waitFor("the upload", this::appLogUploaded);
    }

    /** A log the host keeps refusing is sent three times, as when the host can't be reached, and no more. */
    @Test
    public void aLogTheHostKeepsRefusingIsSentThreeTimesOnly() throws Exception {
        FragmentSetting menu = settings();
        AtomicInteger sent = new AtomicInteger();
        // Every upload attempt is counted and refused with code 30, so each file is retried.
        app.host.register("uploadFile", request -> {
            sent.incrementAndGet();
            return HostState.reply("30", "Checksum mismatch");
        });
        menu.btnReportProblem.performClick();
        FragmentSettingUploadFile upload = open(FragmentSettingUploadFile.class);
        // Only the digits are kept, for example Total files: 3 gives 3.
        int files = Integer.parseInt(upload.adapter.models.get(0).getTxtTotalFileToUpload().replaceAll("[^0-9]", ""));
        upload.selectAllDate.performClick();
        app.idle();
        upload.btnSubmit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUploadOk).performClick();
        // each try follows the reply to the one before by 3 s
        long deadline = System.currentTimeMillis() + 15000L * files;
        while (sent.get() < 3 * files && System.currentTimeMillis() < deadline) {
            app.idle();
            Thread.sleep(20);
        }
        // Waits 4.5 s more, longer than the 3 s gap, so a fourth try for any file would show up in
        // the count.
        long after = System.currentTimeMillis() + 4500;
        while (System.currentTimeMillis() < after) {
            app.idle();
            Thread.sleep(20);
        }
        // Exactly three sends per file: fewer means a retry was missing, more means retrying did
        // not stop.
        assertEquals(3 * files, sent.get());
    }

    /** Turns app-to-app mode on with HTTP and the given QR timeout, and answers yes to the restart. */
    FragmentSettingApp2AppMode chooseHttpMode(String qrTimeout) {
        settings().btnApp2App.performClick();
        FragmentSettingApp2AppMode mode = open(FragmentSettingApp2AppMode.class);
        // Turns the mode on, chooses HTTP, sets the QR timeout and a scale factor of 1.5, and
        // toggles the brightness switch before confirming.
        mode.btnSwitchArm.performClick();
        mode.rdHttp.performClick();
        mode.txtQrPaymentTime.setText(qrTimeout);
        mode.txtScaleFactor.setText("1.5");
        mode.swtBrightness.performClick();
        mode.btnConfirm.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the restart that the positive answer starts run before the caller checks it.
        app.idle();
        return mode;
    }

    @Test
    public void choosingAKioskModeRestartsTheAppIntoIt() {
        chooseHttpMode("90");
        assertEquals(90, MobeyUtils.getKioskQrTimeout());
        assertEquals("1.5", MobeyUtils.getScaleFactor());
        // Toggling the brightness switch saved automatic brightness as the string false.
        assertEquals("false", MobeyUtils.getDefaultPreferences().getString("IS_AUTO_SCREEN_BRIGHTNESS", ""));
        // The restart opens the splash screen, which in turn starts the HTTP kiosk activity.
        SplashScreen splash = app.next(app.activity, SplashScreen.class);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityKioskModeHttp.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aQrTimeoutOutside24To300SecondsIsRefusedAndNothingIsSaved() {
        FragmentSettingApp2AppMode mode = chooseHttpMode("301");
        // 301 is refused with the QR timeout error message.
        assertEquals(mode.getString(R.string.qr_payment_timeout_error), app.dialogMessage());
        // The timeout keeps its earlier value of 180, kiosk mode stays off and no restart activity
        // is started.
        assertEquals(180, MobeyUtils.getKioskQrTimeout());
        assertFalse(MobeyUtils.getDefaultPreferences().getBoolean("ENABLE_KIOS_MODE", false));
        assertNull(shadowOf(app.activity).getNextStartedActivity());
    }

    @Test
    public void aSavedVmcP5lModeShowsOnItsOwnRadio() {
        FragmentSetting menu = settings();
        // the mode the app-to-app settings saved last time
        MobeyUtils.setKioskModeType("APP2APP_MODE_TYPE_VMC_P5L");
        // The mode is saved before the screen opens, so the screen must read it when it is built.
        menu.btnApp2App.performClick();
        FragmentSettingApp2AppMode mode = open(FragmentSettingApp2AppMode.class);
        // the P5L radio, not the VMC one
        assertEquals(mode.rdVmcP5l.getId(), mode.rdGroupKiosModeArm.getCheckedRadioButtonId());
    }

    /**
     * Signs content the way the test's push messages are signed: HMAC-SHA256 keyed with the UTF-8
     * text of the app's secretkey.key asset, returned as lowercase hex.
     */
    static String hmac(String content) throws Exception {
        String secret;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("secretkey.key")) {
            secret = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
            // Each byte gives two hex digits, so the result is 64 characters, and %02x prints a
            // negative byte as its unsigned value, for example -1 as ff.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void pushMessagesUploadLogsUpdateProductsEndTheSessionAndTellOfPayments() throws Exception {
        app = loggedIn();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        String forged = "{\"indicator\":\"1\",\"purposeTyp\":\"UL\",\"date\":\"" + MobeyUtils.getDateIso()
                + "\",\"email\":\"merchant@example.com\",\"fileID\":\"6\"}";
        // The signature covers the content with fileID 7, while the forged message carries fileID
        // 6, so the signature does not match it.
        String content = forged.replace("\"6\"", "\"7\"");
        // a request signed for other content uploads nothing
        service.onMessageReceived(new RemoteMessage.Builder("host").addData("content", forged)
                .addData("signType", "SHA256").addData("signedMessage", hmac(content)).build());
        // Shutting the executor down and waiting for it ensures any work queued by the forged
        // message has finished before the test checks that nothing was uploaded.
        MyFirebaseMessagingService.executor.shutdown();
        assertTrue(MyFirebaseMessagingService.executor.awaitTermination(10, TimeUnit.SECONDS));
        assertTrue(uploadedLogs().isEmpty());
        service.onMessageReceived(new RemoteMessage.Builder("host").addData("content", content)
                .addData("signType", "SHA256").addData("signedMessage", hmac(content)).build());
        app.waitFor("the pushed upload", this::appLogUploaded);
        // The upload carries the fileID from the signed content.
        assertEquals("7", uploadedLogs().get(0).get("FileID"));

        // Indicator 2 with purpose PU is answered by an app-wide ACTION_UPDATE_PRODUCTS broadcast.
        service.onMessageReceived(new RemoteMessage.Builder("host").addData("content", "{\"indicator\":\"2\",\"purposeTyp\":\"PU\"}").build());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "ACTION_UPDATE_PRODUCTS".equals(i.getAction())));

        List<Intent> local = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                local.add(intent);
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // Both actions go to one receiver, so the order of the list below follows the order of the
        // messages.
        broadcasts.registerReceiver(receiver, new IntentFilter("session_timeout_alert"));
        broadcasts.registerReceiver(receiver, new IntentFilter("LOCAL_BROADCAST_DYNAMIC_QR"));
        // Indicator 3 with purpose ST is answered by a local session_timeout_alert broadcast.
        service.onMessageReceived(new RemoteMessage.Builder("host").addData("content", "{\"indicator\":\"3\",\"purposeTyp\":\"ST\"}").build());
        app.idle();
        assertEquals("session_timeout_alert", local.get(0).getAction());

        // A payment message with no content field and transaction type MQR is passed on as a
        // dynamic QR broadcast whose data includes the MRN.
        service.onMessageReceived(new RemoteMessage.Builder("host").addData("AmtTxn", "1250").addData("CrcyTxn", "458")
                .addData("TxnStat", "0").addData("PymtTyp", "STX").addData("TxnTyp", "MQR").addData("MRN", "M77").build());
        app.idle();
        assertEquals("LOCAL_BROADCAST_DYNAMIC_QR", local.get(1).getAction());
        assertTrue(local.get(1).getStringExtra("data").contains("M77"));

        // A payment of type SQR instead posts a notification in which AmtTxn 1250 shows as 12.50.
        service.onMessageReceived(new RemoteMessage.Builder("host").addData("AmtTxn", "1250").addData("CrcyTxn", "458")
                .addData("TxnStat", "0").addData("PymtTyp", "SQR").addData("TxnTyp", "STX").addData("MRN", "M78").build());
        app.idle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // the payment notice: "received" with the amount in major units
        assertTrue(shadowOf(notifications).getAllNotifications().stream().anyMatch(
                n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("12.50")));

        // A new token is stored in the encrypted preferences, and close() removes it again.
        service.onNewToken("token-42");
        assertEquals("token-42", EncryptedPreferences.getDeviceToken());
    }
}
