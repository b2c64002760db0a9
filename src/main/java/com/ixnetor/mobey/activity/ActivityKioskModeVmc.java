/*
 * Drives the cashless-reader side of MDB over a USB serial link. Incoming frames are posted to the
 * main handler as upper-case hex, and handleMessage matches the first two bytes against the
 * command table, updates the reader flags and answers through sendCommand. A vend request stores
 * the scaled price and opens ActivityKioskModeHttpPayment with request code 1. onActivityResult
 * then does one of three things: it approves the vend, voids a payment whose vend was cancelled in
 * the meantime, or denies the vend and shows the result. The readerEnabled, inSession,
 * isTransactionProcessing and isVendCancelled flags are shared by the command handler, the buttons
 * and the payment result.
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
import com.ixnetor.mobey.model.SessionInfo;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;
import com.ixnetor.mobey.model.thirdapp.request.RequestSales;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayDeque;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ActionClickListener;
import unnamed.CurrencyUtil;
import unnamed.DispatchRunnable;
import unnamed.Exceptions;
import unnamed.GenericEvent;
import unnamed.MobeyUtils;
import unnamed.PaymentResultDismissListener;

/**
 * Vending mode over an RS232 cable: the vending machine controller (VMC) talks MDB through a USB
 * serial adapter, one frame per read, as bytes. The terminal is the machine's cashless reader: a
 * vend request opens the payment screen, and its result approves or denies the vend.
 */
public class ActivityKioskModeVmc extends ActivityKioskModeBaseSerial {
    public static final Logger logger = LoggerFactory.getLogger(ActivityKioskModeVmc.class);

