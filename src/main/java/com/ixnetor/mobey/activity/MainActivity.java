/*
 * Hosts every screen of the point-of-sale app as a fragment inside one activity. A screen is
 * requested by posting an AppEvent on the default EventBus. onMessageEvent checks the session,
 * maps the event name to a fragment, sets toolbar and menu items, pushes the event on screenStack
 * and calls showFragment, which takes its title from the head of that stack. navigateBack and
 * returnToHome read the same stack to pick the next event, or to end the app. onCreate restores a
 * saved session from encrypted preferences into SessionStore before choosing the first screen, and
 * initTerminal loads reader configuration on POS terminals.
 */
package com.ixnetor.mobey.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.fragment.FragMoreFeatureConnectCardReader;
import com.ixnetor.mobey.fragment.FragMoreFeatureConnectCreditCard;
import com.ixnetor.mobey.fragment.FragPaymentConnectCardReader;
import com.ixnetor.mobey.fragment.FragPaymentConnectCreditCard;
import com.ixnetor.mobey.fragment.FragPaymentShowReceipt;
import com.ixnetor.mobey.fragment.FragSettingConnectBTPrinter;
import com.ixnetor.mobey.fragment.FragSettingConnectCardReader;
import com.ixnetor.mobey.fragment.FragmentAdditionalInformation;
import com.ixnetor.mobey.fragment.FragmentCashChequeFundTransferRefund;
import com.ixnetor.mobey.fragment.FragmentChangePasswordFirstLogin;
import com.ixnetor.mobey.fragment.FragmentChangePasswordFirstLoginSuccess;
import com.ixnetor.mobey.fragment.FragmentDailySales;
import com.ixnetor.mobey.fragment.FragmentDuitnowRefund;
import com.ixnetor.mobey.fragment.FragmentEnterAmount;
import com.ixnetor.mobey.fragment.FragmentEnterRecipientAccNo;
import com.ixnetor.mobey.fragment.FragmentFundTransferConfirmation;
import com.ixnetor.mobey.fragment.FragmentLogin;
import com.ixnetor.mobey.fragment.FragmentMainMenu;
import com.ixnetor.mobey.fragment.FragmentMiniMenuMode;
import com.ixnetor.mobey.fragment.FragmentMiniMenuModeSaleHistory;
import com.ixnetor.mobey.fragment.FragmentMoreFunctions;
import com.ixnetor.mobey.fragment.FragmentNewsFeed;
import com.ixnetor.mobey.fragment.FragmentPayment;
import com.ixnetor.mobey.fragment.FragmentPaymentResult;
import com.ixnetor.mobey.fragment.FragmentProductMenu;
import com.ixnetor.mobey.fragment.FragmentQRAlipay;
import com.ixnetor.mobey.fragment.FragmentQRAlipayConfirmation;
import com.ixnetor.mobey.fragment.FragmentQRAlipayPlus;
import com.ixnetor.mobey.fragment.FragmentQRAlipayPlusConfirmation;
import com.ixnetor.mobey.fragment.FragmentQRCode;
import com.ixnetor.mobey.fragment.FragmentQRDuitNow;
import com.ixnetor.mobey.fragment.FragmentQRDuitNowConfirmation;
import com.ixnetor.mobey.fragment.FragmentQRLongpay;
import com.ixnetor.mobey.fragment.FragmentQRLongpayPaymentReceivedDialog;
import com.ixnetor.mobey.fragment.FragmentQRStatic;
import com.ixnetor.mobey.fragment.FragmentRefund;
import com.ixnetor.mobey.fragment.FragmentRefundSuccess;
import com.ixnetor.mobey.fragment.FragmentSaleCompletion;
import com.ixnetor.mobey.fragment.FragmentSaleCompletionCardReader;
import com.ixnetor.mobey.fragment.FragmentSaleCompletionDetail;
import com.ixnetor.mobey.fragment.FragmentSaleCompletionInput;
import com.ixnetor.mobey.fragment.FragmentSaleCompletionSearch;
import com.ixnetor.mobey.fragment.FragmentSalesCompletionResult;
import com.ixnetor.mobey.fragment.FragmentSendEreceiptSuccess;
import com.ixnetor.mobey.fragment.FragmentSetting;
import com.ixnetor.mobey.fragment.FragmentSettingApp2AppMode;
import com.ixnetor.mobey.fragment.FragmentSettingChangeUserPassword;
import com.ixnetor.mobey.fragment.FragmentSettingChangeUserPasswordSuccess;
import com.ixnetor.mobey.fragment.FragmentSettingGeneral;
import com.ixnetor.mobey.fragment.FragmentSettingReportProblemSuccess;
import com.ixnetor.mobey.fragment.FragmentSettingStaticQRCode;
import com.ixnetor.mobey.fragment.FragmentSettingUploadFile;
import com.ixnetor.mobey.fragment.FragmentSettleAll;
import com.ixnetor.mobey.fragment.FragmentSettleAllSuccess;
import com.ixnetor.mobey.fragment.FragmentSettlementSearch;
import com.ixnetor.mobey.fragment.FragmentSettlementSelectHost;
import com.ixnetor.mobey.fragment.FragmentStaticQRApprovalHistory;
import com.ixnetor.mobey.fragment.FragmentStaticQRApprovalSummary;
import com.ixnetor.mobey.fragment.FragmentTransactionDetail;
import com.ixnetor.mobey.fragment.FragmentTransactionDetailStaticQRApproval;
import com.ixnetor.mobey.fragment.FragmentTransactionHistory;
import com.ixnetor.mobey.fragment.FragmentTransactionPIN;
import com.ixnetor.mobey.fragment.FragmentVisaRefund;
import com.ixnetor.mobey.fragment.FragmentVisaRefundSuccess;
import com.ixnetor.mobey.fragment.FragmentVoiceConfirmation;
import com.ixnetor.mobey.fragment.FragmentVoidTransaction;
import com.ixnetor.mobey.fragment.FragmentVoidTransactionSuccess;
import com.ixnetor.mobey.model.QRTransaction;
import com.ixnetor.mobey.model.SessionInfo;
import com.ixnetor.mobey.receiver.SessionTimeoutReceiver;
import com.finexuscards.yippiepos.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import androidx.core.app.ActivityCompat;
import unnamed.AlipayScanFragment;
import unnamed.PaymentHostClient;
import unnamed.ApiResultHolder;
import unnamed.AppEvent;
import unnamed.BackPressListener;
import unnamed.BaseOctets;
import unnamed.CryptoUtils;
import unnamed.CurrencyUtil;
import unnamed.DefaultReaderConfig;
import unnamed.EdcInitializer;
import unnamed.EncryptedPreferences;
import org.greenrobot.eventbus.EventBus;
import unnamed.FieldSpecs;
import unnamed.GpsLocator;
import unnamed.JsonResponseCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.MerchantInfo;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.NavigationListener;
import unnamed.PinSetupResultListener;
import unnamed.PosDevice;
import unnamed.PrinterController;
import unnamed.QRDuitNowConsumerScanFragment;
import unnamed.ReactiveSource;
import unnamed.RequestType;
import unnamed.ScannerFragment;
import unnamed.ScreenContext;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TerminalInitFailedRunnable;

/**
 * Also acts as the NavigationListener whose returnToHome sends the user back to the product menu
 * or the payment screen. showLongpayReceived passes this activity to its dialog as the callback.
 */
public class MainActivity extends BaseActivity implements NavigationListener {

    /**
     * Card reader, set in onCreate from DefaultReaderConfig.DEFAULT. It serves terminal start-up,
     * the connection-state icon, battery queries in navigateBack, disconnect on logout and reset
     * in onStop. No use in this class checks it for null, so onCreate must run first.
     */
    public PosDevice cardReaderManager;
    /**
     * Printer controller from BaseOctets.getPrinterController. It can be null, and every use in
     * this class checks for that. It is fetched again on each PRINTER_STATUS_CHANGE event.
     */
    public PrinterController printerManager;
    /**
     * Options menu captured in onCreateOptionsMenu. onMessageEvent changes item icons and
     * visibility without a null check, so it must be set before events reach that method.
     */
    public Menu menu = null;
    /**
     * Error dialog stored by showErrorDialog. Its OK button closes it, and onDestroy dismisses it
     * if it is still set.
     */
    public androidx.appcompat.app.AlertDialog progressDialog;
    public ScreenContext terminalHelper;
    /**
     * Static handle to the live activity, set in onCreate and again in onResume. logout and the
     * Bluetooth permission dialog reach the activity through it.
     */
    public static MainActivity instance;
    public final EventBus eventBus = EventBus.getDefault();
    /**
     * Fragment chosen for the screen being shown. onMessageEvent sets it before calling
     * showFragment, and the menu handlers and navigateBack branch on its type.
     */
    public Fragment currentFragment = null;
    /**
     * Cached fragments for the static QR history, transaction history, main menu and payment
     * screens. Each is created on its first visit and then reused, so its instance and state
     * survive between visits.
     */
    public FragmentStaticQRApprovalHistory staticQrApprovalHistoryFragment;
    public FragmentTransactionHistory transactionHistoryFragment;
    public FragmentMainMenu mainMenuFragment;
    public FragmentPayment paymentFragment;
    /**
     * Navigation history of AppEvent objects with the newest at the head; push, pop, peek and
     * getFirst all act on the head. onMessageEvent trims and pushes it, showFragment resets it for
     * login and payment, and navigateBack pops it.
     */
    public final ArrayDeque screenStack = new ArrayDeque();
    /**
     * Name of the event being handled. navigateBack compares the popped head against it to tell
     * whether that head is the screen now shown.
     */
    public String currentScreen = null;
    /**
     * Single progress dialog created in onCreate and reused by showProcessing. initTerminal and
     * onActivityResult show it with their own text.
     */
    public SweetAlertDialog loadingDialog = null;
    public TextView statusText;
    /**
     * Created once in onResume and registered there for the session-timeout broadcast; onPause
     * unregisters the same object.
     */
    public SessionTimeoutReceiver sessionTimeoutReceiver;
    public final Logger logger = LoggerFactory.getLogger(MainActivity.class);
    public Toolbar toolbar;
    /**
     * Session data decrypted and parsed from preferences in onCreate. It stays null when no saved
     * login is restored.
     */
    public SessionInfo sessionInfo;
    /**
     * The countdown text and timer of the session reminder dialog that MobeyApplication shows.
     */
    public TextView sessionExpiryText;
    public CountDownTimer sessionTimer;

    /**
     * Gives the fragment a fresh argument bundle holding appEvent.data under EVENT_DATA plus a
     * copy of every extra, replacing any arguments it had. For data "x" and extras {A=true}, the
     * fragment sees {EVENT_DATA="x", A=true}.
     */
    public static void putEventArguments(AppEvent appEvent, Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("EVENT_DATA", appEvent.data);
        bundle.putAll(appEvent.extras);
        fragment.setArguments(bundle);
    }

