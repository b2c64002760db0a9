/*
 * Runs a kiosk screen that sells menu items through a device on a serial link, moving each order
 * through idle, grid and summary fragments, a payment screen and a delivery status loop. onCreate
 * restores the merchant session, registers the event bus and two broadcast receivers, and loads
 * the product list from the host, falling back to a copy cached in preferences. Event-bus messages
 * from the fragments send commands to the device through sendCommand, and handleReceivedData turns
 * each hex reply into the next step. A #C2 reply opens the product grid, a #S1 or #S3 reply with a
 * non-zero status queries #S2, and each #S2 status opens payment, schedules another step after two
 * seconds, or closes the order. Payment results come back through onActivityResult, and the fields
 * totalAmount, menuItems, paymentApproved and the inherited responseSales carry one order across
 * these callbacks.
 */
package com.ixnetor.mobey.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.ixnetor.mobey.fragment.FragmentMiniMenuGridView;
import com.ixnetor.mobey.fragment.FragmentMiniMenuIdleScreen;
import com.ixnetor.mobey.fragment.FragmentMiniMenuSummary;
import com.ixnetor.mobey.model.SessionInfo;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;
import com.ixnetor.mobey.model.thirdapp.request.RequestSales;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.finexuscards.yippiepos.R;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenu;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuCategory;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CryptoUtils;
import unnamed.Exceptions;
import unnamed.ChecksumCommand;
import org.greenrobot.eventbus.EventBus;
import unnamed.IdleCountdownTimer;
import unnamed.JsonTypeToken;
import unnamed.MerchantSession;
import unnamed.MiniMenuEvent;
import unnamed.MobeyUtils;
import unnamed.ModeRefreshTask;
import unnamed.ModeTimerTask;
import unnamed.PaymentResultListener;
import unnamed.ProductUpdateAckCallback;
import unnamed.ResultHandler;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import org.greenrobot.eventbus.Subscribe;

public class ActivityRheApiMode extends ActivityKioskModeBaseSerial {

    private static final String TAG = "ActivityRheApiMode";
    public static final Logger LOG = LoggerFactory.getLogger(ActivityRheApiMode.class);
    public FragmentMiniMenuIdleScreen idleScreenFragment;
    public FragmentMiniMenuGridView gridViewFragment;
    public FragmentMiniMenuSummary summaryFragment;
    /**
     * Restarted on every user interaction and on resume, and cancelled on stop and destroy.
     */
    public CountDownTimer idleTimer;
    /**
     * Only cancelled in this class: when a delivery finishes with status 03 or 04, and on destroy.
     */
    public CountDownTimer paymentTimer;
    /**
     * Created lazily by the first #S2 reply that needs a delayed step, so one Timer thread serves
     * all later replies. onDestroy cancels it and sets it back to null, so a later reply would
     * create a new one.
     */
    private Timer statusTimer;
    public SessionInfo sessionInfo;
    /**
     * Order total taken from the ACTION_MAKE_PAYMENT event. Every use casts it to long, so any
     * fraction is dropped: 1250.7 becomes "1250".
     */
    public double totalAmount;
    /**
     * Items of the current order. Only the first item's id is sent to the device, with #S1 and
     * #S3, while the sales update lists every item.
     */
    public List<MiniMenuItem> menuItems;
    /**
     * Hex text of the device reply being assembled. sendCommand replaces it with an empty buffer
     * before each command, so a reply is always parsed from its first byte.
     */
    public StringBuilder receivedBuffer;
    /**
     * Set from the catalog response's MenuProfId when present and sent back with each sales
     * update.
     */
    public String menuProfileId;
    public SweetAlertDialog progressDialog = null;

    @BindView(R.id.main_content)
    FrameLayout mainContent;
    /**
     * Tracks the fragment on screen so the back key and the up button know which screen to return
     * to.
     */
    public Fragment currentFragment = null;
    public final EventBus eventBus = EventBus.getDefault();
    /**
     * Read from preferences in onCreate. Only the value "Y", in any case, makes a failed delivery
     * void the payment.
     */
    public String autoVoid = "";

