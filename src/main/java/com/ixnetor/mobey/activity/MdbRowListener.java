/*
 * Drives ActivityKioskModeVmcP5L from data sent by the vending machine controller.
 * onRawDataReceived hands each byte array to the UI thread inside an ActionRunnable. handleRawData
 * turns the bytes into upper-case hex text and branches on the first two characters (10 reset, 11
 * setup, 12 poll, 13 vend, 14 reader, 17 expansion), then on the next two. Each branch reads and
 * writes the activity's mdbState, vend flags, stored price and dialogs, and answers through
 * sendToVmc, denyVend or onInvalidCommand. onError instead schedules RetryRunnable on the main
 * thread after 500 ms.
 */
package com.ixnetor.mobey.activity;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.ixnetor.mobey.dialog.DialogPaymentResultInvoice;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentScheme;
import com.finexuscards.yippiepos.R;
import com.jaltedex.mdb.device.MdbRowDataListener;

import java.math.BigDecimal;

import org.slf4j.Logger;

import unnamed.ActionRunnable;
import unnamed.CurrencyUtil;
import unnamed.Exceptions;
import unnamed.GenericEvent;
import unnamed.MobeyUtils;
import org.greenrobot.eventbus.EventBus;

public final class MdbRowListener implements MdbRowDataListener {

    /**
     * Also read by RetryRunnable to start a new session.
     */
    public final ActivityKioskModeVmcP5L activity;

