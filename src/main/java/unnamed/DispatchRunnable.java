/*
 * Packs one of several posted callbacks into a single Runnable: the type code picks the handler,
 * target is the object acted on and argument is its input. Code 2 hands a received serial buffer
 * to ActivityKioskModeBaseSerial, and code 3 parses an MQTT message into a payment request and
 * opens a refund, void or sale payment screen. Code 4 forwards a message to ActivityKioskModeVmc,
 * and code 5 loads a CAPK stream through a payment fragment. Code 6 clears EMV parameters and
 * reports through ApiResultHolder, and code 7 turns a device DisplayMessage into a card event.
 * Codes without a case do nothing.
 */
package unnamed;

import android.content.Intent;

import com.ixnetor.mobey.activity.ActivityKioskModeBaseSerial;
import com.ixnetor.mobey.activity.ActivityKioskModeHttpPayment;
import com.ixnetor.mobey.activity.ActivityKioskModeIS2Http;
import com.ixnetor.mobey.activity.ActivityKioskModeVmc;
import com.ixnetor.mobey.activity.MqttIS2Listener;
import com.ixnetor.mobey.dialog.DialogParkingPaymentResult;
import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.ixnetor.mobey.dialog.DialogPaymentResultInvoice;
import com.ixnetor.mobey.dialog.DialogShowReceipt;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppAllPayment;
import com.ixnetor.mobey.model.thirdapp.request.RequestRefund;
import com.ixnetor.mobey.model.thirdapp.request.RequestSales;
import com.ixnetor.mobey.model.thirdapp.request.RequestVoid;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayDeque;

import org.slf4j.Logger;