    /**
     * Runs TerminalInitFailedRunnable on the UI thread, so the terminal start-up callbacks can
     * call it from whatever thread they run on. runOnUiThread runs it at once when the caller is
     * already on that thread.
     */
    public static void postToUi(MainActivity activity) {
        activity.runOnUiThread(new TerminalInitFailedRunnable(activity));
    }

    /**
     * Static so the anonymous terminal callback can close the shared progress dialog;
     * loadingDialog must already exist.
     */
    public static void dismissLoadingDialog(MainActivity activity) {
        activity.loadingDialog.dismiss();
    }

    /**
     * Reads the locally stored language code and applies it only when it is en, ms or zh, compared
     * without case. Any other code leaves the current language unchanged.
     */
    public final void applyLanguage() {
        String languageCode = MobeyUtils.getLocalLanguageCode();
        if (languageCode.equalsIgnoreCase("en")) {
            setLanguage("en");
        } else if (languageCode.equalsIgnoreCase("ms")) {
            setLanguage("ms");
        } else if (languageCode.equalsIgnoreCase("zh")) {
            setLanguage("zh");
        }
    }

    /**
     * Resets navigation so login is the only entry: the stack is cleared, a MOBEY_LOGIN event is
     * pushed and the login fragment is shown. showFragment then clears the stack and pushes a
     * login event again, so the stack ends with exactly one MOBEY_LOGIN entry.
     */
    public final void showLoginScreen() {
        screenStack.clear();
        Fragment fragment = new FragmentLogin();
        AppEvent appEvent = new AppEvent("MOBEY_LOGIN", null, null);
        currentScreen = appEvent.name;
        screenStack.push(appEvent);
        showFragment(fragment);
    }