    // BroadCast Receiver to check Network Connectivity
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        // Shows the network warning on the idle screen whenever the network is down. When the
        // network is back, the guide returns only if the serial link is also connected; otherwise
        // the warning text stays.
        @Override
        public final void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            LOG.info("[{}] BroadcastReceiver::On receive connectivity state, action: {}", TAG, action);
            if (!MobeyUtils.isNetworkConnected(getApplicationContext())) {
                idleScreenFragment.setGuideText(getString(R.string.notify_network_connection));

            } else { // Network is connected
                if (connected) {
                    idleScreenFragment.showTapToOrderGuide();
                }
            }
        }
    };

    // BroadCast Receiver to execute action Update Products
    public final BroadcastReceiver productUpdateReceiver = new BroadcastReceiver() {

        // An ACTION_UPDATE_PRODUCTS broadcast reloads the catalog with isActionUpdate set, so a
        // successful load is acknowledged to the host with catalog request "U".
        @Override
        public final void onReceive(Context context, Intent intent) {
            LOG.info("[{}] Received Update Products request ", TAG);
            requestProductList(true);
        }
    };
    /**
     * Set when the payment screen reports result code 0 and reset when a new selection is started.
     * It decides whether delivery status 03 leads to a void and a problem report.
     */
    public boolean paymentApproved = false;

    /**
     * Line speed for the serial link, returned to the base class.
     */
    @Override
    public final int getBaudRate() {
        return 115200;
    }

    @Override
    public final void onSerialError(Exception e) {
        // do nothing
    }

    /**
     * Shows the cable-detached warning for any result. onSerialConnected puts the tap-to-order
     * guide back.
     */
    @Override
    public final void onConnectResult(boolean result) {
        idleScreenFragment.showWarning(getString(R.string.usb_cable_detached_error));
    }

    @Override
    public final void onSerialConnected() {
        idleScreenFragment.showTapToOrderGuide();
    }

    /**
     * Each chunk is turned into hex text with the spaces removed, so every byte becomes two
     * characters. A lone "00" is an acknowledgement. Anything else is added to receivedBuffer and
     * parsed once the buffer holds more than three bytes.
     */
    @Override
    public final void handleReceivedData(ArrayDeque<byte[]> dataQueue) {
        LOG.debug("[{}] receivedMessage - Start", TAG);
        StringBuilder data = new StringBuilder();
        for (byte[] datum : dataQueue) {
            new String(datum);
            // Hex dump of the received bytes, three characters per byte
            StringBuilder hex = new StringBuilder(datum.length * 3);
            // Every chunk in the queue is added, so a queue holding several chunks yields one
            // continuous hex string.
            Exceptions.appendHex(hex, datum, datum.length);
            data.append(hex.toString());
        }
        String message = data.toString();
        message = message.replace(" ", "");

        if (message.equalsIgnoreCase("00")) { //ACK message
            LOG.info("[{}] Received ACK", TAG);
        } else {
            LOG.info("[{}] handleReceivedMessage: [{}]", TAG, message);
            // Any reply other than an ACK closes the loading dialog, including the one shown while
            // products load.
            dismissProgressDialog();
            if (receivedBuffer == null) {
                receivedBuffer = new StringBuilder();
            }
            receivedBuffer.append(message);
            if (receivedBuffer.length() > 6) {
                // The first three bytes, six hex characters, hold the command name in ASCII, for
                // example "235331" for "#S1".
                String command = receivedBuffer.substring(0, 6);
                String commandText = Exceptions.hexToAscii(command);
                LOG.info("[{}] RECEIVED COMMAND: [{}] => {}", TAG, command, commandText);
                // The status replies must be exactly five bytes, ten hex characters. A shorter
                // buffer waits for the next chunk; as no branch clears the buffer, later chunks
                // keep adding to it until sendCommand resets it.
                if (commandText.equalsIgnoreCase("#S1") && receivedBuffer.length() == 10) {
                    String cmdMessage = receivedBuffer.toString();
                    LOG.info("[{}] Handle #S1 - Start selection response", TAG);
                    // For #S1 the status is the fourth byte, characters 6 to 8. Status "00" only
                    // logs an error; any other status goes on to query the selection status with
                    // #S2.
                    String commandStatus = cmdMessage.substring(6, 8);
                    if ("00".equalsIgnoreCase(commandStatus)) {
                        LOG.error("[{}] ERROR, impossibility to start the selection", TAG);
                    } else {
                        // The selection was accepted, so its progress is followed with #S2.
                        querySelectionStatus();
                    }
                } else if (commandText.equalsIgnoreCase("#S2") && receivedBuffer.length() == 10) {
                    String cmdMessage = receivedBuffer.toString();
                    LOG.info("[{}] Handle query selection response", TAG);
                    String commandStatus = cmdMessage.substring(6, 8);
                    if ("01".equalsIgnoreCase(commandStatus)) {
                        LOG.info("[{}] 01 - WAITING FOR PAYMENT => Display payment option", TAG);
                        // The device waits for money, so the payment option screen is opened; its
                        // result arrives in onActivityResult with request code 0.
                        openPaymentOption();

                    } else if ("02".equalsIgnoreCase(commandStatus)) {
                        LOG.info("[{}] 02 - DELIVERING IN PROGRESS, STOP BUTTON IS NOT AVAILABLE", TAG);
                        idleScreenFragment.showPreparingOrder();
                        // Delivery is still running, so a task holding this activity is scheduled
                        // 2000 ms later. One Timer thread is shared by these replies.
                        if (statusTimer == null) {
                            statusTimer = new Timer();
                        }
                        statusTimer.schedule(new ModeTimerTask(this), 2000);

                    } else if ("03".equalsIgnoreCase(commandStatus)) {
                        LOG.info("[{}] 03 - FINISHED KO => NOT OK", TAG);

                        // A failed delivery matters only after an approved payment. Without one,
                        // the failure is just logged.
                        if (paymentApproved) {
                            if (paymentTimer != null) {
                                paymentTimer.cancel();
                            }
                            idleScreenFragment.showTapToOrderGuide();
                            // totalAmount is already in minor units (the summary's total); its
                            // string form is parsed back into a BigDecimal so the void carries the
                            // same string form that was charged.
                            String amountString = String.valueOf((long) totalAmount);
                            BigDecimal bigAmount = new BigDecimal(amountString);

                            // Do void transaction
                            if (autoVoid.equalsIgnoreCase("Y")) {
                                // sendVoid is reached only when autoVoid is "Y"; the problem
                                // report below is sent in both cases.
                                sendVoid(bigAmount);
                            }

                            // Reports code "003" with source "SERIAL" whether or not a void was
                            // sent.
                            reportProblem("003", "SERIAL", null, null);

                        }
                        else {
                            LOG.info("[{}] User does not paid yet", TAG);
                        }

                    } else if ("04".equalsIgnoreCase(commandStatus)) {
                        LOG.info("[{}] 04 - FINISHED OK", TAG);
                        // A finished delivery reports the sale to the host using menuItems from
                        // the payment event and responseSales from the payment screen.
                        if (paymentTimer != null) {
                            paymentTimer.cancel();
                        }
                        idleScreenFragment.showTapToOrderGuide();
                        // Needs responseSales from the payment screen and menuItems from the
                        // payment event; both are set earlier in the same order.
                        sendSalesUpdate();
                    } else if ("05".equalsIgnoreCase(commandStatus)) {
                        LOG.info("[{}] 05 - DELIVERING IN PROGRESS, STOP BUTTON IS AVAILABLE", TAG);
                        idleScreenFragment.showPreparingOrder();
                        if (statusTimer == null) {
                            statusTimer = new Timer();
                        }
                        // Same two-second delay as status 02, but it schedules a ModeRefreshTask
                        // rather than a ModeTimerTask.
                        statusTimer.schedule(new ModeRefreshTask(this), 2000);

                    } else {
                        LOG.error("[{}} UNKNOWN response", TAG);
                    }
                } else if (commandText.equalsIgnoreCase("#S3") && receivedBuffer.length() == 10) {
                    String cmdMessage = receivedBuffer.toString();
                    LOG.info("[{}] Handle #S3 - Already paid response", TAG);
                    String commandStatus = cmdMessage.substring(6, 8);
                    if ("00".equalsIgnoreCase(commandStatus)) {
                        LOG.error("[{}] ERROR, impossibility to start the selection", TAG);
                    } else {
                        // Paid: the delivery is followed with #S2 until it finishes.
                        querySelectionStatus();
                    }

                } else if (commandText.equalsIgnoreCase("#C2") && receivedBuffer.length() == 40) {
                    String cmdMessage = receivedBuffer.toString();
                    LOG.info("[{}] Handle selection availability response", TAG);
                    // A #C2 reply is twenty bytes. Characters 6 to 38 are the sixteen data bytes;
                    // the last two characters are not parsed.
                    String dataString = cmdMessage.substring(6, 38);
                    StringBuilder binaryString = new StringBuilder();
                    // Each hex pair becomes eight bits with leading zeros kept, so sixteen bytes
                    // give a 128-character bit string. For example "A0" is 160, binary "10100000".
                    for (int j = 0; j < dataString.length(); j += 2) {
                        String byteStr = dataString.substring(j, Math.min(j + 2, dataString.length()));
                        String binStr = Integer.toBinaryString(Integer.parseInt(byteStr, 16));
                        // Format binary string to ensure 8 bits (pad with leading zeros)
                        binaryString.append(String.format("%8s", binStr).replace(' ', '0'));
                    }

                    String binary = binaryString.toString();
                    StringBuilder availableItems = new StringBuilder();
                    // Bits are numbered from 1 at the most significant bit of the first data byte,
                    // and only numbers 1 to 48 are checked. With a first byte "A0", items 1 and 3
                    // are listed.
                    for (int index = 0; index < binary.length(); index++) {
                        int bitIndex = index + 1;
                        if (bitIndex >= 1 && bitIndex <= 48 && binary.charAt(index) == '1') {
                            availableItems.append(bitIndex).append(" ");
                        }
                    }
                    LOG.info("[{}] Item availability: {}", TAG, availableItems.toString().trim());
                    // The availability result is only logged; the grid is shown whatever bits are
                    // set. This reply is the only place the grid view is opened from the idle
                    // screen. The grid shows the product list as one category.
                    MiniMenuCategory category = new MiniMenuCategory();
                    // The category is built from SessionStore's menu list and copied, so the grid
                    // gets its own list. A null list gives an empty grid.
                    category.setId("0");
                    category.setName(getString(R.string.lbl_product_menu));
                    List<MiniMenuItem> products = SessionStore.INSTANCE.menuItems;
                    category.setMenuItems(products == null ? new ArrayList<>() : new ArrayList<>(products));
                    MiniMenu menu = new MiniMenu();
                    menu.setCategories(Collections.singletonList(category));
                    gridViewFragment.miniMenu = menu;
                    currentFragment = gridViewFragment;
                    showFragment(currentFragment);

                } else if (commandText.equalsIgnoreCase("#C6")) {
                    // Logged only; no action is taken for this reply.
                    LOG.info("[{}} Received CMD_REQ_CUP_STS_C6", TAG);

                }
            }
        }
        LOG.debug("[{}] receivedMessage - End", TAG);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LOG.info("[{}] onCreate - START", TAG);
        super.onCreate(savedInstanceState);
        eventBus.register(this);
        setContentView(R.layout.activity_mini_menu_mode);
        ButterKnife.bind(this);

        // Init progress dialog
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        // Built once here and reused for the product load. dismissProgressDialog relies on it
        // being created before any serial data or catalog callback can arrive.
        progressDialog.setTitleText("");
        progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.loginDialogColor));
        progressDialog.setCancelable(false);

        // Init fragments
        idleScreenFragment = new FragmentMiniMenuIdleScreen();
        // The three fragments are created once and reused, so each screen switch replaces the
        // container with an existing instance.
        gridViewFragment = new FragmentMiniMenuGridView();
        summaryFragment = new FragmentMiniMenuSummary();

        // Setup toolbar
        setupToolbar();
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);

        // A session already in SessionStore is reused. Otherwise one is rebuilt from the encrypted
        // SessionInfo in preferences.
        MerchantSession merchantSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (merchantSession == null) {
            merchantSession = new MerchantSession(getApplicationContext());

            // Init Session Object
            String encryptedSessionInfo = MobeyUtils.getDefaultPreferences().getString("SessionInfo", null);
            // Without stored session info the kiosk settings are cleared and the login screen is
            // opened. onCreate returns early, so the receivers and timers below are never set up.
            if (encryptedSessionInfo == null) {
                LOG.error("[{}] encryptedSessionInfo is null. Force login", TAG);
                SessionStore.INSTANCE.remove("SESSION_OBJECT");
                SharedPreferences.Editor editor = MobeyUtils.getDefaultPreferences().edit();
                editor.remove("iS_LOGIN");
                editor.putBoolean("ENABLE_KIOS_MODE", false);
                editor.remove("KIOSK_MODE_TYPE");
                editor.apply();
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                return;
            }
            String privateKey = MobeyUtils.getDefaultPreferences().getString("AES_KEY", null);
            // The stored AES key is itself RSA-encrypted. It is decrypted first and then used to
            // decrypt the session info.
            String sessionInfoStr = CryptoUtils.decryptAes(encryptedSessionInfo, CryptoUtils.decryptRsa(privateKey));
            sessionInfo = SessionInfo.parse(sessionInfoStr);

            // Copies the parsed session values into the merchant session, then stores both the
            // user email and the session object in SessionStore for later lookups such as
            // requestProductList.
            merchantSession.putParam("SessID", sessionInfo.getSessionId());
            merchantSession.putParam("MID", sessionInfo.getMid());
            merchantSession.putParam("TID", sessionInfo.getTid());
            merchantSession.putParam("Email", sessionInfo.getEmail());
            merchantSession.putParam("TmeOut", sessionInfo.getTmeOut());
            merchantSession.putParam("CrcyCd", sessionInfo.getCrcyCd());
            merchantSession.currency = sessionInfo.getCrcyCd();
            merchantSession.services = sessionInfo.getMerchantServices();
            merchantSession.putParam("MerName", sessionInfo.getMerName());

            SessionStore.INSTANCE.put(sessionInfo.getEmail(), "MOBEY_USER_ID");
            SessionStore.INSTANCE.put(merchantSession, "SESSION_OBJECT");
            SessionStore.INSTANCE.merchantId = sessionInfo.getMerName();

        } else {
            // Only email, MID, TID and currency are copied back from a cached session; the other
            // SessionInfo fields stay at their defaults.
            sessionInfo = new SessionInfo();
            sessionInfo.setEmail(merchantSession.getSessionValue("Email"));
            sessionInfo.setMid(merchantSession.getSessionValue("MID"));
            sessionInfo.setTid(merchantSession.getSessionValue("TID"));
            sessionInfo.setCrcyCd(merchantSession.getSessionValue("CrcyCd"));
            SessionStore.INSTANCE.merchantId = merchantSession.getSessionValue("MerName");
        }

        // Later code reads the currency from sessionInfo, so a fixed code is filled in when none
        // was stored.
        if (sessionInfo.getCrcyCd() == null) {
            LOG.warn("[{}] CrcyCd is null. set detault to 458", TAG);
            sessionInfo.setCrcyCd("458");
        }

        // Get Auto Void
        autoVoid = getApplicationContext().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE)
            .getString("AutoVoid", "false");

        // The product update receiver is registered before the first load, so an update broadcast
        // can arrive while that load is still running.
        IntentFilter filter = new IntentFilter("ACTION_UPDATE_PRODUCTS");
        registerReceiver(productUpdateReceiver, filter);

        // Init Network Connectivity receiver
        IntentFilter netFilter = new IntentFilter();
        // The legacy connectivity action feeds connectivityReceiver, which updates the idle screen
        // text.
        netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, netFilter);

        LOG.info("[{}] Open Mini Menu IDLE screen", TAG);
        showFragment(idleScreenFragment);

        // On a POS terminal the hardware serial number identifies the device; elsewhere the
        // terminal ID is used.
        if (BaseActivity.isPosTerminal) {
            deviceSerial = Build.SERIAL;
        } else {
            deviceSerial = sessionInfo.getTid();
        }

        idleTimer = new IdleCountdownTimer(this).start();

        MobeyUtils.setScreenOrientationMode(0);

        // The dialog stays up until the catalog callback or any non-ACK serial reply dismisses it.
        String idleMessage = getString(R.string.login_dialog_loading_products);
        progressDialog.showContentText(true);
        progressDialog.setContentText(idleMessage);

        progressDialog.show();
        //get product from Acquirer
        requestProductList(false);

        LOG.debug("[{}] onCreate - END", TAG);
    }

    @Override
    public final void onUserInteraction() {
        // Restarting the countdown on every touch means the idle timer only fires after a full
        // period with no interaction.
        super.onUserInteraction();
        LOG.info("[{}] Restart count down", TAG);
        idleTimer.cancel();
        idleTimer.start();
    }

    @Override
    public final void onDestroy() {
        LOG.info("[{}] onDestroy", TAG);
        // Unregistered first so no event reaches the activity while it is being torn down.
        eventBus.unregister(this);
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        if (paymentTimer != null) {
            paymentTimer.cancel();
        }
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Both receivers are unregistered in one try block, so if the first call throws, the
        // second one is skipped.
        try {
            unregisterReceiver(connectivityReceiver);
            unregisterReceiver(productUpdateReceiver);
        } catch (IllegalArgumentException e) {
            // Receivers are not registered when onCreate ended with a forced login
            LOG.warn("[{}] Receivers not registered: {}", TAG, e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        String action = intent.getAction();
        LOG.info("[{}] onNewIntent. intent action: {}", TAG, action);
        super.onNewIntent(intent);
    }

    /**
     * Fragment events arrive on the main thread. The payment and grid events only send a device
     * command and return; the idle and summary events switch fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MiniMenuEvent event) {
        String eventType = event.type;
        LOG.info("[{}] Received onMessageEvent, EventType: {}", TAG, eventType);

        // Starts a new order: the total and items are kept for the later payment, and the first
        // item's id, which must parse as an int, becomes the #S1 argument.
        if (event.type.equalsIgnoreCase("ACTION_MAKE_PAYMENT")) {
            totalAmount = event.amount;
            menuItems = event.items;

            MiniMenuItem item = menuItems.get(0);
            LOG.info("[{}] Selected productID: {}", TAG, item.getId());
            LOG.info("[{}] Selected product name: {}", TAG, item.getName());
            LOG.info("[{}] Total amount: {}", TAG, event.amount);

            //Prepare message for #S1
            String menuId = item.getId();
            LOG.info("[{}] Send Cmd start selection #S1", TAG);
            ChecksumCommand command = new ChecksumCommand("#S1");
            command.argument = Integer.parseInt(menuId);
            sendCommand(command.build());
            // Cleared here so that a failure status from the device before this order is paid
            // leads to no void or problem report.
            paymentApproved = false;
            return;
        } else if (event.type.equalsIgnoreCase("MINI_MENU_MODE_TYPE_GRIDVIEW")) {

            // The grid is not shown here; it opens when the #C2 reply comes back in
            // handleReceivedData.
            if (!connected) {
                idleScreenFragment.showWarning(getString(R.string.usb_cable_detached_error));
            } else {
                LOG.info("[{}] Send Cmd get selection availability #C2", TAG);
                String cmdText = new ChecksumCommand("#C2").build();
                sendCommand(cmdText);
            }
            return;

        } else if (event.type.equalsIgnoreCase("MINI_MENU_MODE_IDLE_SCREEN")) {
            // The idle screen dims the display to 15 percent brightness.
            setScreenBrightness(0.15f);
            currentFragment = idleScreenFragment;
        } else if (event.type.equalsIgnoreCase("MINI_MENU_MODE_SUMMARY")) {
            summaryFragment.items = event.items;
            currentFragment = summaryFragment;
        }

        // An event type not handled above shows currentFragment again unchanged.
        if (currentFragment != null) {
            showFragment(currentFragment);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        LOG.info("[{}] onStop", TAG);
        super.onStop();
        if (idleTimer != null) {
            idleTimer.cancel();
        }
    }

    @Override
    public final void showSessionTimeoutDialog() {
        super.showSessionTimeoutDialog();
    }

    @Override
    public final void showRootedDialog() {
        super.showRootedDialog();
    }

    @Override
    public final void onResume() {
        LOG.info("[{}] onResume", TAG);
        super.onResume();
        // The idle timer may be null when onCreate returned early for a forced login, hence the
        // check.
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer.start();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the options menu show.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item or the up button acts as back.
        showPreviousFragment();
        return true;
    }

    @Override
    public final void onBackPressed() {
        // Back never finishes the activity: from the idle screen it does nothing.
        showPreviousFragment();
    }

    /**
     * Steps back one screen: grid to idle with the display dimmed, summary to grid with its scroll
     * reset. Any other fragment leaves the screen as it is.
     */
    public final void showPreviousFragment() {

        if (currentFragment instanceof FragmentMiniMenuGridView) {
            setScreenBrightness(0.15f);
            currentFragment = idleScreenFragment;
        } else if (currentFragment instanceof FragmentMiniMenuSummary) {
            currentFragment = gridViewFragment;
            gridViewFragment.resetScrollPosition();
        } else {
            return;
        }

        // Switch to the previous fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(mainContent.getId(), currentFragment);
        // Allows state loss, so a back press after the state is saved still switches the screen.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * currentFragment is set before the destroyed check, so it can name a fragment that was never
     * shown.
     */
    public final void showFragment(Fragment fragment) {
        currentFragment = fragment;
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.isDestroyed()) {
            LOG.error("[{}] fragmentManager is destroyed", TAG);
            return;
        }
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(mainContent.getId(), fragment);
        // A plain commit, unlike showPreviousFragment, so this throws if called after the activity
        // state has been saved.
        transaction.commit();
    }

    /**
     * Loads the catalog with request "P" and, asynchronously, rebuilds SessionStore's menu, the
     * idle screen text and the cached copy. Any failed response, thrown exception or call error
     * falls back to loadMenuFromPreferences. isActionUpdate true adds an acknowledgement with
     * request "U" after a successful load.
     */
    public final void requestProductList(boolean isActionUpdate) {
        LOG.info("[{}] send get list product to mQPOS host", TAG);
        MerchantSession merchantSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        merchantSession.getProductCatalog("P").addCallback(new SingleCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    List<MiniMenuItem> listMenu = new ArrayList<MiniMenuItem>();
                    // A RespCd that is not a String, or is missing, throws here, and the catch
                    // loads the cached menu.
                    String responseCode = (String) result.get("RespCd");
                    LOG.info("[{}] received response. Response code: {}", TAG, responseCode);
                    // Both "00" and "0B" count as success.
                    if (responseCode.equals("00") || responseCode.equals("0B")) {

                        if (!result.isNull("MenuProfId"))
                            menuProfileId = (String) result.opt("MenuProfId");

                        // The product fields are parallel arrays read at the same index. The loop
                        // is bounded by the name array, so a shorter ID, price, image, active or
                        // description array throws and falls back to the cache.
                        if (result.has("ProdName") && result.has("ProdUPrc")) {
                            JSONArray prodIDArray = result.getJSONArray("ProdID");
                            JSONArray prodNameArray = result.getJSONArray("ProdName");
                            JSONArray prodUPrcArray = result.getJSONArray("ProdUPrc");
                            JSONArray prodImgArray = result.getJSONArray("ProdImg");
                            JSONArray isActiveArray = result.getJSONArray("IsActive");
                            JSONArray descArray = result.getJSONArray("ProdDesc");

                            for (int i = 0; i < prodNameArray.length(); i++)
                            {
                                String isActive = isActiveArray.get(i).toString();

                                // Only products marked "Y", in any case, are kept.
                                if ("Y".equalsIgnoreCase(isActive)) {
                                    String prodUPrc = prodUPrcArray.get(i).toString();
                                    MiniMenuItem item = new MiniMenuItem();
                                    // The price is in minor units. One that is not a whole number
                                    // in the int range throws NumberFormatException. That aborts
                                    // the whole list and loads the cached menu instead.
                                    item.setUnitPrice(Integer.parseInt(prodUPrc));
                                    item.setId(prodIDArray.get(i).toString());
                                    // An image value of a single space is replaced by a fixed
                                    // image address.
                                    if (prodImgArray.get(i).toString().equalsIgnoreCase(" ")) {
                                        item.setImageUrl("https://play-lh.googleusercontent.com/bddu7-IMjuMAkhac3k0UywQNS24Di7Fa5oGW5HI5N71rcWhN-ubjpY1wyafP14TrZg");
                                    } else {
                                        item.setImageUrl(prodImgArray.get(i).toString());
                                    }
                                    // Names and descriptions arrive URL-encoded and are decoded
                                    // before display.
                                    item.setName(URLDecoder.decode(prodNameArray.get(i).toString()));
                                    item.setDescription(URLDecoder.decode(descArray.get(i).toString()));

                                    listMenu.add(item);

                                }
                            }
                        }

                        SessionStore sessionStore = SessionStore.INSTANCE;

                        // Replaced even when no product is active, so the grid then shows an empty
                        // category.
                        sessionStore.menuItems = listMenu;

                        // An empty list shows the no-menu message instead of the order guide.
                        if (listMenu.isEmpty()) {
                            idleScreenFragment.showNoMenuMessage();
                        } else {
                            idleScreenFragment.showTapToOrderGuide();
                        }

                        // Save to share preferences
                        String productList = new Gson().toJson(listMenu);
                        // The list is cached as JSON, even when empty, so the next failed load
                        // restores this same list.
                        SharedPreferences.Editor editor = MobeyApplication.instance.getMobeyPreferences().edit();
                        editor.putString("MINI_MENU_PRODUCTS", productList);
                        editor.apply();
                        dismissProgressDialog();

                        // The acknowledgement is sent only after the new list is stored and
                        // cached.
                        if (isActionUpdate) {
                            LOG.info("[{}] send update product ack to mQPOS host", TAG);
                            ((MerchantSession) sessionStore.get("SESSION_OBJECT")).getProductCatalog("U")
                                .addCallback(new ProductUpdateAckCallback());
                        }

                    } else {
                        // A failed load keeps whatever menu is cached, but the idle screen text is
                        // left unchanged.
                        dismissProgressDialog();
                        loadMenuFromPreferences();
                    }
                } catch (Exception e) {
                    LOG.error("[{}] Exception: {}", TAG, e.getMessage());

                    dismissProgressDialog();
                    loadMenuFromPreferences();
                }
            }

            @Override
            public void onError(Throwable error) {
                dismissProgressDialog();
                LOG.error("[{}] Exception: {}", TAG, error.getMessage());
                loadMenuFromPreferences();
            }
        });
    }

    /**
     * Restores SessionStore's menu from the JSON cached by a successful load, using the list type
     * from JsonTypeToken. With no cache, the current menu list is left untouched.
     */
    public final void loadMenuFromPreferences() {
        LOG.info("[{}] Load mini menu from share preferences", TAG);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Type listType = new JsonTypeToken().getType();
        String productList = MobeyApplication.instance.getMobeyPreferences().getString("MINI_MENU_PRODUCTS", null);
        if (productList != null) {
            List<MiniMenuItem> items = gson.fromJson(productList, listType);
            SessionStore.INSTANCE.menuItems = items;
            return;
        }
        LOG.error("[{}] There is no mini menu in share preferences", TAG);
    }

    /**
     * Uses the dialog built in onCreate; it is called from serial replies and from catalog
     * callbacks.
     */
    public final void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Sends the total as whole units of the amount already held, for example 1250.7 becomes
     * "1250". The result comes back with request code 0.
     */
    public final void openPaymentOption() {
        LOG.info("[{}] Open payment option selection", TAG);
        Intent intent = new Intent(this, ActivityPaymentOption.class);
        String amountString = String.valueOf((long) totalAmount);
        intent.putExtra("Amount", amountString);
        intent.putExtra("CrcyCd", MobeyUtils.getCurrencyCode());
        startActivityForResult(intent, 0);
    }

    /**
     * #S2 carries no argument. It is sent after accepted #S1 and #S3 replies, and
     * handleReceivedData parses its status.
     */
    public final void querySelectionStatus() {
        //Send query cmd
        LOG.info("[{}] Send Cmd Query selection status", TAG);
        String cmdText = new ChecksumCommand("#S2").build();
        sendCommand(cmdText);
    }

    /**
     * Without a connection only a toast is shown and receivedBuffer is left as it was. The first
     * six characters are decoded as the command name for the log, so a command of six characters
     * or fewer is not sent.
     */
    public final void sendCommand(String command) {
        LOG.debug("[{}] sendMessage: {}", TAG, command);
        if (!connected) {
            Toast.makeText(this, "not connected", Toast.LENGTH_SHORT).show();
            return;
        }

        //Reset received buffer
        receivedBuffer = new StringBuilder();

        try {
            if (command.length() > 6) {
                String commandText = Exceptions.hexToAscii(command.substring(0, 6));
                String atr = command;
                LOG.info("[{}] SEND COMMAND: {} - MESSAGE: {}", TAG, commandText, atr);
                sendToSerial(command);
            }
        } catch (Exception e) {
            LOG.error("[{}] Exception : {}", TAG, e.getMessage());
        }
    }

    /**
     * Reports a finished delivery to the host. Each item adds "id,1,price,price": an item with id
     * 7 and unit price 350 gives "7,1,350,350". Entries are joined with nothing between them.
     */
    public final void sendSalesUpdate() {
        LOG.info("[{}] send update product sales to mQPOS host", TAG);
        MerchantSession merchantSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");

        StringBuilder products = new StringBuilder();
        for (MiniMenuItem item : menuItems) {
            products.append(item.getId()).append(",1,").append(item.getUnitPrice()).append(",")
                .append(item.getUnitPrice());
        }

        // txnDTTime is split after its eighth character: the first eight form the date and the
        // rest the time. responseSales must already be set by the payment screen result.
        String txnDate = responseSales.txnDTTime.substring(0,8);
        String txnTime = responseSales.txnDTTime.substring(8);
        String prodArray = products.toString();
        String htr = responseSales.htr;
        String menuProfId = menuProfileId;
        String merRefNo = responseSales.mrn;
        // The host answer is handed to ResultHandler built with this activity and the value 4.
        merchantSession.updateProductSale(txnDate, txnTime, prodArray, htr, menuProfId, merRefNo)
            .subscribe(new ResultHandler(this, 4));
    }

    /**
     * Fills the result dialog from responseSales. Its result code must be a numeric string, or
     * parseInt throws before the dialog is shown.
     */
    public final void showPaymentResultDialog() {
        LOG.info("[{}] Show payment acknowledgement dialog", TAG);
        DialogPaymentResult dialogFragment = new DialogPaymentResult();
        dialogFragment.htrCode = responseSales.htr;
        dialogFragment.responseCode = responseSales.respCd;
        dialogFragment.acqResponseCode = responseSales.orgRespCd;
        dialogFragment.resultCode = Integer.parseInt(responseSales.resultCode);

        dialogFragment.transactionId = responseSales.txnID;
        dialogFragment.listener = new PaymentResultListener(this, 3);
        dialogFragment.show(getSupportFragmentManager(), "DialogPaymentError");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOG.info("[{}] onActivityResult. RequestCode: {}, ResultCode: {}, Intent Data has value: {}",
            TAG, requestCode, resultCode, data == null ? "No" : "Yes");

        // Request code 0 is the payment option screen and 1 the payment screen; any other code is
        // only logged.
        if (requestCode == 0) {
            // Result from the payment option screen
            LOG.info("[{}] Received result from Payment Option. Result code: {}", TAG, resultCode);
            if (resultCode == RESULT_CANCELED) {
                LOG.info("[{}] User selected Cancel at VMC", TAG);
            } else if (resultCode == RESULT_OK) {
                // A successful result without data or a payment method is logged and dropped, so
                // the order then waits without payment.
                if (data == null) {
                    LOG.error("[{}] Data is null. Please check !!!", TAG);
                    return;
                }
                String paymentMethod = data.getStringExtra("PaymentMethod");
                if (paymentMethod == null) {
                    LOG.error("[{}] paymentMethod is null. Please check !!!", TAG);
                    return;
                }
                LOG.info("[{}] handle payment option result: {}", TAG, paymentMethod);

                // Kept in the field: a void after a failed delivery reads it.
                requestSales = new RequestSales();
                requestSales.callerDeviceType = "01";
                requestSales.amtTxn = String.valueOf((long) totalAmount);
                requestSales.crcyTxn = MobeyUtils.getCurrencyCode();
                // The transaction ID is "VM", then the current timestamp, then the terminal ID.
                requestSales.txnID = "VM" + MobeyUtils.getDateTimeStamp() + sessionInfo.getTid();
                requestSales.optInEReceipt = "N";
                requestSales.optInSendEReceipt = "N";
                requestSales.optInPrintReceipt = "N";
                requestSales.optInPmtAckmnt = "N";

                // Only the three listed payment types set pmtType; any other code leaves it at the
                // RequestSales default.
                ThirdAppPaymentType paymentType = ThirdAppPaymentType.fromCode(paymentMethod);
                if (paymentType == ThirdAppPaymentType.CARD_PAYMENT) {
                    LOG.info("[{}] User selected payment method: {} - pay by CARD", TAG, paymentMethod);
                    requestSales.pmtType = paymentType.code;
                } else if (paymentType == ThirdAppPaymentType.DUIT_NOW_QR_MERCHANT) {
                    LOG.info("[{}] User selected payment method: {} - pay by DuitNow QR MPM", TAG, paymentMethod);
                    requestSales.pmtType = paymentType.code;
                } else if (paymentType == ThirdAppPaymentType.ALIPAY_PLUS_QR_MERCHANT) {
                    LOG.info("[{}] User selected payment method: {} - pay by A+ QR MPM", TAG, paymentMethod);
                    requestSales.pmtType = paymentType.code;
                }

                LOG.info("[{}] Open Payment Screen", TAG);
                Intent paymentIntent = new Intent(this, ActivityKioskModeHttpPayment.class);
                paymentIntent.putExtra("data", new Gson().toJson(requestSales));
                // The request travels as JSON, and the outcome returns with request code 1.
                startActivityForResult(paymentIntent, 1);
            }
        } else if (requestCode == 1) {
            // Result from the payment screen
            if (data != null) {
                String responseData = data.getStringExtra("Data");
                // The response is JSON in the "Data" extra. A missing extra yields null, so the
                // checks below are skipped.
                responseSales = new Gson().fromJson(responseData, ResponseSales.class);
                if (responseSales != null) {
                    LOG.info("[{}] Response. TransactionId: [{}], ResultCode: [{}], RespCd: [{}], OrgRespCd: [{}]",
                        TAG, responseSales.txnID, responseSales.resultCode, responseSales.respCd,
                        responseSales.orgRespCd);
                    String transactionResult = responseSales.resultCode;
                    if (transactionResult != null) {
                        // A result code that is not a number throws here.
                        int transactionResultCode = Integer.parseInt(transactionResult);
                        // Approval marks the order paid, tells the device with #S3 using the first
                        // item's id, shows the result dialog and returns to the idle screen. The
                        // #S3 reply then starts the #S2 status loop.
                        if (transactionResultCode == 0) {
                            LOG.info("[{}] Transaction is approved", TAG);
                            paymentApproved = true;
                            LOG.info("[{}] Send Cmd already paid #S3", TAG);
                            ChecksumCommand command = new ChecksumCommand("#S3");
                            command.argument = Integer.parseInt(menuItems.get(0).getId());
                            sendCommand(command.build());
                            showPaymentResultDialog();
                            LOG.info("[{}] Go to Mini menu IDLE screen", TAG);
                            showFragment(idleScreenFragment);
                        } else if (transactionResultCode == 19) {
                            LOG.info("[{}] User selected Change Payment Method", TAG);
                            openPaymentOption();
                        } else if (transactionResultCode == 5) {
                            LOG.info("[{}] User selected Cancel at KPos", TAG);
                        } else {
                            LOG.info("[{}] Transaction failed", TAG);
                            showPaymentResultDialog();
                        }
                    }
                }
            } else {
                LOG.warn("[{}] Intent Data is null !!!", TAG);
            }
        }
    }
}