    /**
     * Parses a raw MDB command received from the VMC and updates the activity's MDB state.
     */
    public static void handleRawData(MdbRowListener listener, byte[] commandBytes) {
        // The text is read two characters at a time: substring(0, 2) is the command and
        // substring(2, 4) the sub-command. So "13000064000A" is a VEND command with sub-command
        // 00.
        final String command = Exceptions.toHexUpper(commandBytes);
        final ActivityKioskModeVmcP5L activity = listener.activity;
        final Logger logger = ActivityKioskModeVmcP5L.LOGGER;
        logger.info("[{}] RECEIVED FROM VMC: [{}], Current MDB State: [{}]", "ActivityKioskModeVmcP5L", command, activity.mdbState);
        // Null or one-character text counts as invalid; the length check alone already rules out
        // the empty string.
        if (command != null && !command.isEmpty() && command.length() >= 2) {
            // Only the exact text "00" is ignored; longer text starting with 00 reaches the
            // unknown-command branch.
            if (!command.equalsIgnoreCase("00")) {
                final String commandType = command.substring(0, 2);
                // RESET only sets mdbState to Inactive and updates the status; nothing is sent
                // back from here.
                if (commandType.equalsIgnoreCase("10")) {
                    logger.info("[{}] Received RESET Command: {}", "ActivityKioskModeVmcP5L", command);
                    logger.info("[{}] Set MDB State to Inactive state", "ActivityKioskModeVmcP5L");
                    activity.updateStatus(activity.getString(R.string.resetting));
                    activity.mdbState = ActivityKioskModeVmcP5L.MdbState.Inactive;
                } else if (commandType.equalsIgnoreCase("11")) {
                    logger.info("[{}] Received SETUP Command: {}", "ActivityKioskModeVmcP5L", command);
                    activity.updateStatus(activity.getString(R.string.setting_up));
                    logger.info("[{}] 11H - SETUP", "ActivityKioskModeVmcP5L");
                    if (command.length() < 4) {
                        logger.error("[{}] UNKNOWN Setup command", "ActivityKioskModeVmcP5L");
                        activity.onInvalidCommand();
                    } else {
                        final String subCommand = command.substring(2, 4);
                        // Sub-commands 00 and 01 read fields up to index 12, so both need at least
                        // 12 hex characters. Other sub-commands of any length are accepted and do
                        // nothing.
                        if ((subCommand.equalsIgnoreCase("00") || subCommand.equalsIgnoreCase("01")) && command.length() < 12) {
                            logger.error("[{}] Setup command is too short: {}", "ActivityKioskModeVmcP5L", command);
                            activity.onInvalidCommand();
                        } else if (subCommand.equalsIgnoreCase("00")) {
                            logger.info("[{}] Y1: {} - Configuration Data", "ActivityKioskModeVmcP5L", subCommand);
                            logger.info("[{}] Y2: {} - VMC Feature Level", "ActivityKioskModeVmcP5L", command.substring(4, 6));
                            logger.info("[{}] Y3: {} - Column on Display", "ActivityKioskModeVmcP5L", command.substring(6, 8));
                            logger.info("[{}] Y4: {} - Rows on Display", "ActivityKioskModeVmcP5L", command.substring(8, 10));
                            logger.info("[{}] Y5: {} - Display Information", "ActivityKioskModeVmcP5L", command.substring(10, 12));
                            // The reply is "01011458", then the scale factor, then "02FF05". The
                            // Y2 to Y5 values are only logged and do not affect the reply.
                            final String scaleFactor = MobeyUtils.getScaleFactor();
                            logger.info("[{}] Send SETUP response to VMC", "ActivityKioskModeVmcP5L");
                            activity.sendToVmc("01011458" + scaleFactor + "02FF05");
                            activity.updateStatus(activity.getString(R.string.select_item_on_vm));
                        } else if (subCommand.equalsIgnoreCase("01")) {
                            logger.info("[{}] Y1: {} - Max / min prices", "ActivityKioskModeVmcP5L", subCommand);
                            logger.info("[{}] Y2Y3: {} - Maximum Price", "ActivityKioskModeVmcP5L", command.substring(4, 8));
                            logger.info("[{}] Y4Y5: {} - Minimum Price", "ActivityKioskModeVmcP5L", command.substring(8, 12));
                        }
                    }
                } else if (commandType.equalsIgnoreCase("12")) {
                    // POLL is only logged; this method sends no reply to it.
                    logger.info("[{}] Received POLL Command: {}", "ActivityKioskModeVmcP5L", command);
                } else {
                    final boolean isVendCommand = commandType.equalsIgnoreCase("13");
                    // enabledState is reused by the session-complete and reader-enable branches.
                    final ActivityKioskModeVmcP5L.MdbState enabledState = ActivityKioskModeVmcP5L.MdbState.Enabled;
                    if (isVendCommand) {
                        logger.info("[{}] Received VEND Command: {}", "ActivityKioskModeVmcP5L", command);
                        // Short VEND text is denied rather than reported through onInvalidCommand.
                        if (command.length() < 4) {
                            logger.error("[{}] UNKNOWN command", "ActivityKioskModeVmcP5L");
                            activity.denyVend();
                        } else {
                            final String subCommand = command.substring(2, 4);
                            if (subCommand.equalsIgnoreCase("00")) {
                                logger.info("[{}] Y1: {} - Vend Request", "ActivityKioskModeVmcP5L", subCommand);
                                // A vend request needs 12 hex characters for the price and item
                                // number. It is also denied while a transaction is still
                                // processing.
                                if (command.length() < 12) {
                                    logger.error("[{}] Vend Request is too short: {}", "ActivityKioskModeVmcP5L", command);
                                    activity.denyVend();
                                } else if (activity.isTransactionProcessing) {
                                    logger.warn("[{}] Transaction is processing", "ActivityKioskModeVmcP5L");
                                    activity.denyVend();
                                } else {
                                    final DialogPaymentResult resultDialog = activity.paymentResultDialog;
                                    // Result dialogs still on screen are closed first, and their
                                    // dismiss callbacks run before dismiss(). A visible dialog
                                    // whose countDownTimer is null stays open.
                                    if (resultDialog.isVisible()) {
                                        logger.error("[{}] Dismiss Dialog", "ActivityKioskModeVmcP5L");
                                        final CountDownTimer timer = resultDialog.countDownTimer;
                                        if (timer != null) {
                                            timer.cancel();
                                            final DialogPaymentResult.DismissCallback callback = resultDialog.listener;
                                            if (callback != null) {
                                                callback.onDismissed();
                                            }
                                            resultDialog.dismiss();
                                        }
                                    }
                                    final DialogPaymentResultInvoice invoiceDialog = activity.paymentResultInvoiceDialog;
                                    if (invoiceDialog.isVisible()) {
                                        logger.error("[{}] Dismiss Dialog With Invoice", "ActivityKioskModeVmcP5L");
                                        final CountDownTimer timer = invoiceDialog.countDownTimer;
                                        if (timer != null) {
                                            timer.cancel();
                                            final DialogPaymentResultInvoice.PaymentResultInvoiceListener callback = invoiceDialog.dismissListener;
                                            if (callback != null) {
                                                callback.onDismiss();
                                            }
                                            invoiceDialog.dismiss();
                                        }
                                    }
                                    // Both cancel flags start cleared for the new vend before
                                    // mdbState becomes Vend.
                                    activity.isVendCancelled = false;
                                    activity.isCancelPaymentRequired = false;
                                    logger.info("[{}] Set MDB State to Vend state", "ActivityKioskModeVmcP5L");
                                    activity.mdbState = ActivityKioskModeVmcP5L.MdbState.Vend;
                                    // For "13000064000A", price hex "0064" is kept in itemPriceHex
                                    // for a later Vend Failure refund. Item "000A" is logged as
                                    // decimal 10 and is not stored.
                                    final String priceHex = command.substring(4, 8);
                                    logger.info("[{}] Y2Y3: Item Price - scaled in hex: {}", "ActivityKioskModeVmcP5L", priceHex);
                                    activity.itemPriceHex = priceHex;
                                    logger.info("[{}] actualPrice: {}", "ActivityKioskModeVmcP5L", Double.valueOf(activity.toActualPrice(priceHex)));
                                    final String itemNumberHex = command.substring(8, 12);
                                    logger.info("[{}] Y4Y5: Item Number in hex: {}", "ActivityKioskModeVmcP5L", itemNumberHex);
                                    logger.info("[{}] Y4Y5: Item Number in decimal: {}", "ActivityKioskModeVmcP5L",
                                            Integer.valueOf(Integer.parseInt(itemNumberHex, 16)));
                                    // startPayment runs only after mdbState is Vend and
                                    // itemPriceHex is set.
                                    activity.startPayment();
                                }
                            } else if (subCommand.equalsIgnoreCase("01")) {
                                logger.info("[{}] Y1: {} - Vend Cancel", "ActivityKioskModeVmcP5L", subCommand);
                                // The cancel flag is set before denyVend, and then a plain
                                // GenericEvent is posted to the default EventBus. mdbState is left
                                // unchanged.
                                activity.isVendCancelled = true;
                                activity.denyVend();
                                logger.info("[{}] Send CANCEL event to EventBus", "ActivityKioskModeVmcP5L");
                                final GenericEvent event = new GenericEvent();
                                EventBus.getDefault().post(event);
                            } else if (subCommand.equalsIgnoreCase("02")) {
                                logger.info("[{}] Y1: {} - Vend Success", "ActivityKioskModeVmcP5L", subCommand);
                                logger.info("[{}] Set MDB State to Session Idle", "ActivityKioskModeVmcP5L");
                                // Vend Success dims the screen and enters SessionIdle; no refund
                                // or payment state is touched.
                                activity.setBrightness(0.15F);
                                activity.mdbState = ActivityKioskModeVmcP5L.MdbState.SessionIdle;
                            } else if (subCommand.equalsIgnoreCase("03")) {
                                logger.info("[{}] Y1: {} - Vend Failure", "ActivityKioskModeVmcP5L", subCommand);
                                // The actual price times 100 is rounded to the nearest minor unit:
                                // a price of 1.15 is 115 minor units.
                                final BigDecimal amount = CurrencyUtil.fromMinorUnits(
                                        Math.round(activity.toActualPrice(activity.itemPriceHex) * 100.0),
                                        activity.sessionInfo.getCrcyCd());
                                final String currency = activity.sessionInfo.getCrcyCd();
                                // A refund happens only when refundOnVendFailure is "Y", in any
                                // case. DuitNow payments refund through refundDuitNowPayment with
                                // the currency, and other schemes through refundPayment with the
                                // amount alone. mdbState is not changed on this path.
                                if (activity.refundOnVendFailure.equalsIgnoreCase("Y")) {
                                    if (activity.selectedPaymentScheme.paymentScheme.equalsIgnoreCase(ThirdAppPaymentScheme.DUITNOW.paymentScheme)) {
                                        activity.refundDuitNowPayment(amount, currency);
                                    } else {
                                        activity.refundPayment(amount);
                                    }
                                }
                            } else if (subCommand.equalsIgnoreCase("04")) {
                                logger.info("[{}] Y1: {} - Session Complete", "ActivityKioskModeVmcP5L", subCommand);
                                logger.info("[{}] Send END SESSION", "ActivityKioskModeVmcP5L");
                                // Session Complete is answered with "07" before the state returns
                                // to Enabled.
                                activity.sendToVmc("07");
                                logger.info("[{}] Set MDB State to Enabled state", "ActivityKioskModeVmcP5L");
                                activity.mdbState = enabledState;
                                activity.setBrightness(0.15F);
                                if (MobeyUtils.isKioskGuideEnabled(activity.getApplicationContext())) {
                                    activity.tvGuide.setText(activity.getString(R.string.select_item_on_vm));
                                }
                                // With MDB_SESSION_MODE set to 1 (default 0), a new session starts
                                // at once. In cancel-ins mode, a required payment cancel is
                                // checked first and shown as an alert, and a required cancel at
                                // the VMC is shown as guide text instead.
                                if (MobeyUtils.getDefaultPreferences().getInt("MDB_SESSION_MODE", 0) == 1) {
                                    logger.info("[{}] VMC Running on Session Idle Mode", "ActivityKioskModeVmcP5L");
                                    if (MobeyUtils.isMdbCancelInsMode() && activity.isCancelPaymentRequired) {
                                        activity.showAlertDialog(activity.getString(R.string.cancel_payment_required),
                                                activity.getString(R.string.cancel_payment_message));
                                    } else if (MobeyUtils.isMdbCancelInsMode() && activity.isCancelAtVmcRequired) {
                                        activity.tvGuide.setText(activity.getString(R.string.cancel_at_vmc));
                                    } else {
                                        activity.beginSession();
                                    }
                                }
                            }
                        }
                    } else if (commandType.equalsIgnoreCase("14")) {
                        logger.info("[{}] Received READER Command: {}", "ActivityKioskModeVmcP5L", command);
                        // A READER command with no sub-command is only logged, unlike the other
                        // branches, which call onInvalidCommand. Sub-commands other than 00 and 01
                        // are ignored.
                        if (command.length() >= 4) {
                            final String subCommand = command.substring(2, 4);
                            if (subCommand.equalsIgnoreCase("00")) {
                                logger.info("[{}] Y1: {} - Reader disable", "ActivityKioskModeVmcP5L", subCommand);
                                // Reader disable changes only the status text; mdbState stays as
                                // it was.
                                activity.updateStatus(activity.getString(R.string.reader_is_disabled));
                            } else if (subCommand.equalsIgnoreCase("01")) {
                                logger.info("[{}] Y1: {} - Reader enabled", "ActivityKioskModeVmcP5L", subCommand);
                                logger.info("[{}] Set MDB State to Enabled state", "ActivityKioskModeVmcP5L");
                                activity.mdbState = enabledState;
                                activity.updateStatus(activity.getString(R.string.select_item_on_vm));
                                // In session mode 1, enabling the reader also begins a session
                                // right away.
                                if (MobeyUtils.getDefaultPreferences().getInt("MDB_SESSION_MODE", 0) == 1) {
                                    logger.info("[{}] VMC Running on Session Idle Mode", "ActivityKioskModeVmcP5L");
                                    activity.beginSession();
                                }
                            }
                        } else {
                            logger.error("[{}] Something is wrong with the data", "ActivityKioskModeVmcP5L");
                        }
                    } else if (commandType.equalsIgnoreCase("17")) {
                        logger.info("[{}] Received EXPANSION Command: {}", "ActivityKioskModeVmcP5L", command);
                        if (command.length() < 4) {
                            logger.error("[{}] UNKNOWN Expansion command", "ActivityKioskModeVmcP5L");
                            activity.onInvalidCommand();
                        } else {
                            final String subCommand = command.substring(2, 4);
                            // Only Request ID (00) gets a reply, a fixed hex string; other
                            // expansion sub-commands are ignored.
                            if (subCommand.equalsIgnoreCase("00")) {
                                logger.info("[{}] Y1: {} - Request ID", "ActivityKioskModeVmcP5L", subCommand);
                                logger.info("[{}] Send EXPANSION response to VMC", "ActivityKioskModeVmcP5L");
                                activity.sendToVmc("09464E580000000000000000000000003030303030303057504F53330000");
                            }
                        }
                    } else {
                        // Any other command byte, including 00 followed by more data, is treated
                        // as invalid.
                        logger.warn("[{}] Received ?? Command: {}. Please check !!!", "ActivityKioskModeVmcP5L", command);
                        activity.onInvalidCommand();
                    }
                }
            }
        } else {
            logger.error("VMC command is null !!!");
            activity.onInvalidCommand();
        }
    }

    @Override
    public final void onError(int i) {
        ActivityKioskModeVmcP5L.LOGGER.error("[{}] error: [{}]", "ActivityKioskModeVmcP5L", Integer.valueOf(i));
        // The Handler is bound to the main looper, so RetryRunnable runs on the UI thread 500 ms
        // later, whichever thread reported the error. The error code is only logged.
        new Handler(Looper.getMainLooper()).postDelayed(new RetryRunnable(this), 500L);
    }

    @Override
    public final void onRawDataReceived(byte[] commandByte) {
        // The bytes are wrapped in an ActionRunnable with code 1 and run on the UI thread instead
        // of the reporting thread.
        activity.runOnUiThread(new ActionRunnable(1, this, commandByte));
    }

    public MdbRowListener(ActivityKioskModeVmcP5L activity) {
        this.activity = activity;
    }
}