    /**
     * Commits the fragment into main_content and keeps screenStack in step with it. Login, the
     * first-login password change and payment restart the history; other fragment types keep the
     * stack's order. The title is read from the stack head at the end, so callers must push their
     * event before calling this.
     */
    public final void showFragment(Fragment fragment) {
        currentFragment = fragment;
        if (fragment instanceof FragmentLogin) {
            getSupportActionBar().hide();
            screenStack.clear();
            Intent intent = getIntent();
            String action = intent.getAction();
            // The activity may have been launched by another app with a SALES, VOID or REFUND
            // action, compared without case. In that case the launch extras go to the login
            // fragment flagged with INTENT_FROM_OTHER_APP, so the fragment receives the caller's
            // request data.
            if (action != null && (action.equalsIgnoreCase("com.finexuscards.yippiepos.SALES") ||
                    action.equalsIgnoreCase("com.finexuscards.yippiepos.VOID") ||
                    action.equalsIgnoreCase("com.finexuscards.yippiepos.REFUND"))) {
                AppEvent appEvent = new AppEvent("MOBEY_LOGIN", null, null);
                // getExtras returns null when the intent carries none; the new bundle keeps
                // putBoolean below from failing.
                Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
                appEvent.extras = extras;
                extras.putBoolean("INTENT_FROM_OTHER_APP", true);
                putEventArguments(appEvent, fragment);
                screenStack.push(appEvent);
            } else {
                screenStack.push(new AppEvent("MOBEY_LOGIN", null, null));
            }
        }
        // The first-login password change hides the action bar and empties the stack without
        // pushing an event.
        if (fragment instanceof FragmentChangePasswordFirstLogin) {
            getSupportActionBar().hide();
            screenStack.clear();
        }
        // Opening payment makes it the root. The stack is cleared and a MENU_PAYMENT event is
        // pushed carrying the user id and HAS_JUST_LOGGED_IN true. Its arguments replace any the
        // caller set on the fragment.
        if (fragment instanceof FragmentPayment) {
            screenStack.clear();
            Context applicationContext = getApplicationContext();
            getApplicationContext();
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("MOBEY_PREFERENCE", 0);
            SessionStore sessionStore = SessionStore.INSTANCE;
            // The stored MOBEY_USER_ID value is itself the preferences key, so it must be present
            // in SessionStore or toString fails. The string saved under that key, or null, becomes
            // the event data.
            String userId = sharedPreferences.getString(sessionStore.get("MOBEY_USER_ID").toString(), null);
            // SessionStore.put takes the value first and the key second. The product menu
            // sets this key back to "false".
            sessionStore.put("true", "IS_FROM_PAYMENT");
            AppEvent appEvent = new AppEvent("MENU_PAYMENT", userId, "lbl_payment");
            appEvent.extras.putBoolean("HAS_JUST_LOGGED_IN", true);
            putEventArguments(appEvent, fragment);
            screenStack.push(appEvent);
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (!(fragment instanceof FragmentLogin) && !(fragment instanceof FragmentMainMenu)) {
            // Covers a product menu opened right after login. The flag stays true in the
            // fragment's own copy of the arguments but is cleared on the head-of-stack event, so a
            // later repost of that event no longer carries it. getArguments is not null-checked,
            // and every path in this class gives this fragment arguments.
            if (fragment instanceof FragmentProductMenu) {
                if (fragment.getArguments().getBoolean("HAS_JUST_LOGGED_IN", false)) {
                    ((AppEvent) screenStack.getFirst()).extras.putBoolean("HAS_JUST_LOGGED_IN", false);
                }
            } else if (fragment instanceof FragmentPaymentResult) {
                // The payment result screen hides the action bar, which onMessageEvent has just
                // shown for this event.
                getSupportActionBar().hide();
            }
        }
        // replace leaves only this fragment in main_content; commit schedules the change rather
        // than running it at once.
        transaction.replace(R.id.main_content, fragment, null);
        transaction.commit();
        // The title comes from the head of screenStack, not from the fragment. onMessageEvent
        // pushes its event before calling here, so the new screen's title resource name is looked
        // up and drawn in white. A null or blank title keeps the previous one.
        String titleName = ((AppEvent) screenStack.peek()).title;
        if (titleName != null && titleName.trim().length() > 0) {
            getApplicationContext();
            setTitle(Html.fromHtml("<font color='#FFFFFF'>" + MobeyUtils.getStringResourceByName(titleName) + "</font>"));
        }
    }

    /**
     * Maps the stored theme code bl, gr or pl, compared without case, to a blue, gray or purple
     * action bar. Any other code keeps the current background.
     */
    public final void applyActionBarColor() {
        String themeColor = MobeyUtils.getLocalThemeColor();
        if (themeColor.equalsIgnoreCase("bl")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getApplicationContext().getResources().getColor(R.color.actionBarBlue)));
        } else if (themeColor.equalsIgnoreCase("gr")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getApplicationContext().getResources().getColor(R.color.actionBarGray)));
        } else if (themeColor.equalsIgnoreCase("pl")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getApplicationContext().getResources().getColor(R.color.actionBarPurple)));
        }
    }

    /**
     * Ends the session: disconnects reader and printer, sends a logout request if a session
     * exists, resets the session and app modes at once, and always returns to login. Stored login
     * data is removed in the request callback, on success or error. The reason is sent as
     * LogOutReas; the calls in this class pass "00" after an error dialog and "01" for a user
     * logout or an expired session.
     */
    public final void logout(String reason) {
        cardReaderManager.disconnect();
        PrinterController printerController = printerManager;
        if (printerController != null) {
            printerController.disconnect();
        }
        SessionStore sessionStore = SessionStore.INSTANCE;
        MerchantSession merchantSession = (MerchantSession) sessionStore.get("SESSION_OBJECT");
        String deviceToken = EncryptedPreferences.getDeviceToken();
        if (merchantSession != null) {
            // The parameters are copied before the session's params are set to null below. The
            // request therefore keeps the session id and other fields, even though the reset runs
            // right after sending.
            HashMap logoutParams = new HashMap(merchantSession.params);
            logoutParams.put("LogOutReas", reason);
            logoutParams.put("Token", deviceToken);
            PaymentHostClient apiClient = merchantSession.client;
            RequestType requestType = RequestType.LOGOUT_REQUEST;
            StringBuilder sb = new StringBuilder();
            // Posts to a URL built from apiClient.baseUrl and "logout". The outcome of the request
            // does not change what this method does next.
            apiClient.postRequestDefault(requestType, MiscUtils.appendTwoStrings(sb, apiClient.baseUrl, "logout"), logoutParams, FieldSpecs.emailAdvSpec).addCallback(new SingleCallback() {
                // A failed call still clears the saved session, login email key, recent reader
                // name, MPOSID, SessionInfo and login flag, so the device is logged out locally
                // either way. Only the success path also stops location tracking.
                @Override
                public final void onError(Throwable error) {
                    error.printStackTrace();
                    SessionStore.INSTANCE.remove("SESSION_OBJECT");
                    SharedPreferences.Editor edit = MobeyUtils.getDefaultPreferences().edit();
                    edit.remove("SESSION_OBJECT");
                    edit.remove(MobeyUtils.getLoginEmailKey());
                    edit.remove("PREF_RECENT_READER_NAME");
                    edit.remove("MPOSID");
                    edit.remove("SessionInfo");
                    edit.remove("iS_LOGIN");
                    edit.apply();
                }

                @Override
                public final void onSuccess(Object obj) {
                    // Does the same stored-data clean-up as onError, then stops periodic GPS
                    // updates and clears the kept location.
                    JSONObject response = (JSONObject) obj;
                    SessionStore store = SessionStore.INSTANCE;
                    store.remove("SESSION_OBJECT");
                    SharedPreferences.Editor edit = MobeyUtils.getDefaultPreferences().edit();
                    edit.remove("SESSION_OBJECT");
                    edit.remove(MobeyUtils.getLoginEmailKey());
                    edit.remove("PREF_RECENT_READER_NAME");
                    edit.remove("MPOSID");
                    edit.remove("SessionInfo");
                    edit.remove("iS_LOGIN");
                    edit.apply();
                    Context context = MainActivity.this;
                    GpsLocator gpsLocator = GpsLocator.getInstance(context.getApplicationContext());
                    // Cancelling with interruption also stops an update in progress; the field is
                    // nulled so no old handle remains.
                    Future<?> future = gpsLocator.periodicFuture;
                    if (future != null) {
                        future.cancel(true);
                    }
                    gpsLocator.periodicFuture = null;
                    GpsLocator gpsLocator2 = GpsLocator.getInstance(context.getApplicationContext());
                    // The callbacks are cleared while holding the list's own monitor.
                    synchronized (gpsLocator2.callbacks) {
                        gpsLocator2.callbacks.clear();
                    }
                    // Latitude 91 and longitude 181 lie outside the valid ±90 and ±180 degree
                    // ranges, and go with hasLocation false.
                    gpsLocator2.latitude = 91.0d;
                    gpsLocator2.longitude = 181.0d;
                    gpsLocator2.hasLocation = false;
                    gpsLocator2.errorMessage = "";
                    store.remove("GPSLOCATION");
                }
            });
            // Runs right after the request is sent. The history is dropped and the shared
            // MerchantSession is reset in place, so any code still holding it sees retries 0,
            // approval timeout 45, and no acquirers, currency, params or client.
            screenStack.clear();
            merchantSession.retries = 0;
            merchantSession.approvalTimeout = 45;
            merchantSession.acquirers = null;
            merchantSession.currency = null;
            merchantSession.params = null;
            merchantSession.client = null;
            // Mini menu mode and both kiosk mode flags are turned off together with the session.
            EncryptedPreferences.setMiniMenuMode(false);
            MobeyUtils.setKioskMode(false);
            MobeyUtils.setKioskModeIs2(false);
            sessionStore.remove("SESSION_OBJECT");
        }
        // Reached whether or not a session existed. It goes through the static instance, which
        // onCreate and onResume keep pointing at the live activity.
        instance.showLoginScreen();
    }

    /**
     * Shows an error alert whose OK button closes it. When shouldLogout is true it then logs out
     * with reason "00"; otherwise it dismisses progressDialog, the dialog this call stores.
     */
    public final void showErrorDialog(String msg, boolean shouldLogout) {
        progressDialog = MobeyUtils.createAlertDialog(this, getString(R.string.lbl_error), msg, getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                if (shouldLogout) {
                    logout("00");
                } else {
                    progressDialog.dismiss();
                }
            }
        }, null, null);
    }

    /**
     * Asks before leaving. Cancel only closes the dialog through CancelDialogListener; OK finishes
     * the activity and ends the whole process with System.exit(0).
     */
    public final void confirmExit() {
        String confirmContent = getString(R.string.confirmation_exit_app);
        CancelDialogListener sweetAlertDialog = new CancelDialogListener();
        SweetAlertDialog.OnSweetClickListener listener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public final void onClick(SweetAlertDialog sweetAlertDialog) {
                MainActivity.this.finish();
                System.exit(0);
            }
        };
        SweetAlertDialog sweetAlertDialog2 = new SweetAlertDialog(this, 0);
        sweetAlertDialog2.setCancelText(getString(R.string.btn_cancel));
        sweetAlertDialog2.setConfirmText(getString(R.string.btn_ok));
        sweetAlertDialog2.setContentText(confirmContent);
        sweetAlertDialog2.setTitleText(getString(R.string.confirmation));
        sweetAlertDialog2.setCancelClickListener(sweetAlertDialog);
        sweetAlertDialog2.setConfirmClickListener(listener);
        sweetAlertDialog2.show();
    }

    /**
     * Shows the Longpay payment-received dialog. Sixteen fields of the QR transaction are copied
     * into its arguments under the host's field names. Back and outside touches cannot cancel it,
     * and this activity is set as its callback.
     */
    public final void showLongpayReceived(QRTransaction qrTransaction) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        FragmentQRLongpayPaymentReceivedDialog fragment = new FragmentQRLongpayPaymentReceivedDialog();
        Bundle bundle = new Bundle();
        bundle.putString("AmtTxn", qrTransaction.getAmtTxn());
        bundle.putString("CrcyTxn", qrTransaction.getCrcyTxn());
        bundle.putString("MRN", qrTransaction.getMRN());
        bundle.putString("TxnDT", qrTransaction.getTxnDT());
        bundle.putString("STAN", qrTransaction.getSTAN());
        bundle.putString("servCde", qrTransaction.getServCde());
        bundle.putString("HTR", qrTransaction.getHtr());
        bundle.putString("Mid", qrTransaction.getMid());
        bundle.putString("Tid", qrTransaction.getTid());
        bundle.putString("TxnTyp", qrTransaction.getTrxnType());
        bundle.putString("RRN", qrTransaction.getRRN());
        bundle.putString("authIDResp", qrTransaction.getAuthIDResp());
        bundle.putString("BatchNo", qrTransaction.getBatchNo());
        bundle.putString("txnStat", qrTransaction.getTxnStat());
        bundle.putString("PymtTyp", qrTransaction.getPaymentType());
        bundle.putString("ThirdPartyPaymentId", qrTransaction.getThirdPartyPaymentId());
        // Style 1 is DialogFragment.STYLE_NO_TITLE, and theme 0 keeps the default theme.
        fragment.setStyle(1, 0);
        fragment.setArguments(bundle);
        fragment.setCancelable(false);
        fragment.callback = this;
        fragment.show(transaction, "FragmentQRLongpayPaymentReceivedDialog");
    }

    /**
     * Reuses the one loadingDialog with the given text. onCreate creates it before its first
     * initTerminal call, which calls this method.
     */
    public final void showProcessing(String processingString) {
        loadingDialog.showContentText(true);
        loadingDialog.setContentText(processingString);
        loadingDialog.show();
    }

    /**
     * Checks for the product menu anywhere in the history, comparing without case. If found, it is
     * requested again with the stored user id; onMessageEvent unwinds the stack to an existing
     * entry of the same name when such an event reaches it. Otherwise the history is cleared and
     * MENU_PAYMENT is posted. For a stack of [SCREEN_PAYMENT_SHOW_RECEIPT, MENU_PAYMENT], no
     * product menu is found, so payment is posted.
     */
    @Override
    public final void returnToHome() {
        boolean hasMatch = false;
        for (Object event : screenStack) {
            if (((AppEvent) event).name.equalsIgnoreCase("MENU_PRODUCT_MENU")) {
                hasMatch = true;
                break;
            }
        }
        if (hasMatch) {
            StringUtils.navigateTo("MENU_PRODUCT_MENU", getSharedPreferences("MOBEY_PREFERENCE", 0).getString(SessionStore.INSTANCE.get("MOBEY_USER_ID").toString(), null), "lbl_product_menu", EventBus.getDefault());
            return;
        }
        screenStack.clear();
        AppEvent appEvent = new AppEvent("MENU_PAYMENT", null, "lbl_payment");
        EventBus.getDefault().post(appEvent);
    }

    /**
     * Request code 10 is the transaction PIN setup started after login success. Any result that
     * carries data is handled. The PIN and session id are each sent to setupTransactionPin only
     * when not null, and the outcome reaches PinSetupResultListener through the ApiResultHolder. A
     * session must exist and the returned intent must have extras, since neither is null-checked.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (10 == requestCode && intent != null) {
            String transactionPin = intent.getExtras().getString("TRANSACTION_PIN");
            showProcessing(getString(R.string.msg_processing));
            MerchantSession merchantSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
            HashMap params = new HashMap();
            String sessionValue = merchantSession.getSessionValue("SessID");
            if (sessionValue != null) {
                params.put("SessID", sessionValue);
            }
            if (transactionPin != null) {
                params.put("TransactionPin", transactionPin);
            }
            ApiResultHolder callback = new ApiResultHolder();
            PaymentHostClient apiClient = merchantSession.client;
            RequestType requestType = RequestType.SETUP_TRANSACTION_PIN;
            StringBuilder sb = new StringBuilder();
            // JsonResponseCallback passes the host reply into the holder, and the listener added
            // next acts on the result.
            apiClient.postRequestDefault(requestType, MiscUtils.appendTwoStrings(sb, apiClient.baseUrl, "setupTransactionPin"), params, FieldSpecs.statusOnlySpec).addCallback(new JsonResponseCallback(callback));
            callback.addCallback(new PinSetupResultListener(this));
        }
    }

    @Override
    public final void onBackPressed() {
        if (currentFragment.equals(FragmentMainMenu.class.getName())) {
            return;
        }
        // A QR screen leaves by itself (back to its menu), as its own back handling says.
        if (currentFragment instanceof BackPressListener) {
            ((BackPressListener) currentFragment).onBackPressed();
            return;
        }
        // Every other screen goes through navigateBack, which decides from screenStack where back
        // leads.
        navigateBack();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        logger.info("[{}] onCreate", "MainActivity");
        super.onCreate(bundle);
        // Moves a device token from plain default preferences into encrypted storage, but only
        // when the encrypted store is empty and a plain token exists. The plain entry is deleted
        // with a synchronous commit and the token is stored encrypted. An empty string means no
        // token in either store.
        String deviceToken = EncryptedPreferences.getDeviceToken();
        if (deviceToken.isEmpty()) {
            SharedPreferences preferences = MobeyUtils.getDefaultPreferences();
            deviceToken = preferences.getString("deviceToken", "");
            if (!deviceToken.isEmpty()) {
                SharedPreferences.Editor edit = preferences.edit();
                edit.remove("deviceToken");
                edit.commit();
                EncryptedPreferences.setDeviceToken(deviceToken);
            }
        }
        String loginEmail = MobeyUtils.getLoginEmail();
        // Only whether a token exists is logged, not its value.
        logger.info("[{}] Device token present: {}", "MainActivity", !deviceToken.isEmpty());
        logger.info("[{}] Login email address: {}", "MainActivity", loginEmail);
        // Registers before any screen is requested, so AppEvents posted from here on reach
        // onMessageEvent; onDestroy unregisters.
        eventBus.register(this);
        // The low four bits of screenLayout give the screen size class. Below 3, the large class,
        // the activity is locked to portrait (orientation 1).
        if ((getResources().getConfiguration().screenLayout & 15) < 3) {
            setRequestedOrientation(1);
        }
        // finish() does not stop this method, so the rest of onCreate still runs when the LOGOUT
        // extra is set.
        if (getIntent().getBooleanExtra("LOGOUT", false)) {
            finish();
        }
        // Shared non-cancellable progress dialog. It is built before initTerminal below because
        // initTerminal shows it.
        loadingDialog = new SweetAlertDialog(this, 5);
        loadingDialog.setTitleText("");
        loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.loginDialogColor));
        loadingDialog.setCancelable(false);
        setContentView(R.layout.main_activity);
        // Set early so the static instance is the new activity before terminal start-up and the
        // first screen.
        instance = this;
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationIcon(R.drawable.ic_menu);
        // The action bar starts hidden; onMessageEvent shows it for most screens.
        getSupportActionBar().hide();
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        Context applicationContext = getApplicationContext();
        getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("MOBEY_PREFERENCE", 0);
        applyActionBarColor();
        // The reader is handed to ReactiveSource before initTerminal works on it.
        cardReaderManager = DefaultReaderConfig.DEFAULT;
        ReactiveSource.initAdapter(cardReaderManager);
        initTerminal();
        // The printer controller may be missing; it is initialised only when present.
        printerManager = BaseOctets.getPrinterController();
        PrinterController printerController = printerManager;
        if (printerController != null) {
            printerController.initialize(getApplicationContext(), getApplication());
        }
        SessionStore sessionStore = SessionStore.INSTANCE;
        MerchantSession merchantSession = (MerchantSession) sessionStore.get("SESSION_OBJECT");
        // A saved login is restored only when the iS_LOGIN preference is the string "true". The
        // key stored under AES_KEY is RSA-decrypted and then used to AES-decrypt the SessionInfo
        // JSON, which Gson turns into sessionInfo.
        if (sharedPreferences.getString("iS_LOGIN", "false").equalsIgnoreCase("true")) {
            merchantSession = new MerchantSession(getApplicationContext());
            String encryptedSessionInfo = MobeyUtils.getDefaultPreferences().getString("SessionInfo", null);
            String encryptedAesKey = MobeyUtils.getDefaultPreferences().getString("AES_KEY", null);
            String sessionJson = CryptoUtils.decryptAes(encryptedSessionInfo, CryptoUtils.decryptRsa(encryptedAesKey));
            Gson gson = new Gson();
            sessionInfo = (SessionInfo) gson.fromJson(sessionJson, SessionInfo.class);
            // Host request parameters are rebuilt from the saved session, so later requests carry
            // the same session id, MID, TID, rates and merchant name.
            merchantSession.putParam("SessID", sessionInfo.getSessionId());
            merchantSession.putParam("MID", sessionInfo.getMid());
            merchantSession.putParam("TID", sessionInfo.getTid());
            merchantSession.putParam("Email", sessionInfo.getEmail());
            merchantSession.putParam("TmeOut", sessionInfo.getTmeOut());
            merchantSession.putParam("CrcyCd", sessionInfo.getCrcyCd());
            merchantSession.currency = sessionInfo.getCrcyCd();
            merchantSession.services = sessionInfo.getMerchantServices();
            merchantSession.putParam("SvcRate", sessionInfo.getSvcRate());
            merchantSession.putParam("GSTRate", sessionInfo.getGstRate());
            merchantSession.putParam("ACQMID", sessionInfo.getAcqMID());
            merchantSession.putParam("Functionalities", sessionInfo.getFunctionalities());
            merchantSession.acquirers = sessionInfo.getAcquirers();
            merchantSession.putParam("MerName", sessionInfo.getMerName());
            logger.info("SessID restored: {}", sessionInfo.getSessionId() != null);
            // The email becomes MOBEY_USER_ID, which other methods use as a preferences key.
            sessionStore.put(sessionInfo.getEmail(), "MOBEY_USER_ID");
            sessionStore.put(merchantSession, "SESSION_OBJECT");
            sessionStore.put(sessionInfo.getFunctionalities(), "Functionalities");
            sessionStore.put(sessionInfo.getVisEnable(), "VISEnabled");
            sessionStore.put(sessionInfo.getVisMinAmount(), "VISMinAmount");
            String role = sessionInfo.getRole();
            // Role goes straight into the values map and only when present, so a null role leaves
            // any earlier value.
            if (role != null) {
                sessionStore.values.put("Role", role);
            }
            sessionStore.put(sessionInfo.getAppIntg(), "isAppIntgEnabled");
            sessionStore.put(sessionInfo.getMerCntyCd(), "MerCntyCd");
            sessionStore.put(sessionInfo.getMerCity(), "MerCity");
            sessionStore.put(sessionInfo.getMerAddr(), "MerAddr");
            sessionStore.put(sessionInfo.getMerZipCd(), "MerZipCd");
            sessionStore.put(sessionInfo.getMerSte(), "MerSte");
            sessionStore.put(sessionInfo.getMerRcptFooter(), "MerRcptFooter");
            sessionStore.put(sessionInfo.getMerRcptFooterInd(), "MerRcptFooterInd");
            // CVM limits, the PIN flags and the card brand go into SessionStore fields; the card
            // brand comes from encrypted preferences, not the session. The login-success handling
            // reads the PIN flags.
            sessionStore.cvmLimits = sessionInfo.getModelMCCList();
            sessionStore.setRequiredTransactionPin(sessionInfo.getRequiredTransactionPin());
            sessionStore.setHasSetupTransactionPin(sessionInfo.getHasSetupTransactionPin());
            sessionStore.setCardBrand(EncryptedPreferences.getCardBrand());
            // Takes the Alipay QR type from the first service with code AQ and stops there;
            // services must not be null.
            for (MerchantInfo merchantInfo : merchantSession.services) {
                if ("AQ".equals(merchantInfo.merServCode)) {
                    SessionStore.INSTANCE.put(merchantInfo.merchantQrType, "MOBEY_ALIPAY_QR_TYPE");
                    break;
                }
            }
            // The currency code is saved to default preferences with a synchronous commit and also
            // kept in SessionStore below.
            String currencyCode = sessionInfo.getCrcyCd();
            SharedPreferences defaultPreferences = MobeyUtils.getDefaultPreferences();
            SharedPreferences.Editor edit = defaultPreferences.edit();
            edit.putString("CURRENCY_CODE", currencyCode);
            edit.commit();
            String merName = sessionInfo.getMerName();
            String gstRateText = sessionInfo.getGstRate();
            float svcRateValue = 0.0f;
            // A null or empty GST or service rate string counts as 0.0.
            float gstRate = (gstRateText == null || gstRateText.length() <= 0) ? 0.0f : CurrencyUtil.parseFloatAmount(gstRateText);
            String svcRate = sessionInfo.getSvcRate();
            if (svcRate != null && svcRate.length() > 0) {
                svcRateValue = CurrencyUtil.parseFloatAmount(svcRate);
            }
            // The number format pattern is "#" followed by the text of the currency's parsed zero
            // amount. If parseAmount("000", code) printed as "0.00", the pattern would be "#0.00",
            // and 12.5 would format as 12.50.
            String decimal = CurrencyUtil.parseAmount("000", currencyCode).toString();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("#");
            stringBuilder.append(decimal);
            String pattern = stringBuilder.toString();
            SessionStore store = SessionStore.INSTANCE;
            store.put(currencyCode, "MOBEY_CURRENCY_CODE");
            store.put(CurrencyUtil.getAlphaCode(currencyCode), "MOBEY_CURRENCY_NAME");
            store.put(new DecimalFormat(pattern), "MOBEY_NUMBER_FORMAT");
            // merchantId receives the merchant name; the MID is stored under MID below.
            store.merchantId = merName;
            store.put(gstRate, "MOBEY_GST_RATE");
            store.put(svcRateValue, "MOBEY_SVC_RATE");
            String mid = merchantSession.getSessionValue("MID");
            store.values.put("MID", mid);
            store.put(merchantSession.getSessionValue("TID"), "MOBEY_TID");
            String acqMid = sessionInfo.getAcqMID();
            // AcqMID may hold a JSON array or a single value, and both become a list of strings.
            // ["A1","B2"] gives [A1, B2] and "A1" gives [A1]; an object or JSON null gives an
            // empty list.
            if (acqMid != null) {
                JsonElement parsed = new JsonParser().parse(acqMid);
                JsonArray jsonArray = new JsonArray();
                if (parsed instanceof JsonArray) {
                    jsonArray = parsed.getAsJsonArray();
                } else if (parsed instanceof JsonPrimitive) {
                    jsonArray.add(parsed.getAsString());
                }
                ArrayList acqMids = new ArrayList();
                for (int i = 0; i < jsonArray.size(); i++) {
                    acqMids.add(jsonArray.get(i).getAsString());
                }
                SessionStore.INSTANCE.put(acqMids, "MOBEY_ACQMID");
            }
            // Connection mode defaults to USB, and anything other than BLUETOOTH, compared without
            // case, selects USB.
            String inputConnectionType = sharedPreferences.getString("MPOSConnectionMode", "USB");
            logger.info("mConnectionType: " + inputConnectionType);
            if (inputConnectionType.equalsIgnoreCase("BLUETOOTH")) {
                cardReaderManager.setConnectionType(PosDevice.ConnectionType.BLUETOOTH);
            } else {
                cardReaderManager.setConnectionType(PosDevice.ConnectionType.USB);
            }
            // When the reader reports mode 1 after its connection type is set, initTerminal runs
            // again.
            if (cardReaderManager.getMode() == 1) {
                initTerminal();
            }
            // The serial number is read only on POS terminals and set as a crash-report key only
            // when it is not empty. The MID key is always set on this path.
            String serialNumber = !BaseActivity.isPosTerminal ? "" : Build.SERIAL;
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            if (!"".equalsIgnoreCase(serialNumber)) {
                crashlytics.setCustomKey("DeviceSN", serialNumber);
                logger.info("go to crashlytics set key");
            }
            crashlytics.setCustomKey("MID", sessionInfo.getMid());
        }
        // Chooses the first screen; the branches are tried in order. No session or no session id
        // gives login, as does an unexpired session. A restored login with TmeOut "00000" opens
        // payment. A recreated activity returns to the product menu or general settings. Otherwise
        // a product menu or main menu event is requested.
        String isLogin = sharedPreferences.getString("iS_LOGIN", "false");
        if (merchantSession == null || merchantSession.getSessionValue("SessID") == null) {
            showLoginScreen();
        } else if (isLogin.equalsIgnoreCase("true") && merchantSession.getSessionValue("TmeOut").equalsIgnoreCase("00000")) {
            // TmeOut must be present here because equalsIgnoreCase is called on it; the entered
            // amounts are reset before payment opens.
            SessionStore.AMOUNTS.reset();
            showFragment(new FragmentPayment());
        } else if (!merchantSession.isSessionExpired() && merchantSession.getSessionValue("SessID") != null) {
            showLoginScreen();
        } else if (bundle != null) {
            // A non-null bundle means the activity is being recreated. After a language change,
            // the flag is cleared and the product menu is shown with the user id as EVENT_DATA.
            // Otherwise the history MAIN_MENU, MENU_SETTINGS, SCREEN_SETTING_GENERAL is rebuilt,
            // so back from general settings leads to settings.
            if (MobeyUtils.getDefaultPreferences().getBoolean("PREF_LANGUAGE_CHANGED_ON_HOST", false)) {
                MobeyUtils.setLanguageChangedOnHost(false);
                String userId = sharedPreferences.getString(SessionStore.INSTANCE.get("MOBEY_USER_ID").toString(), null);
                FragmentProductMenu fragmentProductMenu = new FragmentProductMenu();
                Bundle extras = new Bundle();
                Bundle arguments = new Bundle();
                arguments.putString("EVENT_DATA", userId);
                arguments.putAll(extras);
                fragmentProductMenu.setArguments(arguments);
                showFragment(fragmentProductMenu);
            } else {
                // Pushed oldest first, so SCREEN_SETTING_GENERAL is the head and showFragment
                // titles the screen with lbl_general.
                screenStack.push(new AppEvent("MAIN_MENU", null, "app_name"));
                screenStack.push(new AppEvent("MENU_SETTINGS", null, "lbl_setting"));
                screenStack.push(new AppEvent("SCREEN_SETTING_GENERAL", "", "lbl_general"));
                currentScreen = "SCREEN_SETTING_GENERAL";
                showFragment(new FragmentSettingGeneral());
            }
        } else {
            // IS_MAIN_MENU is a one-shot flag. When it reads "true", the main menu is requested
            // and the flag removed; when it is absent or anything else, the product menu is
            // requested with the stored user id.
            SessionStore store = SessionStore.INSTANCE;
            Object entry = store.get("IS_MAIN_MENU");
            if (entry == null || !Boolean.valueOf(entry.toString()).booleanValue()) {
                StringUtils.navigateTo("MENU_PRODUCT_MENU", sharedPreferences.getString(store.get("MOBEY_USER_ID").toString(), null), "lbl_product_menu", EventBus.getDefault());
            } else {
                StringUtils.navigateTo("MAIN_MENU", null, "app_name", EventBus.getDefault());
                store.remove("IS_MAIN_MENU");
            }
        }
    }

    /**
     * Keeps the menu for onMessageEvent. On POS terminals all five items start hidden; elsewhere
     * Bluetooth and printer stay visible. Each screen event then sets visibility again.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        this.menu = menu;
        if (BaseActivity.isPosTerminal) {
            menu.findItem(R.id.item_bluetooth).setVisible(false);
            menu.findItem(R.id.item_printer).setVisible(false);
            menu.findItem(R.id.item_refresh).setVisible(false);
            menu.findItem(R.id.item_vertDots).setVisible(false);
            menu.findItem(R.id.item_btnNext).setVisible(false);
            return true;
        }
        menu.findItem(R.id.item_refresh).setVisible(false);
        menu.findItem(R.id.item_vertDots).setVisible(false);
        menu.findItem(R.id.item_btnNext).setVisible(false);
        return true;
    }

    /**
     * Releases the printer and closes both dialogs before the window goes, then stops receiving
     * AppEvents; super.onDestroy runs last.
     */
    @Override
    public final void onDestroy() {
        PrinterController printerController = printerManager;
        if (printerController != null) {
            printerController.disconnect();
        }
        androidx.appcompat.app.AlertDialog alertDialog = progressDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Handles every navigation and status AppEvent on the main thread. Login success and
     * device-status events return early, and every other event needs a live, unexpired session.
     * Then the toolbar and menu are set, the stack is unwound to any earlier entry of the same
     * screen, the fragment is picked, the event is pushed and the fragment is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final AppEvent appEvent) {
        boolean hasMatch = false;
        // Set before the early returns, so status events also replace the screen name that
        // navigateBack compares against.
        currentScreen = appEvent.name;
        SessionStore sessionStore = SessionStore.INSTANCE;
        MerchantSession merchantSession = (MerchantSession) sessionStore.get("SESSION_OBJECT");
        // Login success starts periodic GPS updates and opens the news feed unless NEWS_FEED is
        // already true. A MerchantAdmin whose account requires a transaction PIN not yet set up is
        // asked to set one. The event is not pushed and no fragment changes.
        if (currentScreen.equalsIgnoreCase("EVENT_LOGIN_SUCCESSFULLY")) {
            GpsLocator gpsLocator = GpsLocator.getInstance(getApplicationContext());
            gpsLocator.startPeriodicUpdate(1800000L);
            if (!MobeyUtils.getDefaultPreferences().getBoolean("NEWS_FEED", false)) {
                startActivity(new Intent(this, ActivityNewsFeed.class));
            }
            // getRole is called only when the first two checks pass, and must then be non-null.
            if (sessionStore.isRequiredTransactionPin() && !sessionStore.hasSetupTransactionPin() && sessionStore.getRole().equalsIgnoreCase("MerchantAdmin")) {
                MobeyUtils.createAlertDialog(this, getString(R.string.title_setup_pin), getString(R.string.first_setup_pin_dialog), getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        MainActivity activity = MainActivity.this;
                        Intent intent = new Intent(activity, ActivityTransactionPIN.class);
                        intent.putExtra("IS_SETUP_TRANSACTION_PIN", true);
                        // Request code 10 matches the check in onActivityResult, where the entered
                        // PIN is sent to the host.
                        activity.startActivityForResult(intent, 10);
                    }
                }, null, null);
            }
            return;
        } else if (currentScreen.equalsIgnoreCase("SCREEN_PAYMENT_CONNECT_CARD_READER") || currentScreen.equalsIgnoreCase("SCREEN_PAYMENT_CONNECT_CREDIT_CARD")) {
            // The card-reader and credit-card connect screens switch the client to sandbox, and
            // the payment and receipt screens switch it back. merchantSession is used here before
            // the null check below, so these events need a session.
            merchantSession.client.sandbox = true;
        }
        if (currentScreen.equalsIgnoreCase("MENU_PAYMENT") || currentScreen.equalsIgnoreCase("SCREEN_PAYMENT_SHOW_RECEIPT")) {
            merchantSession.client.sandbox = false;
        }
        // Status events only update an icon and return before the session checks, so they never
        // touch the stack or the shown fragment.
        if (appEvent.name.equalsIgnoreCase("CARD_READER_STATUS_CHANGE")) {
            if (cardReaderManager.getState() != PosDevice.ConnectionState.NOT_CONNECTED) {
                menu.findItem(R.id.item_bluetooth).setIcon(R.drawable.icon_bluetooth_success);
            } else {
                menu.findItem(R.id.item_bluetooth).setIcon(R.drawable.icon_bluetooth);
            }
            return;
        } else if (appEvent.name.equalsIgnoreCase("PRINTER_STATUS_CHANGE")) {
            printerManager = BaseOctets.getPrinterController();
            Objects.toString(printerManager);
            // The printer icon is first reset to disconnected and then set to connected only when
            // a controller exists with a status other than NO_CONNECT.
            menu.findItem(R.id.item_printer).setIcon(R.drawable.ic_printer);
            PrinterController printerController = printerManager;
            if (printerController != null && printerController.getPrinterStatus() != PrinterController.PrinterStatus.NO_CONNECT) {
                menu.findItem(R.id.item_printer).setIcon(R.drawable.ic_printer_success);
                return;
            }
            return;
        } else if (merchantSession == null || merchantSession.getSessionValue("SessID") == null) {
            // Every remaining event needs a session id, and none sends the user to login. An
            // expired session logs out with reason "01" in the next branch.
            showLoginScreen();
            return;
        } else if (merchantSession.isSessionExpired()) {
            logout("01");
            return;
        }
        // The main menu and the sales-completion result hide the action bar and everything else
        // shows it, though showFragment hides it again for login and payment result.
        if (currentScreen.equalsIgnoreCase("MAIN_MENU")) {
            getSupportActionBar().hide();
        } else if (currentScreen.equalsIgnoreCase("PAYMENT_SALES_COMPLETION")) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
        }
        cardReaderManager.getState().toString();
        // The Bluetooth icon follows the reader's connection state on every screen change.
        if (cardReaderManager.getState() != PosDevice.ConnectionState.NOT_CONNECTED) {
            menu.findItem(R.id.item_bluetooth).setIcon(R.drawable.icon_bluetooth_success);
        } else {
            menu.findItem(R.id.item_bluetooth).setIcon(R.drawable.icon_bluetooth);
        }
        // Menu item flags: 0 shows the item, 4 hides it.
        int bluetooth = BaseActivity.isPosTerminal ? 4 : 0;
        // POS terminals hide the Bluetooth item. The printer item is hidden on models whose name
        // contains WPOS, Z91, PDA or P5, so P5L as well.
        String model = Build.MODEL;
        int printer;
        if (!model.contains("WPOS") && !model.contains("Z91") && !model.contains("PDA") && !model.contains("P5")) {
            printer = 0;
        } else {
            printer = 4;
        }
        // showFragment sets the title again from the stack head, which by then is this event.
        String titleName = appEvent.title;
        if (titleName != null && titleName.trim().length() > 0) {
            getApplicationContext();
            setTitle(Html.fromHtml("<font color='#FFFFFF'>" + MobeyUtils.getStringResourceByName(titleName) + "</font>"));
        }
        // Looks, newest first and without case, for an earlier entry of the screen being opened.
        Iterator it = screenStack.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((AppEvent) it.next()).name.equalsIgnoreCase(currentScreen)) {
                    hasMatch = true;
                    break;
                }
            } else {
                break;
            }
        }
        // Pops down to and including the newest matching entry, so reopening a screen unwinds the
        // history instead of growing it. For a head-first stack [SCREEN_TRANSACTION_DETAIL,
        // MENU_TRANSACTION_HISTORY, MAIN_MENU] and the event MENU_TRANSACTION_HISTORY, two pops
        // leave [MAIN_MENU]. The later push gives [MENU_TRANSACTION_HISTORY, MAIN_MENU].
        if (hasMatch) {
            while (!((AppEvent) screenStack.getFirst()).name.equalsIgnoreCase(currentScreen)) {
                screenStack.pop();
            }
            screenStack.pop();
        }
        // After an unwind, one more entry of the same name at the head is dropped, covering two
        // identical entries in a row. peek gives null on an empty stack, which is skipped.
        AppEvent appEvent2 = (AppEvent) screenStack.peek();
        if (appEvent2 != null && appEvent2.name.equalsIgnoreCase(currentScreen)) {
            screenStack.pop();
        }
        // Refresh, print (vertDots) and next start hidden; only the screens below that need them
        // switch them on.
        int refresh = 4;
        int vertDots = 4;
        int next = 4;
        // Screens that hide the bluetooth and printer items as well.
        boolean hideDeviceIcons = false;
        // Maps the event name, compared without case, to the fragment to show. Main menu, payment,
        // transaction history and static QR history reuse cached fragments; the others get a new
        // one. A name that matches no branch leaves currentFragment unchanged, and that fragment
        // is shown again.
        if (appEvent.name.equalsIgnoreCase("MOBEY_LOGIN")) {
            // The login fragment gets the event's data and extras; showFragment then resets the
            // stack for it.
            currentFragment = new FragmentLogin();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("MAIN_MENU")) {
            if (mainMenuFragment == null) {
                mainMenuFragment = new FragmentMainMenu();
            }
            // The cached main menu is shown without new arguments and with the device icons
            // hidden.
            currentFragment = mainMenuFragment;
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("MENU_PRODUCT_MENU")) {
            SessionStore.INSTANCE.put("false", "IS_FROM_PAYMENT");
            currentFragment = new FragmentProductMenu();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("MENU_PAYMENT")) {
            // The cached payment fragment gets this event's arguments. showFragment then clears
            // the stack, pushes its own MENU_PAYMENT event and sets the arguments again, so once
            // payment opens the history holds only that entry.
            if (paymentFragment == null) {
                paymentFragment = new FragmentPayment();
            }
            currentFragment = paymentFragment;
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("MENU_TRANSACTION_HISTORY")) {
            if (transactionHistoryFragment == null) {
                transactionHistoryFragment = new FragmentTransactionHistory();
            }
            currentFragment = transactionHistoryFragment;
            putEventArguments(appEvent, currentFragment);
            // History screens show the refresh item, which reloads through the listener set below.
            refresh = 0;
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("MENU_STATIC_QR_APPROVAL_HISTORY")) {
            if (staticQrApprovalHistoryFragment == null) {
                staticQrApprovalHistoryFragment = new FragmentStaticQRApprovalHistory();
            }
            currentFragment = staticQrApprovalHistoryFragment;
            putEventArguments(appEvent, currentFragment);
            refresh = 0;
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("MENU_SALE_COMPLETION")) {
            currentFragment = new FragmentSaleCompletion();
            putEventArguments(appEvent, currentFragment);
            refresh = 0;
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SETTLEMENT_TRANSACTION_SEARCH")) {
            currentFragment = new FragmentSettlementSearch();
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SALE_COMPLETION_SEARCH")) {
            currentFragment = new FragmentSaleCompletionSearch();
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_CHANGE_PASSWORD_FIRST_LOGIN")) {
            currentFragment = new FragmentChangePasswordFirstLogin();
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_CHANGE_PASSWORD_FIRST_LOGIN_SUCCESS")) {
            currentFragment = new FragmentChangePasswordFirstLoginSuccess();
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SETTLEMENT_ALL")) {
            currentFragment = new FragmentSettleAll();
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SETTLEMENT_ALL_SUCCESS")) {
            currentFragment = new FragmentSettleAllSuccess();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_TRANSACTION_DETAIL")) {
            PrinterController printerController2 = printerManager;
            // Detail screens show the print item only while a printer controller exists with a
            // status other than NO_CONNECT. The Bluetooth item is hidden, and the printer item
            // keeps the model rule.
            vertDots = (printerController2 != null && printerController2.getPrinterStatus() != PrinterController.PrinterStatus.NO_CONNECT) ? 0 : 4;
            currentFragment = new FragmentTransactionDetail();
            putEventArguments(appEvent, currentFragment);
            bluetooth = 4;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_TRANSACTION_DETAIL_STATIC_QR_APPROVAL")) {
            PrinterController printerController3 = printerManager;
            vertDots = (printerController3 != null && printerController3.getPrinterStatus() != PrinterController.PrinterStatus.NO_CONNECT) ? 0 : 4;
            currentFragment = new FragmentTransactionDetailStaticQRApproval();
            putEventArguments(appEvent, currentFragment);
            bluetooth = 4;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SALE_COMPLETION_DETAIL")) {
            PrinterController printerController4 = printerManager;
            vertDots = (printerController4 != null && printerController4.getPrinterStatus() != PrinterController.PrinterStatus.NO_CONNECT) ? 0 : 4;
            currentFragment = new FragmentSaleCompletionDetail();
            putEventArguments(appEvent, currentFragment);
            bluetooth = 4;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SALE_COMPLETION_INPUT")) {
            currentFragment = new FragmentSaleCompletionInput();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_VOID_TRANSACTION")) {
            currentFragment = new FragmentVoidTransaction();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_VOID_TRANSACTION_SUCCESS")) {
            currentFragment = new FragmentVoidTransactionSuccess();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_RESEND_RECEIPT_SUCCESS")) {
            currentFragment = new FragmentSendEreceiptSuccess();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SETTLEMENT_SELECT_HOST")) {
            currentFragment = new FragmentSettlementSelectHost();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("MENU_SETTINGS")) {
            currentFragment = new FragmentSetting();
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("MENU_LOGOUT")) {
            // logout shows login through the static instance, which also makes currentFragment
            // that login fragment. The event is not pushed, and the final showFragment shows the
            // same login fragment again.
            logout("01");
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PRODUCT_MENU_DO_PAYMENT")) {
            // The current fragment stays.
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_CONNECT_CARD_READER")) {
            currentFragment = new FragPaymentConnectCardReader();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("NO_CARD_READER_DECTED")) {
            // Only the Bluetooth icon changes; the event is still pushed and the current fragment
            // is shown again.
            menu.findItem(R.id.item_bluetooth).setIcon(R.drawable.icon_bluetooth);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_CONNECT_CREDIT_CARD")) {
            currentFragment = new FragPaymentConnectCreditCard();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_SHOW_RECEIPT")) {
            currentFragment = new FragPaymentShowReceipt();
            putEventArguments(appEvent, currentFragment);
            // The receipt screen shows the next item, whose handlers cast currentFragment to
            // FragPaymentShowReceipt.
            next = 0;
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SETTING_CONNECT_CARD_READER")) {
            currentFragment = new FragSettingConnectCardReader();
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SETTING_CONNECT_BLUETOOTH_PRINTER")) {
            currentFragment = new FragSettingConnectBTPrinter();
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SETTING_STATIC_QR")) {
            currentFragment = new FragmentSettingStaticQRCode();
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SETTING_CHANGE_USER_PASSWORD")) {
            currentFragment = new FragmentSettingChangeUserPassword();
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SETTING_CHANGE_USER_PASSWORD_SUCCESS")) {
            currentFragment = new FragmentSettingChangeUserPasswordSuccess();
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SETTING_REPORT_PROBLEM_SUCCESS")) {
            currentFragment = new FragmentSettingReportProblemSuccess();
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SETTING_REPORT_PROBLEM_UPLOAD_FILE")) {
            currentFragment = new FragmentSettingUploadFile();
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SETTING_GENERAL")) {
            // Language and action bar colour are applied before the general settings screen
            // appears.
            applyLanguage();
            applyActionBarColor();
            currentFragment = new FragmentSettingGeneral();
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_QR_CODE")) {
            currentFragment = new FragmentQRCode();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_QR_STATIC_CODE")) {
            currentFragment = new FragmentQRStatic();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_QR_LONGPAY_CODE")) {
            currentFragment = new FragmentQRLongpay();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_REFUND")) {
            currentFragment = new FragmentRefund();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_VISA_REFUND")) {
            currentFragment = new FragmentVisaRefund();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_DUITNOW_REFUND")) {
            currentFragment = new FragmentDuitnowRefund();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_CASH_CHEQUE_FUND_TRANSFER_REFUND")) {
            currentFragment = new FragmentCashChequeFundTransferRefund();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_REFUND_SUCCESS")) {
            currentFragment = new FragmentRefundSuccess();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_VISA_REFUND_SUCCESS")) {
            currentFragment = new FragmentVisaRefundSuccess();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_RECEIVED")) {
            currentFragment = new FragmentPaymentResult();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("PAYMENT_SALES_COMPLETION")) {
            currentFragment = new FragmentSalesCompletionResult();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_QR_ADDITIONAL_INFORMATION")) {
            currentFragment = new FragmentAdditionalInformation();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("MENU_MORE_FEATURES")) {
            currentFragment = new FragmentMoreFunctions();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_MER_PRESENTED_QR_ALIPAY")) {
            currentFragment = new FragmentQRAlipay();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_QR_DUITNOW")) {
            currentFragment = new FragmentQRDuitNow();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_CON_PRESENTED_QR_ALIPAY")) {
            currentFragment = new AlipayScanFragment();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_ALIPAY_CONFIRMATION")) {
            currentFragment = new FragmentQRAlipayConfirmation();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_MER_PRESENTED_QR_ALIPAY_PLUS")) {
            currentFragment = new FragmentQRAlipayPlus();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_CON_PRESENTED_QR_ALIPAY_PLUS")) {
            currentFragment = new ScannerFragment();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_ALIPAY_PLUS_CONFIRMATION")) {
            currentFragment = new FragmentQRAlipayPlusConfirmation();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_FEATURE_CONNECT_CARD_READER")) {
            currentFragment = new FragMoreFeatureConnectCardReader();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_ENTER_RECIPIENT_ACC_NO")) {
            currentFragment = new FragmentEnterRecipientAccNo();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_ENTER_TOPUP_AMOUNT")) {
            currentFragment = new FragmentEnterAmount();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PHASE2_FEATURE")) {
            currentFragment = new FragMoreFeatureConnectCreditCard();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_FEATURE_FUND_TRANSFER_CONFIRMATION")) {
            currentFragment = new FragmentFundTransferConfirmation();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_STATIC_QR_APPROVAL_SUMMARY")) {
            currentFragment = new FragmentStaticQRApprovalSummary();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SETTING_VOICE_CONFIRMATION")) {
            currentFragment = new FragmentVoiceConfirmation();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_TRANSACTION_PIN")) {
            currentFragment = new FragmentTransactionPIN();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_NEWS_FEED")) {
            currentFragment = new FragmentNewsFeed();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_SETTING_APP2APP_MODE")) {
            currentFragment = new FragmentSettingApp2AppMode();
            putEventArguments(appEvent, currentFragment);
            hideDeviceIcons = true;
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_CON_PRESENTED_QR_DUITNOW")) {
            currentFragment = new QRDuitNowConsumerScanFragment();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_DUITNOW_CONFIRMATION")) {
            currentFragment = new FragmentQRDuitNowConfirmation();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_DAILY_SALES")) {
            currentFragment = new FragmentDailySales();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_MINI_MENU_MODE")) {
            currentFragment = new FragmentMiniMenuMode();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("MINI_MENU_MODE_SALE_HISTORY")) {
            currentFragment = new FragmentMiniMenuModeSaleHistory();
            putEventArguments(appEvent, currentFragment);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_CARD_SALE_COMPLETION")) {
            currentFragment = new FragmentSaleCompletionCardReader();
            putEventArguments(appEvent, currentFragment);
        }
        // Screens marked above hide both device items, whatever the earlier rules chose.
        if (hideDeviceIcons) {
            bluetooth = 4;
            printer = 4;
        }
        // Status and logout events never enter the history; status events have already returned
        // above.
        if (!appEvent.name.equalsIgnoreCase("CARD_READER_STATUS_CHANGE") && !appEvent.name.equalsIgnoreCase("PRINTER_STATUS_CHANGE") && !appEvent.name.equalsIgnoreCase("MENU_LOGOUT")) {
            screenStack.push(appEvent);
        }
        // The main menu and the listed result or connect screens get no navigation icon, except a
        // back arrow for credit-card connect and phase-2 screens on POS terminals. Otherwise the
        // menu icon shows while the history has at most two entries, and a back arrow beyond that.
        // [MENU_PRODUCT_MENU, MAIN_MENU] shows the menu icon; after SCREEN_TRANSACTION_DETAIL is
        // pushed the size is 3 and the arrow shows.
        if (appEvent.name.equalsIgnoreCase("MAIN_MENU")) {
            toolbar.setNavigationIcon(null);
        } else if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_CONNECT_CREDIT_CARD") || appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_SHOW_RECEIPT") || appEvent.name.equalsIgnoreCase("SCREEN_SETTLEMENT_ALL_SUCCESS") || appEvent.name.equalsIgnoreCase("SCREEN_REFUND_SUCCESS") || appEvent.name.equalsIgnoreCase("SCREEN_PIN_CHANGE_SUCCESS") || appEvent.name.equalsIgnoreCase("SCREEN_VOID_TRANSACTION_SUCCESS") || appEvent.name.equalsIgnoreCase("SCREEN_PHASE2_FEATURE")) {
            if (BaseActivity.isPosTerminal && (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_CONNECT_CREDIT_CARD") || appEvent.name.equalsIgnoreCase("SCREEN_PHASE2_FEATURE"))) {
                toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
            } else {
                toolbar.setNavigationIcon(null);
            }
        } else if (screenStack.size() <= 2) {
            toolbar.setNavigationIcon(R.drawable.ic_menu);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        }
        // Only an item whose flag is 0 is made visible.
        menu.findItem(R.id.item_bluetooth).setVisible(bluetooth == 0);
        menu.findItem(R.id.item_printer).setVisible(printer == 0);
        menu.findItem(R.id.item_refresh).setVisible(refresh == 0);
        menu.findItem(R.id.item_vertDots).setVisible(vertDots == 0);
        menu.findItem(R.id.item_btnNext).setVisible(next == 0);
        // Refresh reloads whatever list screen is current at click time: transaction history with
        // its static service code, static QR approval history, or sale completion with its static
        // filter. Returning true consumes the click, so once this listener is set
        // onOptionsItemSelected does not handle the item.
        menu.findItem(R.id.item_refresh).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                MainActivity activity = MainActivity.this;
                Fragment fragment = activity.currentFragment;
                if (fragment instanceof FragmentTransactionHistory) {
                    String serviceCode = FragmentTransactionHistory.serviceCode;
                    ((FragmentTransactionHistory) fragment).fetchTransactionHistory(serviceCode);
                } else if (fragment instanceof FragmentStaticQRApprovalHistory) {
                    ((FragmentStaticQRApprovalHistory) fragment).searchTransactions();
                } else if (fragment instanceof FragmentSaleCompletion) {
                    Objects.toString(FragmentSaleCompletion.completionFilter);
                    FragmentSaleCompletion saleCompletion = (FragmentSaleCompletion) activity.currentFragment;
                    saleCompletion.loadTransactions(FragmentSaleCompletion.completionFilter);
                }
                return true;
            }
        });
        // Print reprints the receipt of the detail screen in view, passing false; other fragments
        // ignore the click.
        menu.findItem(R.id.item_vertDots).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                Fragment fragment = MainActivity.this.currentFragment;
                if (fragment instanceof FragmentTransactionDetail) {
                    ((FragmentTransactionDetail) fragment).printReceipt(false);
                } else if (fragment instanceof FragmentSaleCompletionDetail) {
                    ((FragmentSaleCompletionDetail) fragment).reprintReceipt(false);
                } else if (fragment instanceof FragmentTransactionDetailStaticQRApproval) {
                    ((FragmentTransactionDetailStaticQRApproval) fragment).printReceipt(false);
                }
                return true;
            }
        });
        // The cast relies on the next item being visible only on the receipt screen.
        menu.findItem(R.id.item_btnNext).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                ((FragPaymentShowReceipt) MainActivity.this.currentFragment).navigateBackToMenu();
                return true;
            }
        });
        // The host language flag is applied on every event while it is set; it is cleared in
        // onCreate's recreate path, not here.
        if (MobeyUtils.getDefaultPreferences().getBoolean("PREF_LANGUAGE_CHANGED_ON_HOST", false)) {
            applyLanguage();
        }
        // The host theme flag is cleared once the colour has been applied.
        if (MobeyUtils.getDefaultPreferences().getBoolean("PREF_THEME_CHANGED_ON_HOST", false)) {
            MobeyUtils.setThemeChangedOnHost(false);
            applyActionBarColor();
        }
        // currentFragment is null only before any screen has been chosen.
        Fragment fragment = currentFragment;
        if (fragment != null) {
            showFragment(fragment);
        }
    }

    /**
     * Bluetooth and printer clicks are consumed with no action. Next, refresh and print repeat the
     * listeners set in onMessageEvent. Any other id, such as the home id sent by the toolbar's
     * navigation button, goes to navigateBack.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.item_bluetooth) {
            return true;
        }
        if (itemId == R.id.item_btnNext) {
            ((FragPaymentShowReceipt) currentFragment).navigateBackToMenu();
            return true;
        } else if (itemId != R.id.item_printer) {
            if (itemId == R.id.item_refresh) {
                Fragment fragment = currentFragment;
                if (fragment instanceof FragmentTransactionHistory) {
                    String serviceCode = FragmentTransactionHistory.serviceCode;
                    ((FragmentTransactionHistory) fragment).fetchTransactionHistory(serviceCode);
                    return true;
                } else if (fragment instanceof FragmentSaleCompletion) {
                    Objects.toString(FragmentSaleCompletion.completionFilter);
                    FragmentSaleCompletion saleCompletion = (FragmentSaleCompletion) currentFragment;
                    saleCompletion.loadTransactions(FragmentSaleCompletion.completionFilter);
                    return true;
                } else {
                    return true;
                }
            } else if (itemId == R.id.item_vertDots) {
                Fragment fragment = currentFragment;
                if (fragment instanceof FragmentTransactionDetail) {
                    ((FragmentTransactionDetail) fragment).printReceipt(false);
                    return true;
                } else if (fragment instanceof FragmentSaleCompletionDetail) {
                    ((FragmentSaleCompletionDetail) fragment).reprintReceipt(false);
                    return true;
                } else if (fragment instanceof FragmentTransactionDetailStaticQRApproval) {
                    ((FragmentTransactionDetailStaticQRApproval) fragment).printReceipt(false);
                    return true;
                } else {
                    return true;
                }
            } else {
                navigateBack();
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Stops listening for the session-timeout broadcast while the activity is not in front;
     * onResume registers it again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionTimeoutReceiver);
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
    }

    /**
     * Handles request codes 101 and 102; any other code only reaches super.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Collects the denied permissions. On API 23 and up, if a rationale should be shown for
        // the first denied one, all denied ones are requested again under 101; otherwise an
        // explanation dialog with no action appears. Results [granted, denied] for [A, B]
        // re-request [B].
        if (requestCode == 101) {
            ArrayList denied = new ArrayList();
            int index = 0;
            while (index < permissions.length) {
                String permission = permissions[index];
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
                index++;
            }
            if (denied.size() > 0 && Build.VERSION.SDK_INT >= 23) {
                if (shouldShowRequestPermissionRationale((String) denied.get(0))) {
                    ActivityCompat.requestPermissions(this, (String[]) denied.toArray(new String[denied.size()]), 101);
                } else {
                    MobeyUtils.createAlertDialog(this, getString(R.string.request_permission), getString(R.string.request_permission_des), getString(R.string.btn_ok), null, null, null);
                }
            }
        } else if (requestCode == 102 && grantResults.length > 0) {
            // If every permission was granted, or the API level is below 31, nothing more happens.
            // Otherwise the dialog's OK opens this app's system details page, named by its
            // package. An empty result array skips this branch entirely.
            boolean granted = true;
            int index = 0;
            while (true) {
                if (index < grantResults.length) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                    index++;
                } else {
                    break;
                }
            }
            if (granted || Build.VERSION.SDK_INT < 31) {
                return;
            }
            MobeyUtils.createAlertDialog(instance, getString(R.string.permission_required), getString(R.string.permission_bluetooth_required), getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Context context = MainActivity.this;
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                }
            }, null, null);
        }
    }

    /**
     * Points the static instance back at this activity and lets an expired session notify its
     * listeners. It registers the timeout receiver for com.ixnetor.mobey.sessiontimeout, and
     * starts GPS updates unless no screen or the login screen is shown.
     */
    @Override
    public final void onResume() {
        super.onResume();
        instance = this;
        MerchantSession merchantSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (merchantSession != null && merchantSession.isSessionExpired()) {
            merchantSession.notifyListeners();
        }
        if (sessionTimeoutReceiver == null) {
            // Created once and reused across resumes, so onPause unregisters the same object that
            // was registered.
            sessionTimeoutReceiver = new SessionTimeoutReceiver();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(sessionTimeoutReceiver, new IntentFilter("com.ixnetor.mobey.sessiontimeout"));
        Fragment fragment = currentFragment;
        if (fragment != null && !(fragment instanceof FragmentLogin)) {
            GpsLocator.getInstance(getApplicationContext()).startPeriodicUpdate(0L);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Undoes onResume's location work by cancelling the periodic GPS task and dropping its handle,
     * then resets the reader.
     */
    @Override
    public final void onStop() {
        super.onStop();
        GpsLocator gpsLocator = GpsLocator.getInstance(getApplicationContext());
        Future<?> future = gpsLocator.periodicFuture;
        if (future != null) {
            future.cancel(true);
        }
        gpsLocator.periodicFuture = null;
        cardReaderManager.reset();
    }

    @Override
    public final void showRootedDialog() {
        super.showRootedDialog();
    }

    @Override
    public final void showSessionTimeoutDialog() {
        super.showSessionTimeoutDialog();
    }

    /**
     * Decides where back leads from screenStack and currentScreen. Without a session id it shows
     * login, unless already there, and asks to exit; with an empty history it only asks to exit.
     * Some result and connect screens ignore back. Otherwise the head is popped, and if it is the
     * shown screen, the entry beneath decides the next event. Leaving a screen opened by another
     * app's SALES or VOID request returns result code 5 with null fields and ends the process.
     */
    public final void navigateBack() {
        MerchantSession merchantSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (merchantSession != null && merchantSession.getSessionValue("SessID") != null) {
            if (!screenStack.isEmpty()) {
                getSupportActionBar().show();
                AppEvent appEvent = (AppEvent) screenStack.getFirst();
                if (appEvent != null) {
                    // Back is ignored on the receipt, settle-all success, credit-card connect and
                    // void success screens. On a POS terminal, credit-card connect still resets
                    // the entered amounts and queries the reader battery, then stays.
                    if (appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_SHOW_RECEIPT") || appEvent.name.equalsIgnoreCase("SCREEN_SETTLEMENT_ALL_SUCCESS") || appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_CONNECT_CREDIT_CARD") || appEvent.name.equalsIgnoreCase("SCREEN_VOID_TRANSACTION_SUCCESS")) {
                        if (BaseActivity.isPosTerminal && appEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_CONNECT_CREDIT_CARD")) {
                            SessionStore.AMOUNTS.reset();
                            cardReaderManager.getBatteryLevel();
                        }
                        return;
                    }
                    // On a POS terminal the phase-2 and card sale-completion screens also stay,
                    // with only a battery query. On other devices they fall through to the normal
                    // pop.
                    if (appEvent.name.equalsIgnoreCase("SCREEN_PHASE2_FEATURE")) {
                        if (BaseActivity.isPosTerminal) {
                            cardReaderManager.getBatteryLevel();
                            return;
                        }
                    } else if (appEvent.name.equalsIgnoreCase("SCREEN_CARD_SALE_COMPLETION") && BaseActivity.isPosTerminal) {
                        cardReaderManager.getBatteryLevel();
                        return;
                    }
                }
                AppEvent leftEvent;
                // ArrayDeque holds no nulls, so the first pop already returns the head and the
                // loop body never repeats. The stack was checked non-empty above, so pop does not
                // throw.
                for (leftEvent = (AppEvent) screenStack.pop(); leftEvent == null; leftEvent = (AppEvent) screenStack.pop()) {
                }
                // Backing out of the main menu or login clears the history and asks to exit. With
                // the stack now empty, the last else below also requests the main menu, unless the
                // connect-reader SALES case applies.
                if (leftEvent.name.equals("MAIN_MENU") || leftEvent.name.equals("MOBEY_LOGIN")) {
                    screenStack.clear();
                    confirmExit();
                }
                // When the popped head is the screen on display, the entry beneath it is the
                // destination.
                if (screenStack.size() > 0 && leftEvent.name.equals(currentScreen)) {
                    AppEvent previousEvent = (AppEvent) screenStack.pop();
                    // Going back to login clears the history. A payment screen opened for another
                    // app's SALES request returns to that app with null fields and result code 5,
                    // then ends the process; otherwise the main menu is requested.
                    if (previousEvent != null && previousEvent.name.equals("MOBEY_LOGIN")) {
                        screenStack.clear();
                        if (currentFragment instanceof FragmentPayment) {
                            String action = getIntent().getAction();
                            if (action != null && action.equalsIgnoreCase("com.finexuscards.yippiepos.SALES")) {
                                Intent intent2 = new Intent();
                                intent2.putExtra("RespCd", (String) null);
                                intent2.putExtra("OrgRespCd", (String) null);
                                intent2.putExtra("RRN", (String) null);
                                intent2.putExtra("STAN", (String) null);
                                intent2.putExtra("AuthIDResp", (String) null);
                                intent2.putExtra("MRN", (String) null);
                                intent2.putExtra("TxnDT", (String) null);
                                setResult(5, intent2);
                                finish();
                                System.exit(0);
                                return;
                            }
                        }
                        StringUtils.navigateTo("MAIN_MENU", null, "app_name", EventBus.getDefault());
                    } else if (!previousEvent.name.equalsIgnoreCase("MENU_TRANSACTION_HISTORY") && !previousEvent.name.equalsIgnoreCase("MENU_SALE_COMPLETION") && !previousEvent.name.equalsIgnoreCase("SCREEN_PAYMENT_SHOW_RECEIPT")) {
                        if (currentFragment instanceof FragPaymentConnectCardReader) {
                            String action = getIntent().getAction();
                            if (action != null && action.equalsIgnoreCase("com.finexuscards.yippiepos.SALES")) {
                                Intent intent4 = new Intent();
                                intent4.putExtra("RespCd", (String) null);
                                intent4.putExtra("OrgRespCd", (String) null);
                                intent4.putExtra("RRN", (String) null);
                                intent4.putExtra("STAN", (String) null);
                                intent4.putExtra("AuthIDResp", (String) null);
                                intent4.putExtra("MRN", (String) null);
                                intent4.putExtra("TxnDT", (String) null);
                                setResult(5, intent4);
                                finish();
                                System.exit(0);
                                return;
                            }
                        }
                        EventBus.getDefault().post(previousEvent);
                    } else {
                        // Here the previous screen is transaction history, sale completion or the
                        // receipt. Leaving sale completion search reposts it as
                        // MENU_SALE_COMPLETION with a reload flag, and a shown transaction history
                        // becomes MAIN_MENU with the entry's data, extras and title. Otherwise a
                        // VOID request from another app is answered and the process ended, or the
                        // screen is reposted without reload; from [SCREEN_TRANSACTION_DETAIL,
                        // MENU_TRANSACTION_HISTORY, MAIN_MENU], history returns with reload false.
                        Fragment fragment = currentFragment;
                        if (fragment instanceof FragmentSaleCompletionSearch) {
                            previousEvent.extras.putBoolean("KEY_TRANSACTION_RELOAD", true);
                            previousEvent.name = "MENU_SALE_COMPLETION";
                            EventBus.getDefault().post(previousEvent);
                        } else if (fragment instanceof FragmentTransactionHistory) {
                            previousEvent.name = "MAIN_MENU";
                            EventBus.getDefault().post(previousEvent);
                        } else {
                            String action = getIntent().getAction();
                            if (action != null && action.equalsIgnoreCase("com.finexuscards.yippiepos.VOID")) {
                                Intent intent3 = new Intent();
                                intent3.putExtra("RespCd", (String) null);
                                intent3.putExtra("OrgRespCd", (String) null);
                                intent3.putExtra("RRN", (String) null);
                                intent3.putExtra("STAN", (String) null);
                                intent3.putExtra("AuthIDResp", (String) null);
                                intent3.putExtra("MRN", (String) null);
                                intent3.putExtra("TxnDT", (String) null);
                                setResult(5, intent3);
                                finish();
                                System.exit(0);
                                return;
                            }
                            previousEvent.extras.putBoolean("KEY_TRANSACTION_RELOAD", false);
                            EventBus.getDefault().post(previousEvent);
                        }
                    }
                } else {
                    // Nothing lies beneath, or the head was not the shown screen, so the main menu
                    // is requested. The exception is a connect-reader screen opened for another
                    // app's SALES request, which returns to that app and ends the process.
                    if (currentFragment instanceof FragPaymentConnectCardReader) {
                        String action = getIntent().getAction();
                        if (action != null && action.equalsIgnoreCase("com.finexuscards.yippiepos.SALES")) {
                            Intent intent = new Intent();
                            intent.putExtra("RespCd", (String) null);
                            intent.putExtra("OrgRespCd", (String) null);
                            intent.putExtra("RRN", (String) null);
                            intent.putExtra("STAN", (String) null);
                            intent.putExtra("AuthIDResp", (String) null);
                            intent.putExtra("MRN", (String) null);
                            intent.putExtra("TxnDT", (String) null);
                            setResult(5, intent);
                            finish();
                            System.exit(0);
                            return;
                        }
                    }
                    StringUtils.navigateTo("MAIN_MENU", null, "app_name", EventBus.getDefault());
                }
            } else {
                // An empty history with a live session only asks to exit.
                confirmExit();
            }
        } else {
            // Without a session id, back shows login unless login is already shown, then asks to
            // exit.
            Fragment fragment = currentFragment;
            if (fragment != null && !(fragment instanceof FragmentLogin)) {
                showLoginScreen();
            }
            confirmExit();
        }
    }

    /**
     * The terminal start-up callback: the steps after it (AID and CAPK loading) reach this
     * activity through mainActivity.
     */
    public abstract class TerminalSetup implements SingleCallback {
        public final MainActivity mainActivity = MainActivity.this;
    }

    /**
     * On a POS terminal whose reader is not ready, shows the progress dialog and reads the serial
     * number. On success it picks the model's configuration file, skips loading when that file is
     * unchanged, and otherwise loads AIDs and keys from it. On other devices a reader that is not
     * ready is only asked for its serial number, with no callback attached.
     */
    public final void initTerminal() {
        if (BaseActivity.isPosTerminal) {
            if (!cardReaderManager.isReady()) {
                logger.info("[{}] initializing terminal", "MainActivity");
                showProcessing(getString(R.string.initializing));
                cardReaderManager.getSerialNumber().setCallback(new TerminalSetup() {
                    // Any failure to read the serial number closes the progress dialog, logs the
                    // message and posts the terminal-failure runnable.
                    @Override
                    public final void onError(Throwable err) {
                        MainActivity activity = MainActivity.this;
                        dismissLoadingDialog(activity);
                        activity.logger.error("[{}] Exception for init terminal = {}", "MainActivity", err.getMessage());
                        postToUi(activity);
                    }

                    @Override
                    public final void onSuccess(Object o) {
                        String data = (String) o;
                        MainActivity activity = MainActivity.this;
                        activity.logger.info("[{}] ===== initTerminal::onSuccess =====", "MainActivity");
                        String buildModel = Build.MODEL;
                        final InputStream input;
                        // The configuration resource follows the model name. P5L is tested before
                        // P5 because "P5L" also contains "P5". Any other model is logged as an
                        // invalid terminal and gets the failure runnable.
                        if (buildModel.contains("WPOS")) {
                            input = activity.getResources().openRawResource(R.raw.wpos_aid);
                        } else if (buildModel.contains("P5L")) {
                            input = activity.getResources().openRawResource(R.raw.p5l_wisepossdk_configs);
                        } else if (buildModel.contains("P5")) {
                            input = activity.getResources().openRawResource(R.raw.p5_wisepossdk_configs);
                        } else {
                            activity.logger.error("[{}] Invalid terminal", "MainActivity");
                            postToUi(activity);
                            return;
                        }
                        new EdcInitializer();
                        SharedPreferences preferences = MobeyUtils.getDefaultPreferences();
                        boolean fileHasChanged = false;
                        // When EDC was initialised before, the file's hash is compared with the
                        // stored hash, kept AES-encrypted in MOBEY_PREFERENCE under
                        // configFileHash. A different hash stores the new encrypted one and
                        // triggers a reload. The same hash, or any exception while hashing or
                        // decrypting, counts as unchanged.
                        if (preferences.getBoolean("PREF_IS_EDC_INITIALIZED", false)) {
                            Logger checkerLogger = EdcInitializer.logger;
                            try {
                                String hash = EdcInitializer.hashOf(input);
                                if (!CryptoUtils.decryptAes(MobeyApplication.appContext.getSharedPreferences("MOBEY_PREFERENCE", 0)
                                        .getString("configFileHash", ""), EncryptedPreferences.getAesKey()).equals(hash)) {
                                    checkerLogger.info("{} File has changed. Start Init.", "FileChangeChecker");
                                    SharedPreferences.Editor editor = MobeyApplication.appContext.getSharedPreferences("MOBEY_PREFERENCE", 0).edit();
                                    editor.putString("configFileHash", CryptoUtils.encryptAes(hash, EncryptedPreferences.getAesKey()));
                                    editor.apply();
                                    fileHasChanged = true;
                                } else {
                                    checkerLogger.info("[{}] File unchanged.", "FileChangeChecker");
                                }
                            } catch (Exception ex) {
                                checkerLogger.info("{} Exception: {}", "FileChangeChecker", ex.getMessage());
                            }
                            // If unchanged, the stream is closed here and InitTerminalRunnable,
                            // given this callback, runs on the UI thread without reloading.
                            if (!fileHasChanged) {
                                activity.logger.info("===== EDC has been initialized before =====");
                                try {
                                    input.close();
                                } catch (IOException ex) {
                                    activity.logger.error("[{}] failed to close aid file", "MainActivity");
                                }
                                activity.runOnUiThread(new InitTerminalRunnable(this));
                                return;
                            }
                        }
                        // On first start or a changed file, the AID configuration runnable runs on
                        // the UI thread and loadKeys reads the stream. AidAddCallback receives
                        // this callback and the stream, which is not closed here.
                        activity.logger.info("[{}] Start adding AID ...", "MainActivity");
                        activity.runOnUiThread(new ShowAidConfigRunnable(this));
                        activity.cardReaderManager.loadKeys(input).setCallback(new AidAddCallback(this, input));
                    }
                });
            }
        } else if (!cardReaderManager.isReady()) {
            cardReaderManager.getSerialNumber();
        } else {
            logger.info("=== terminal is initialized===");
        }
    }
}