/**
 * Runs one of several unrelated tasks chosen by type. target and argument are cast to that case's
 * types, so a mismatched pair throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the switch case in run; any value other than 2 to 7 makes run return without doing
     * anything.
     */
    public final int type;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object argument = this.argument;
        Object target = this.target;
        switch (type) {
            case 2: {
                ActivityKioskModeBaseSerial serial = (ActivityKioskModeBaseSerial) target;
                byte[] data = (byte[]) argument;
                Logger logger = ActivityKioskModeBaseSerial.logger;
                // A single received buffer is wrapped in a one-element deque to fit
                // handleReceivedData.
                ArrayDeque deque = new ArrayDeque<>();
                deque.add(data);
                serial.handleReceivedData(deque);
                return;
            }
            case 3: {
                MqttIS2Listener listener = (MqttIS2Listener) target;
                String message = (String) argument;
                Logger logger = ActivityKioskModeIS2Http.LOG;
                ActivityKioskModeIS2Http activity = listener.activity;
                Logger log = ActivityKioskModeIS2Http.LOG;
                log.info("[{}] handleMQTTMessage: {}", "ActivityKioskModeIS2Http", message);
                try {
                    // The whole message is parsed into activity.deviceInfo first, and every later
                    // check and ack reads its reference id from it; malformed JSON, or a null
                    // field that is dereferenced later, lands in the catch below.
                    activity.deviceInfo = new Gson().fromJson(message, Is2PaymentRequest.class);
                    // Any receipt or result dialog left from a previous transaction is closed; the
                    // three result dialogs have their countdown timers cancelled before they are
                    // dismissed, so the countdowns stop with them.
                    DialogShowReceipt receiptDialog = activity.receiptDialog;
                    if (receiptDialog != null) {
                        receiptDialog.dismiss();
                    }
                    DialogPaymentResult paymentResultDialog = activity.paymentResultDialog;
                    if (paymentResultDialog != null) {
                        paymentResultDialog.countDownTimer.cancel();
                        activity.paymentResultDialog.dismiss();
                    }
                    DialogPaymentResultInvoice invoiceResultDialog = activity.invoiceResultDialog;
                    if (invoiceResultDialog != null) {
                        invoiceResultDialog.countDownTimer.cancel();
                        activity.invoiceResultDialog.dismiss();
                    }
                    DialogParkingPaymentResult parkingResultDialog = activity.parkingResultDialog;
                    if (parkingResultDialog != null) {
                        parkingResultDialog.countDownTimer.cancel();
                        activity.parkingResultDialog.dismiss();
                    }
                    // Checks run in order, and the first failure sends an error ack and stops: a
                    // busy device first, then an email that differs, ignoring case, from the
                    // logged-in session, then a differing MID. A null request MID skips the MID
                    // check, while a null request email throws and is only logged.
                    if (activity.isActive) {
                        log.error("[{}] Device is processing", "ActivityKioskModeIS2Http");
                        activity.sendAck(activity.deviceInfo.getReferenceId(), "KA022", "Device is processing");
                    } else if (!activity.deviceInfo.getEmail().equalsIgnoreCase(activity.sessionInfo.getEmail())) {
                        log.error("Request email: {} does not match with login email: {}",
                                activity.deviceInfo.getEmail(), activity.sessionInfo.getEmail());
                        activity.sendAck(activity.deviceInfo.getReferenceId(), "KA004",
                                "Request email does not match with login email");
                    } else if (activity.deviceInfo.getMid() != null
                            && !activity.deviceInfo.getMid().equalsIgnoreCase(activity.sessionInfo.getMid())) {
                        log.error("Request MID: {} does not match with login MID: {}",
                                activity.deviceInfo.getMid(), activity.sessionInfo.getMid());
                        activity.sendAck(activity.deviceInfo.getReferenceId(), "KA004",
                                "Request MID does not match with login MID");
                    } else if ("REF".equalsIgnoreCase(activity.deviceInfo.getTxnType())) {
                        activity.sendAck(activity.deviceInfo.getReferenceId(), "00000", "");
                        activity.refundRequest = RequestRefund.createRefund(activity.deviceInfo);
                        Intent intent = new Intent(activity, ActivityKioskModeHttpPayment.class);
                        intent.putExtra("data", new Gson().toJson(activity.refundRequest));
                        intent.putExtra("pymtType", activity.refundRequest.pmtType);
                        activity.paymentLauncher.launch(intent);
                    } else if ("VOD".equalsIgnoreCase(activity.deviceInfo.getTxnType())) {
                        activity.sendAck(activity.deviceInfo.getReferenceId(), "00000", "");
                        Is2PaymentRequest request = activity.deviceInfo;
                        RequestVoid requestVoid = new RequestVoid();
                        // The request's transaction id fills both txnID and mrn of the void.
                        requestVoid.txnID = requestVoid.mrn = request.getTxnId();
                        requestVoid.amtTxn = request.getAmount();
                        requestVoid.crcyTxn = request.getCurrency();
                        requestVoid.isInvoicePmt = request.getIsInvoicePmt();
                        activity.voidRequest = requestVoid;
                        Intent intent = new Intent(activity, ActivityKioskModeHttpPayment.class);
                        intent.putExtra("data", new Gson().toJson(activity.voidRequest));
                        // The payment type extra is fixed to VOD here, whereas the refund and sale
                        // branches pass pmtType from their request objects.
                        intent.putExtra("pymtType", "VOD");
                        activity.paymentLauncher.launch(intent);
                    } else {
                        // A new sale request replaces the previous one and responseSales is reset;
                        // the extra barrier checks below apply only when billerType is AM and
                        // callerDeviceType is 17 or 18, all compared ignoring case.
                        RequestSales sales = activity.requestSales = RequestSales.createSales(activity.deviceInfo);
                        activity.responseSales = null;
                        if ("AM".equalsIgnoreCase(sales.billerType)
                                && ("17".equalsIgnoreCase(activity.requestSales.callerDeviceType)
                                || "18".equalsIgnoreCase(activity.requestSales.callerDeviceType))) {
                            // A positive hold time turns holdBarrier on and is capped at 5000, so
                            // 7000 becomes 5000 while 3000 stays. -1 passes with holdBarrier off,
                            // and zero or any other negative value is rejected with KA004. A
                            // positive value also needs usbAttached, or the sale is refused with
                            // KA009 and the USB status is updated.
                            int barrierHoldTIme = activity.requestSales.barrierHoldTIme;
                            activity.holdBarrier = barrierHoldTIme > 0;
                            if (barrierHoldTIme > 0) {
                                if (barrierHoldTIme > 5000) {
                                    log.info("[{}] Barrier Hold Time is exceeds 5s, will be capped at 5s.",
                                            "ActivityKioskModeIS2Http");
                                    activity.requestSales.barrierHoldTIme = 5000;
                                }
                            } else if (barrierHoldTIme != -1) {
                                log.error("[{}] Invalid barrier Hold Time : {}", "ActivityKioskModeIS2Http",
                                        Integer.valueOf(barrierHoldTIme));
                                activity.sendAck(activity.deviceInfo.getReferenceId(), "KA004",
                                        "Invalid barrier Hold Time");
                                // Each rejection returns before isActive is set, so the device
                                // stays free for the next request.
                                return;
                            }
                            if (activity.holdBarrier && !activity.usbAttached) {
                                log.error("[{}] {}", "ActivityKioskModeIS2Http",
                                        activity.getString(R.string.usb_cable_detached_error));
                                activity.sendAck(activity.deviceInfo.getReferenceId(), "KA009", "Device Error");
                                activity.updateUsbStatus(false);
                                return;
                            }
                            // Both entry and exit times must pass isValidIsoDateTime, and either
                            // one failing rejects the sale with KA004.
                            if (!MobeyUtils.isValidIsoDateTime(activity.requestSales.entryTime)
                                    || !MobeyUtils.isValidIsoDateTime(activity.requestSales.exitTime)) {
                                log.error("[{}] Invalid exit time or entry time format",
                                        "ActivityKioskModeIS2Http");
                                activity.sendAck(activity.deviceInfo.getReferenceId(), "KA004",
                                        "Please ensure entry time and exit time are follow ISO 8601 format(Eg: 2025-01-11T13:12:12+08:00)");
                                return;
                            }
                        }
                        // isActive is set only after every check has passed, and it is what makes
                        // the busy check above reject the next request.
                        activity.isActive = true;
                        activity.sendAck(activity.deviceInfo.getReferenceId(), "00000", "");
                        Intent intent = new Intent(activity, ActivityKioskModeHttpPayment.class);
                        intent.putExtra("data", new Gson().toJson(activity.requestSales));
                        intent.putExtra("pymtType", activity.requestSales.pmtType);
                        activity.paymentLauncher.launch(intent);
                    }
                } catch (Exception e) {
                    // The exception is logged with its stack trace and swallowed, so run returns
                    // normally; if it is thrown before any ack, the sender gets no ack at all.
                    log.error("[{}] Exception: {}", "ActivityKioskModeIS2Http", MobeyUtils.stackTraceToString(e));
                }
                return;
            }
            case 4:
                ActivityKioskModeVmc.handleMessage((ActivityKioskModeVmc) target, (String) argument);
                return;
            case 5: {
                AllPaymentAidLoadCallback configurator = (AllPaymentAidLoadCallback) target;
                InputStream stream = (InputStream) argument;
                FragmentPaymentSaleThirdAppAllPayment fragment = configurator.fragment;
                // The progress message is shown before loading starts, and the load result goes to
                // a CapkLoadCallback built from the same configurator and stream.
                fragment.showMessage(fragment.getString(R.string.configuring_capk));
                fragment.lifecycleListener.loadFirmware(stream).subscribe(new CapkLoadCallback(configurator, stream));
                return;
            }
            case 6: {
                EmvTransactionHandler adapter = (EmvTransactionHandler) target;
                ApiResultHolder callback = (ApiResultHolder) argument;
                try {
                    // deleteAllParameters(1) is called on the static transProcess and its result
                    // is turned into text for onResult; an exception from that call or from
                    // onResult is logged and handed to onError.
                    callback.onResult(String.valueOf(EmvTransactionHandler.transProcess.deleteAllParameters(1)));
                } catch (Exception e) {
                    String message = e.getMessage();
                    adapter.logger.error("[{}] Failed to remove default parameter. Error: {}", "P5lAdapter", message);
                    callback.onError(e);
                }
                return;
            }
            case 7: {
                QposAdapter pinHandler = (QposAdapter) target;
                PosDeviceService.DisplayMessage state = (PosDeviceService.DisplayMessage) argument;
                // The mapping relies on the declaration order of DisplayMessage: ordinal 1
                // (PLEASE_WAIT) shows please wait, 7 or 9 (INPUT_PIN_ING, INPUT_OFFLINE_PIN_ONLY)
                // enter PIN, 4 (PROCESSING) processing, 5 (PIN_OK) PIN correct; other messages
                // change nothing. Reordering the enum changes this.
                int ordinal = state.ordinal();
                if (ordinal != 1) {
                    if (ordinal != 7 && ordinal != 9) {
                        if (ordinal != 4) {
                            if (ordinal == 5) {
                                pinHandler.transactionHandler.onEvent(CardEventType.PIN_CORRECT);
                            }
                        } else {
                            pinHandler.transactionHandler.onEvent(CardEventType.PROCESSING);
                        }
                    } else {
                        pinHandler.transactionHandler.onEvent(CardEventType.ENTER_PIN);
                    }
                } else {
                    pinHandler.transactionHandler.onEvent(CardEventType.PLEASE_WAIT);
                }
                return;
            }
        }
    }
}
