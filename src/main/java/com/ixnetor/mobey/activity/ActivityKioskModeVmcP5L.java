/*
 * Acts as the MDB cashless reader through the MDB SDK. onCreate initialises the SDK and, once it
 * is ready, opens the MDB serial port on the UI thread. handleStatusChanged then attaches an
 * MdbRowListener to the raw channel, and outgoing frames go through sendToVmc as bytes from hex.
 * mdbState follows the reader: beginSession moves it from Enabled to SessionIdle, an approved
 * payment moves it to Vend, and denyVend moves it back to SessionIdle. A payment result approves
 * the vend, takes the money back when the vend was cancelled meanwhile (a refund for the DUITNOW
 * scheme, a void otherwise), or denies the vend and shows a result dialog.
 */
package com.ixnetor.mobey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.ixnetor.mobey.dialog.DialogMDBCancelSales;
import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.ixnetor.mobey.dialog.DialogPaymentResultInvoice;
import com.ixnetor.mobey.model.SessionInfo;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentScheme;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;
import com.ixnetor.mobey.model.thirdapp.request.RequestSales;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.jaltedex.mdb.InitMdbSdkListener;
import com.jaltedex.mdb.WiseMdbSdk;
import com.jaltedex.mdb.device.MdbDevice;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CallbackAdapter;
import unnamed.CurrencyUtil;
import unnamed.KioskCheckCallback;
import unnamed.MobeyUtils;
import unnamed.VmcP5LPaymentResultDismissListener;

/**
 * Vending mode on a terminal with an MDB port (MDB cable): the terminal is the cashless reader of
 * the vending machine controller (VMC). MDB frames arrive through the MDB SDK's raw channel and are
 * parsed by MdbRowListener; a vend request opens the payment screen, and its result approves or
 * denies the vend.
 */
public class ActivityKioskModeVmcP5L extends ActivityKioskMode {
    public static final Logger LOGGER = LoggerFactory.getLogger(ActivityKioskModeVmcP5L.class);

    /** The reader states of the MDB cashless device. */
    public enum MdbState {
        /**
         * Starts as Inactive; beginSession acts only in Enabled.
         */
        Inactive, Enabled, SessionIdle, Vend
    }