    @BindView(R.id.tv_merchant_name)
    TextView tvMerchantName;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.btn_break)
    TextView btnBreak;
    @BindView(R.id.btn_begin_session)
    TextView btnBeginSession;
    @BindView(R.id.btn_end_session)
    TextView btnEndSession;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.ActivityKioskModeVMCLayout)
    LinearLayout rootLayout;

    /**
     * Restored in onCreate; startPayment reads the currency and terminal id from it, so no vend
     * can be paid for while it is null.
     */
    public SessionInfo sessionInfo;
    /** True once the VMC enabled the reader. */
    public boolean readerEnabled = false;
    /**
     * Set by beginSession and cleared by a reset (10) or by sending End Session (07); while it is
     * true, the begin-session button does nothing.
     */
    public boolean inSession = false;
    /**
     * True from startPayment until the payment screen returns; a second vend request arriving in
     * between is answered with Vend Denied (06).
     */
    public boolean isTransactionProcessing = false;
    /**
     * Set by a Vend Cancel (13 01) that arrives while the payment screen is open, so an approval
     * that comes back afterwards is voided instead of being vended.
     */
    public boolean isVendCancelled = false;
    /** A failed payment whose failure is shown once its acknowledgement dialog closes. */
    public boolean showFailureOnDismiss = false;
    /** The scaled price of the current vend, as the VMC sent it (4 hex characters). */
    public String itemPriceHex = "0000";
    /** "Y" voids a paid item that the machine failed to deliver. */
    public String refundOnVendFailure = "N";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        logger.info("[{}] onCreate", "ActivityKioskModeVmc");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiosk_mode_vmc);
        ButterKnife.bind(this);

        sessionInfo = restoreSessionInfo();
        // Without session data the layout is shown but no buttons are wired and no text is set.
        if (sessionInfo == null) {
            return;
        }
        tvMerchantName.setText(sessionInfo.getMerName());
        // "Y" in the AutoVoid preference turns on voiding after a Vend Failure; any other value
        // leaves the payment in place.
        refundOnVendFailure = MobeyUtils.getDefaultPreferences().getString("AutoVoid", "N");
        // Screen orientation mode 1 turns the whole layout upside down.
        rootLayout.setRotation(MobeyUtils.getScreenOrientationMode() == 1 ? 180 : 0);

        btnEndSession.setOnClickListener(new ActionClickListener(this, 0));
        btnBeginSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beginSession();
            }
        });
        btnBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmationDialog();
            }
        });
        // Until onSerialConnected changes it, the guide tells the user the cable is detached.
        tvGuide.setText(R.string.usb_cable_detached_error);
    }

    @Override
    public final int getBaudRate() {
        return 9600;
    }

    @Override
    public final void onConnectResult(boolean success) {
        tvGuide.setText(R.string.usb_cable_detached_error);
    }

    @Override
    public final void onSerialConnected() {
        tvGuide.setText(R.string.resetting);
    }

    /** Frames come in on the reader thread; each is handled as hex text on the main thread. */
    @Override
    public final void onDataReceived(byte[] data) {
        mainHandler.post(new DispatchRunnable(4, this, Exceptions.toHexUpper(data)));
    }

    @Override
    public final void handleReceivedData(ArrayDeque<byte[]> data) {
        // Frames are read in onDataReceived.
    }

    /** One MDB command from the VMC, as hex text: the command byte, the subcommand, the data. */
    public static void handleMessage(ActivityKioskModeVmc activity, String command) {
        logger.info("[{}] RECEIVED FROM VMC: [{}]", "ActivityKioskModeVmc", command);
        // A lone "00" frame carries no command and is dropped; a frame shorter than one byte
        // cannot be parsed.
        if (command.length() < 2 || command.equals("00")) {
            return;
        }
        String type = command.substring(0, 2);
        // Frames of only one byte have an empty subcommand, so they can match only the Reset
        // branch or the final log.
        String sub = command.length() >= 4 ? command.substring(2, 4) : "";
        // Reset: the reader is disabled and any session is forgotten before the reply is sent, so
        // the VMC has to enable the reader again before a new session.
        if (type.equals("10")) {
            activity.readerEnabled = false;
            activity.inSession = false;
            activity.tvGuide.setText(R.string.resetting);
            // Just Reset
            activity.sendCommand("00");
        } else if (type.equals("11") && sub.equals("00")) {
            activity.tvGuide.setText(R.string.setting_up);
            // Reader Config Data: level 1, country 458, the scale factor, 2 decimals.
            activity.sendCommand("01011458" + MobeyUtils.getScaleFactor() + "02FF05");
        } else if (type.equals("14") && sub.equals("01")) {
            activity.readerEnabled = true;
            activity.tvGuide.setText(R.string.select_item_on_vm);
        } else if (type.equals("14") && sub.equals("00")) {
            activity.readerEnabled = false;
            activity.tvGuide.setText(R.string.reader_is_disabled);
        } else if (type.equals("13") && sub.equals("00") && command.length() >= 12) {
            // Only one payment can run at a time; a second vend request is denied and the first
            // one carries on.
            if (activity.isTransactionProcessing) {
                activity.sendCommand("06");
                return;
            }
            activity.isVendCancelled = false;
            activity.itemPriceHex = command.substring(4, 8);
            activity.startPayment();
        } else if (type.equals("13") && sub.equals("01")) {
            // The cancel is answered with Vend Denied right away, and the flag makes
            // onActivityResult void the payment if it later comes back approved.
            activity.isVendCancelled = true;
            activity.sendCommand("06");
            EventBus.getDefault().post(new GenericEvent());
        } else if (type.equals("13") && sub.equals("02")) {
            activity.tvGuide.setText(R.string.select_item_on_vm);
        } else if (type.equals("13") && sub.equals("03")) {
            // Vend Failure voids the requested amount only when auto-void is on and a payment
            // response exists; requestSales.amtTxn is already in minor units.
            if (activity.refundOnVendFailure.equalsIgnoreCase("Y") && activity.responseSales != null) {
                activity.sendVoid(BigDecimal.valueOf(Long.parseLong(activity.requestSales.amtTxn)));
            }
        } else if (type.equals("13") && sub.equals("04")) {
            // Session Complete is answered with End Session (07), which also clears inSession in
            // sendCommand.
            activity.sendCommand("07");
        } else if (type.equals("17") && sub.equals("00")) {
            // A fixed reply to the identification request (17 00).
            activity.sendCommand("09464E580000000000000000000000003030303030303057504F53330000");
        } else if (!type.equals("12")) {
            logger.warn("[{}] Unknown command: {}", "ActivityKioskModeVmc", command);
        }
    }

    public final void sendCommand(String hex) {
        logger.info("[{}] SEND TO VMC: [{}]", "ActivityKioskModeVmc", hex);
        // Sending End Session closes the local session too, so beginSession can open a new one.
        if (hex.equals("07")) {
            inSession = false;
        }
        sendToSerial(hex);
    }

    /** Begin Session (03) with unknown funds, once the reader is enabled. */
    public final void beginSession() {
        // A session needs an enabled reader and can be opened only once until End Session or a
        // reset.
        if (!readerEnabled || inSession) {
            return;
        }
        inSession = true;
        sendCommand("03FFFF");
        tvGuide.setText(R.string.select_item_on_vm);
    }

    public final double toActualPrice(String priceHex) {
        // The price and the scale factor are multiplied as ints and then divided by 100.0 for two
        // decimals: "0096" at scale factor "01" gives 150 × 1 / 100.0 = 1.50.
        return Integer.parseInt(priceHex, 16) * Integer.parseInt(MobeyUtils.getScaleFactor(), 16) / 100.0;
    }

    public final void startPayment() {
        // Set before the payment screen opens so a repeated vend request is denied, not started
        // twice.
        isTransactionProcessing = true;
        String currency = sessionInfo.getCrcyCd();
        RequestSales sales = new RequestSales();
        sales.callerDeviceType = "01";
        // The scaled VMC price becomes a real price and then an integer amount in the session
        // currency's minor units.
        sales.amtTxn = String.valueOf(CurrencyUtil.toMinorUnits(BigDecimal.valueOf(toActualPrice(itemPriceHex)), currency));
        sales.crcyTxn = currency;
        // The id is "VM", a timestamp and the terminal id, which keeps vend ids apart from other
        // sales.
        sales.txnID = "VM" + MobeyUtils.getDateTimeStamp() + sessionInfo.getTid();
        sales.pmtType = ThirdAppPaymentType.ALL_PAYMENT.code;
        sales.txnType = "STX";
        sales.optInEReceipt = "N";
        sales.optInSendEReceipt = "N";
        sales.optInPrintReceipt = "N";
        sales.optInPmtAckmnt = "N";
        // Kept so that a later void (after a cancel or a Vend Failure) uses the same amount that
        // was charged.
        requestSales = sales;
        Intent intent = new Intent(this, ActivityKioskModeHttpPayment.class);
        intent.putExtra("data", new Gson().toJson(sales));
        intent.putExtra("pymtType", sales.txnType);
        intent.putExtra("isFromVmc", true);
        // Request code 1 is the only one onActivityResult acts on.
        startActivityForResult(intent, 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1) {
            return;
        }
        // Cleared first so that the VMC's next vend request is accepted whatever the outcome.
        isTransactionProcessing = false;
        // A missing result intent counts as a failure; the response is read from the "Data" extra
        // as JSON.
        responseSales = data == null ? null : new Gson().fromJson(data.getStringExtra("Data"), ResponseSales.class);
        // Result code "0" is approval; the approval echoes the price the VMC sent, unchanged.
        if (responseSales != null && "0".equals(responseSales.resultCode) && !isVendCancelled) {
            // Vend Approved with the amount the VMC asked for.
            sendCommand("05" + itemPriceHex);
            return;
        }
        // Approved, but the VMC cancelled meanwhile: it already got Vend Denied, so the payment is
        // only voided and nothing is sent to the VMC.
        if (responseSales != null && "0".equals(responseSales.resultCode)) {
            sendVoid(BigDecimal.valueOf(Long.parseLong(requestSales.amtTxn)));
            return;
        }
        // Any failure, including a missing response, denies the vend before the result dialog
        // appears.
        sendCommand("06");
        // Whether the failure is shown again after the dialog closes depends on the MDB cancel
        // setting.
        showFailureOnDismiss = MobeyUtils.isMdbCancelInsMode();
        DialogPaymentResult dialog = new DialogPaymentResult();
        if (responseSales != null) {
            dialog.transactionId = responseSales.txnID;
            dialog.responseCode = responseSales.respCd;
            dialog.acqResponseCode = responseSales.orgRespCd;
            // The result code is parsed as an int, so only a numeric code can reach the dialog.
            dialog.resultCode = Integer.parseInt(responseSales.resultCode);
        }
        dialog.listener = new PaymentResultDismissListener(this);
        dialog.show(getSupportFragmentManager(), "DialogPaymentResult");
    }

    public final void showResult(String title, String message) {
        // The flag is cleared so the failure is shown only once.
        showFailureOnDismiss = false;
        DialogMDBCancelSales.newInstance(title, message).show(getSupportFragmentManager(), "DialogMDBCancelSales");
    }
}