    @BindView(R.id.tv_merchant_name)
    TextView tvMerchantName;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.tv_log)
    TextView tvLog;
    @BindView(R.id.btn_break)
    TextView btnBreak;
    @BindView(R.id.btn_begin_session)
    TextView btnBeginSession;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.ActivityKioskModeVMCLayout)
    LinearLayout rootLayout;

    public MdbState mdbState = MdbState.Inactive;
    public SessionInfo sessionInfo;
    public MdbDevice mdbDevice;
    /**
     * Created once the port reports it is connected, and handed to the device as its raw-data
     * receiver.
     */
    public MdbRowListener mdbRowListener;

    public boolean isTransactionProcessing = false;
    public boolean isVendCancelled = false;
    /**
     * Set when an approved payment has to be taken back because its vend was cancelled;
     * showAlertDialog clears it.
     */
    public boolean isCancelPaymentRequired = false;
    public boolean isCancelAtVmcRequired = false;
    /** A failed payment whose failure is shown once its acknowledgement dialog closes. */
    public boolean showFailureOnDismiss = false;
    /** The scaled price of the current vend, as the VMC sent it (4 hex characters). */
    public String itemPriceHex = "0000";
    /** "Y" voids or refunds a paid item that the machine failed to deliver. */
    public String refundOnVendFailure = "N";
    /**
     * Chosen from the payment response; it decides whether cancelPayment refunds or voids.
     */
    public ThirdAppPaymentScheme selectedPaymentScheme = ThirdAppPaymentScheme.UNKNOWN;

    public DialogPaymentResult paymentResultDialog = new DialogPaymentResult();
    public DialogPaymentResultInvoice paymentResultInvoiceDialog = new DialogPaymentResultInvoice();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LOGGER.info("[{}] onCreate", "ActivityKioskModeVmcP5L");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiosk_mode_vmc_p5l);
        ButterKnife.bind(this);

        sessionInfo = restoreSessionInfo();
        // Without session data neither the buttons nor the MDB SDK are set up, so no frames are
        // ever exchanged.
        if (sessionInfo == null) {
            return;
        }
        tvMerchantName.setText(sessionInfo.getMerName());
        refundOnVendFailure = MobeyUtils.getDefaultPreferences().getString("AutoVoid", "N");
        // Mode 1 turns the screen upside down for machines that mount the terminal that way.
        rootLayout.setRotation(MobeyUtils.getScreenOrientationMode() == 1 ? 180 : 0);

        btnBeginSession.setOnClickListener(new ClickHandler(this, 0));
        btnBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmationDialog();
            }
        });
        // Stays on screen until the VMC's frames change the status.
        updateStatus(getString(R.string.resetting));

        // Initialisation is asynchronous; until onInitPosSuccess runs, mdbDevice is null and
        // sendToVmc drops every frame.
        WiseMdbSdk.getInstance().initMdbSdk(getApplicationContext(), new InitMdbSdkListener() {
            @Override
            public void onInitPosSuccess() {
                LOGGER.info("[{}] MDB SDK ready. Open MDB serial port", "ActivityKioskModeVmcP5L");
                // The callback may come on another thread; the device is fetched and opened on the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mdbDevice = WiseMdbSdk.getInstance().getMdbDevice();
                        mdbDevice.openMdbSerialPort(new CallbackAdapter(ActivityKioskModeVmcP5L.this, 7));
                    }
                });
            }

            @Override
            public void onInitPosFail(int ret) {
                LOGGER.error("[{}] MDB SDK init failed: {}", "ActivityKioskModeVmcP5L", ret);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateStatus("MDB error " + ret);
                    }
                });
            }
        });
    }

    /**
     * The MDB serial port's state: once connected, the raw channel is opened for the VMC's frames.
     */
    public static void handleStatusChanged(ActivityKioskModeVmcP5L activity, int connState, int errCode) {
        LOGGER.info("[{}] MDB connection state: {}, error: {}", "ActivityKioskModeVmcP5L", connState, errCode);
        // State 0 is taken as connected: from then on the VMC's frames reach the new
        // MdbRowListener.
        if (connState == 0) {
            activity.mdbRowListener = new MdbRowListener(activity);
            activity.mdbDevice.initForRawData(activity.mdbRowListener);
        } else {
            // Any other state only updates the status text, on the UI thread, and no listener is
            // attached.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.updateStatus("MDB error " + errCode);
                }
            });
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        new KioskCheckCallback(this).onCheck();
    }

    @Override
    public final void onDestroy() {
        LOGGER.info("[{}] onDestroy", "ActivityKioskModeVmcP5L");
        super.onDestroy();
        // The port is closed only if the SDK came up; a failure to close is logged so destruction
        // still completes.
        if (mdbDevice != null) {
            try {
                mdbDevice.closeMdbSerialPort();
            } catch (Exception e) {
                LOGGER.error("[{}] Close MDB port failed: {}", "ActivityKioskModeVmcP5L", e.getMessage());
            }
        }
    }

    /** The begin-session button. */
    public final void handleClick() {
        LOGGER.info("[{}] Begin session button", "ActivityKioskModeVmcP5L");
        beginSession();
    }

    /** Begin Session (03) with unknown funds, allowed only while the reader is enabled. */
    public final void beginSession() {
        // Only an enabled reader with no open session may begin one; in any other state the button
        // press is just logged.
        if (mdbState != MdbState.Enabled) {
            LOGGER.warn("[{}] Cannot begin session in MDB state {}", "ActivityKioskModeVmcP5L", mdbState);
            return;
        }
        LOGGER.info("[{}] Send BEGIN SESSION", "ActivityKioskModeVmcP5L");
        sendToVmc("03FFFF");
        // The state moves on only after the frame is handed to the device.
        mdbState = MdbState.SessionIdle;
        // Full brightness while a session is open.
        setBrightness(1.0F);
        updateStatus(getString(R.string.select_item_on_vm));
    }

    public final void sendToVmc(String hex) {
        LOGGER.info("[{}] SEND TO VMC: [{}]", "ActivityKioskModeVmcP5L", hex);
        // The log line shows the frame even when it cannot be sent.
        tvLog.setText("> " + hex);
        if (mdbDevice == null) {
            LOGGER.error("[{}] MDB device is not open", "ActivityKioskModeVmcP5L");
            return;
        }
        // The hex text is turned into raw bytes; for example "03FFFF" becomes 3 bytes.
        mdbDevice.sendRawData(MobeyUtils.hexToBytes(hex));
    }

    public final void updateStatus(String status) {
        tvGuide.setText(status);
    }

    public final void onInvalidCommand() {
        LOGGER.warn("[{}] Invalid VMC command", "ActivityKioskModeVmcP5L");
        tvLog.setText("? invalid command");
    }

    /** Vend Denied (06); the session stays open for another selection. */
    public final void denyVend() {
        LOGGER.info("[{}] Send VEND DENIED", "ActivityKioskModeVmcP5L");
        sendToVmc("06");
        // Only the vend is refused; the session stays open at SessionIdle.
        mdbState = MdbState.SessionIdle;
    }

    public final void setBrightness(float brightness) {
        setScreenBrightness(brightness);
    }

    public final void onNetworkLost() {
        updateStatus(getString(R.string.notify_network_connection));
    }

    /**
     * The price the VMC sends is scaled: the real price is the number times the scale factor sent
     * in the SETUP reply, with two decimal places. 0x0096 at scale factor 01 is 1.50.
     */
    public final double toActualPrice(String priceHex) {
        // The product is computed in int before dividing by 100.0.
        return Integer.parseInt(priceHex, 16) * Integer.parseInt(MobeyUtils.getScaleFactor(), 16) / 100.0;
    }

    /** Opens the payment screen for the requested item. */
    public final void startPayment() {
        // Set before the payment screen opens and cleared in onActivityResult.
        isTransactionProcessing = true;
        updateStatus(getString(R.string.msg_processing));
        String currency = sessionInfo.getCrcyCd();
        RequestSales sales = new RequestSales();
        sales.callerDeviceType = "01";
        sales.amtTxn = String.valueOf(CurrencyUtil.toMinorUnits(BigDecimal.valueOf(toActualPrice(itemPriceHex)), currency));
        sales.crcyTxn = currency;
        sales.txnID = "VM" + MobeyUtils.getDateTimeStamp() + sessionInfo.getTid();
        sales.pmtType = ThirdAppPaymentType.ALL_PAYMENT.code;
        sales.txnType = "STX";
        sales.optInEReceipt = "N";
        sales.optInSendEReceipt = "N";
        sales.optInPrintReceipt = "N";
        sales.optInPmtAckmnt = "N";
        // Kept so that cancelPayment takes back exactly the amount that was charged.
        requestSales = sales;
        Intent intent = new Intent(this, ActivityKioskModeHttpPayment.class);
        intent.putExtra("data", new Gson().toJson(sales));
        intent.putExtra("pymtType", sales.txnType);
        intent.putExtra("isFromVmc", true);
        startActivityForResult(intent, 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1) {
            return;
        }
        // Cleared first, whatever the result, so a new vend can start.
        isTransactionProcessing = false;
        // A missing intent or a missing "Data" extra ends in the failure branch.
        responseSales = data == null ? null : new Gson().fromJson(data.getStringExtra("Data"), ResponseSales.class);
        boolean approved = responseSales != null && "0".equals(responseSales.resultCode);
        LOGGER.info("[{}] Payment result: {}", "ActivityKioskModeVmcP5L", responseSales == null ? null : responseSales.resultCode);
        if (approved && isVendCancelled) {
            // The machine cancelled the vend while the payment went through: the payment is taken
            // back at once.
            isCancelPaymentRequired = true;
            // The scheme is needed before cancelPayment so that it can choose between refund and
            // void.
            selectedPaymentScheme = schemeOf(responseSales.paymentScheme);
            cancelPayment();
        } else if (approved) {
            selectedPaymentScheme = schemeOf(responseSales.paymentScheme);
            LOGGER.info("[{}] Send VEND APPROVED", "ActivityKioskModeVmcP5L");
            // Vend Approved echoes the price the VMC asked for; the state becomes Vend until the
            // VMC reports how the vend ended.
            sendToVmc("05" + itemPriceHex);
            mdbState = MdbState.Vend;
            updateStatus(getString(R.string.title_success));
        } else {
            // Vend Denied goes out only in state Vend; in any other state the failure only shows
            // the dialog.
            if (mdbState == MdbState.Vend) {
                denyVend();
            }
            // Whether the failure is shown again after this dialog closes follows the MDB cancel
            // setting.
            showFailureOnDismiss = MobeyUtils.isMdbCancelInsMode();
            // A new dialog for each failure, so the previous one's fields are not reused.
            paymentResultDialog = new DialogPaymentResult();
            if (responseSales != null) {
                paymentResultDialog.transactionId = responseSales.txnID;
                paymentResultDialog.responseCode = responseSales.respCd;
                paymentResultDialog.acqResponseCode = responseSales.orgRespCd;
                // Throws if the result code is not numeric.
                paymentResultDialog.resultCode = Integer.parseInt(responseSales.resultCode);
            }
            paymentResultDialog.listener = new VmcP5LPaymentResultDismissListener(this);
            paymentResultDialog.show(getSupportFragmentManager(), "DialogPaymentResult");
        }
    }

    /** Takes back the payment of the current item: a DuitNow payment by refund, others by void. */
    public final void cancelPayment() {
        String currency = sessionInfo.getCrcyCd();
        // amtTxn is in minor units and is turned back into an amount in the session currency.
        BigDecimal amount = CurrencyUtil.fromMinorUnits(Long.parseLong(requestSales.amtTxn), currency);
        // The scheme names are compared without regard to case; only the DUITNOW scheme is
        // refunded, every other scheme is voided.
        if (selectedPaymentScheme.paymentScheme.equalsIgnoreCase(ThirdAppPaymentScheme.DUITNOW.paymentScheme)) {
            refundDuitNowPayment(amount, currency);
        } else {
            refundPayment(amount);
        }
    }

    public final void refundPayment(BigDecimal amount) {
        LOGGER.info("[{}] Void the payment of the undelivered item", "ActivityKioskModeVmcP5L");
        // A void takes the amount in minor units again, so the amount is converted back before
        // sendVoid.
        sendVoid(BigDecimal.valueOf(CurrencyUtil.toMinorUnits(amount, sessionInfo.getCrcyCd())));
    }

    public final void refundDuitNowPayment(BigDecimal amount, String currency) {
        LOGGER.info("[{}] Refund the DuitNow payment of the undelivered item", "ActivityKioskModeVmcP5L");
        sendRefund(amount, currency);
    }

    public final void showResultDialog(String title, String message) {
        // Clearing the flag keeps the failure from being shown a second time.
        showFailureOnDismiss = false;
        DialogMDBCancelSales.newInstance(title, message).show(getSupportFragmentManager(), "DialogMDBCancelSales");
    }

    public final void showAlertDialog(String title, String message) {
        // The cancellation is treated as settled once its result is shown.
        isCancelPaymentRequired = false;
        DialogMDBCancelSales.newInstance(title, message).show(getSupportFragmentManager(), "DialogMDBCancelSales");
    }

    /**
     * Matches the scheme name from the payment response without regard to case and returns the
     * first constant that matches; a name no constant matches gives UNKNOWN.
     */
    public static ThirdAppPaymentScheme schemeOf(String paymentScheme) {
        for (ThirdAppPaymentScheme scheme : ThirdAppPaymentScheme.values()) {
            if (scheme.paymentScheme.equalsIgnoreCase(paymentScheme)) {
                return scheme;
            }
        }
        return ThirdAppPaymentScheme.UNKNOWN;
    }
}
