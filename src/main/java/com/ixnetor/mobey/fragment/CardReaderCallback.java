/*
 * Receives the card reader's callbacks and turns each one into work on the payment fragment it was
 * built with: status text, dialogs, an installment offer or a host request. Error codes and reader
 * events become localized status lines and alerts through the fragment's helpers. Card data is
 * routed to ActivityVISInstallment for qualifying sales, or straight to the fragment's contactless
 * sender or the contact path. sendTransaction blocks its calling thread until the host reply
 * arrives, and on some devices may first block until the installment screen returns. Reader data
 * and mode are written into the fragment's shared fields (decodedData, readerMode, pinData), which
 * its result handling and PIN retry read later.
 */
package com.ixnetor.mobey.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.ixnetor.mobey.activity.ActivityVISInstallment;
import com.finexuscards.yippiepos.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import unnamed.AppEvent;
import unnamed.AppSelectionRunnable;
import unnamed.MobeyUtils;
import unnamed.ReaderPaymentCallback;
import unnamed.CardReaderDelegate;
import unnamed.CreditCardOnlineCallback;
import unnamed.CreditCardResult;
import unnamed.TransactionResult;
import unnamed.SessionStore;
import unnamed.CurrencyUtil;
import unnamed.CardEventType;
import unnamed.TerminalErrorCode;
import unnamed.ReaderType;
import org.greenrobot.eventbus.EventBus;

/**
 * Keeps no state except the fragment reference; every non-empty callback acts through that
 * fragment's fields and helper methods.
 */
public final class CardReaderCallback implements CardReaderDelegate {
    /**
     * The owning fragment, which creates exactly one of these in its readerListener field
     * initializer, so this object lives as long as that fragment.
     */
    public final FragPaymentConnectCreditCard fragment;

    public CardReaderCallback(final FragPaymentConnectCreditCard param1) {
        this.fragment = param1;
    }

    /**
     * Logs the error, closes the progress indicator, then turns the error code into a localized
     * message. The message appears twice: in the status line after the error label, and as the
     * body of a retry alert.
     */
    @Override
    public void onDataReceived(TerminalErrorCode errorCode) {
        errorCode.toString();
        fragment.logger.error("onError: " + errorCode);
        this.fragment.dismissProgress();
        String detail;
        // Matches on ordinal position, not on the constant itself, so reordering the
        // TerminalErrorCode constants changes which message appears. Positions 9, 14, 15, 16 and
        // anything above 17 get the unknown-error text through the default branch.
        switch (errorCode.ordinal()) {
            case 0:
                detail = fragment.getString(R.string.error_UNKNOWN);
                break;
            case 1:
                detail = fragment.getString(R.string.error_CMD_NOT_AVAILABLE);
                break;
            case 2:
                detail = fragment.getString(R.string.error_TIMEOUT);
                break;
            case 3:
                detail = fragment.getString(R.string.error_DEVICE_RESET);
                break;
            case 4:
                detail = fragment.getString(R.string.error_DEVICE_BUSY);
                break;
            case 5:
                detail = fragment.getString(R.string.error_INPUT_OUT_OF_RANGE);
                break;
            case 6:
                detail = fragment.getString(R.string.error_INPUT_INVALID_FORMAT);
                break;
            case 7:
                detail = fragment.getString(R.string.error_INPUT_ZERO_VALUES);
                break;
            case 8:
                detail = fragment.getString(R.string.error_INPUT_INVALID);
                break;
            case 10:
                detail = fragment.getString(R.string.error_CASHBACK_NOT_SUPPORTED);
                break;
            case 11:
                detail = fragment.getString(R.string.error_MAC_ERROR);
                break;
            case 12:
                detail = fragment.getString(R.string.error_CRC_ERROR);
                break;
            case 13:
                detail = fragment.getString(R.string.error_COMM_ERROR);
                break;
            case 17:
                // Position 17 reuses the contactless-limit wording that handlePaymentResult shows
                // for EXCEEDED_CLTTRANS_LIMIT, prefixed by the transaction status label.
                detail = fragment.getString(R.string.lbl_transaction_status)
                        + fragment.getString(R.string.txn_result_EXCEEDED_CLTRANS_LIMIT);
                break;
            default:
                detail = fragment.getString(R.string.error_UNKNOWN);
                break;
        }
        this.fragment.setStatusText(this.fragment.getString(R.string.lbl_error) + detail);
        // Posted to the UI thread through RetryAlertRunnable; its Retry button calls startPayment
        // and its Cancel button returns to the menu.
        this.fragment.showRetryAlert(this.fragment.getString(R.string.error_rooted_title), detail, true);
    }

    /**
     * Handles the reader's online request by sending the reader data to the host as a contact
     * (COT) request, and returns only after the host reply has been written into the result
     * object. On qualifying sales it first opens the installment screen and waits for it.
     */
    @Override
    public CreditCardResult sendTransaction(final Map<String, String> param1) {
        Objects.toString(param1);
        // handlePaymentResult reads this flag together with readerMode ICC to tell an online
        // approval (send a batch record) from an offline one (ask the host afterwards);
        // startCardTransaction resets it for each attempt.
        this.fragment.isOnlineTransaction = true;
        this.fragment.logger.info("handleOnlineRequest()");
        Objects.toString(param1);
        final String model = Build.MODEL;
        // The installment offer here is made only on models whose name contains none of WPOS, P5L
        // or P5. On those models onActivityResult restarts the card flow instead of releasing a
        // waiting thread.
        if (!model.contains("WPOS")
                && !model.contains("P5L")
                && !model.contains("P5")) {
            // Only the exact value Y enables the offer; any other value, including a blank one,
            // skips straight to the host request.
            final String visEnabled = SessionStore.INSTANCE.get("VISEnabled").toString();
            double minAmount = 0.0;
            // A blank minimum leaves minAmount at 0.0, so every non-negative total qualifies.
            // Otherwise the stored whole number is parsed as a long and converted by
            // CurrencyUtil.fromMinorUnits with the fragment's currency; a non-numeric value throws
            // NumberFormatException here.
            if (!SessionStore.INSTANCE.get("VISMinAmount").toString().trim().equals("")) {
              minAmount = CurrencyUtil.fromMinorUnits(Long.parseLong(SessionStore.INSTANCE.get("VISMinAmount").toString()), this.fragment.currencyCode).doubleValue();
            }
            // The total is a decimal string from the parsed EVENT_DATA; for example "150.00"
            // parses to 150.0 and must then be at least minAmount.
            final double amount = Double.parseDouble(this.fragment.requestParams.get("JSON_KEY_TOTAL_AMOUNT"));
            // Skipped when isVisPayment is already true, that is when the fragment arguments or an
            // earlier installment result already carry a choice.
            if ("Y".equals(visEnabled) && !this.fragment.isVisPayment) {
              // Only sales qualify: paymentType is STX when SessionStore.AMOUNTS.type is 1, and
              // the comparison is inclusive, so a total equal to the minimum is offered.
              if (this.fragment.paymentType.equalsIgnoreCase("STX") && amount >= minAmount) {
                // The card number is read from key c4 of the reader data; only a non-null value
                // starting with 4 leads to the offer.
                final String maskedPAN = param1.get("c4");
                if (maskedPAN != null && maskedPAN.startsWith("4")) {
                  // A fresh one-count latch is stored on the fragment before the activity starts,
                  // so that onActivityResult can count it down and release this thread.
                  this.fragment.installLatch = new CountDownLatch(1);
                  final Intent intent = new Intent(this.fragment.getActivity(), ActivityVISInstallment.class);
                  final Bundle bundle = new Bundle();
                  bundle.putString("EVENT_DATA", this.fragment.eventData);
                  // The same encrypted-preference lookup that the fragment uses for posId.
                  bundle.putString("MPOSID", MobeyUtils.readEncryptedPref(MobeyUtils.getDeviceSerialOrReader()));
                  // Copied into a HashMap so it can be put in the bundle as a Serializable, with
                  // maskedPAN added next to the reader's own entries; onActivityResult reads the
                  // returned data back as a HashMap.
                  final HashMap<String, String> decodeData = new HashMap<String, String>();
                  decodeData.putAll(param1);
                  decodeData.put("maskedPAN", maskedPAN);
                  bundle.putSerializable("decodeData", decodeData);
                  bundle.putString("processingType", this.fragment.paymentType);
                  intent.putExtras(bundle);
                  // Request code 0 is the only code that onActivityResult acts on.
                  this.fragment.startActivityForResult(intent, 0);
                  try {
                    // Blocks until onActivityResult counts the latch down, which it does only for
                    // RESULT_OK with readerMode ICC on models outside WPOS, P5L and P5. Because
                    // activity results arrive on the main thread, this wait must not run on the
                    // main thread.
                    this.fragment.installLatch.await();
                  }
                  catch (Exception e) {
                    // An interrupt is only printed; the method then goes on to the host request
                    // without the installment choice.
                    e.printStackTrace();
                  }
                }
              }
            }
        }
        // The empty result and a one-count latch are handed to CreditCardOnlineCallback together
        // with the reader data; the wait below means the result is returned only after that
        // callback counts the latch down.
        final CreditCardResult creditCardResult = new CreditCardResult();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // sendRequestContactTransaction builds the COT request, including any plan fields set by
        // onActivityResult while this thread was waiting.
        this.fragment.sendRequestContactTransaction(param1).subscribe(new CreditCardOnlineCallback(this.fragment, param1, creditCardResult, countDownLatch));
        try {
          countDownLatch.await();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        // If the wait is interrupted, the result is returned in whatever state it has reached.
        return creditCardResult;
      }

    /**
     * Only closes the progress indicator; the disconnected alert and the EventBus post come from
     * onDeviceDisconnected.
     */
    @Override
    public void onDisconnected() {
        this.fragment.dismissProgress();
    }

    /**
     * Updates the status line for reader prompts, chosen by the event's ordinal position;
     * positions above 4 are ignored.
     */
    @Override
    public void onEvent(CardEventType paramCardEventType) {
        paramCardEventType.toString();
        switch (paramCardEventType.ordinal()) {
            case 0: {
                this.fragment
                        .setStatusText(this.fragment.getString(R.string.payment_process_lbl_please_wait));
                break;
            }
            case 1: {
                this.fragment
                        .showMessage(this.fragment.getString(R.string.payment_process_lbl_processing));
                this.fragment
                        .setStatusText(this.fragment.getString(R.string.payment_process_lbl_processing));
                break;
            }
            case 2: {
                // Closes progress before the PIN prompt and swaps the card image for the PIN-entry
                // drawable.
                this.fragment.dismissProgress();
                this.fragment
                        .setStatusText(this.fragment.getString(R.string.payment_process_lbl_please_enter_pin));
                this.fragment.imgConnectCreditCard.setImageDrawable(fragment.getResources().getDrawable(R.drawable.enter_pin));
                break;
            }
            case 3: {
                this.fragment
                        .setStatusText(this.fragment.getString(R.string.payment_process_lbl_pin_correct));
                break;
            }
            case 4: {
                this.fragment.dismissProgress();
                this.fragment.setStatusText(this.fragment.getString(R.string.please_insert_card));
                // The dialog is built on the UI thread; InsertCardDialogRunnable stores it in
                // insertCardDialog so that onDestroy can dismiss it.
                this.fragment.getActivity().runOnUiThread(new InsertCardDialogRunnable(this));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stores the reader's data map on the fragment, replacing any earlier map; handlePaymentResult
     * takes its tlv entry as ICCDat for batch and reversal records. Only the key set is logged,
     * not the values.
     */
    @Override
    public void onCompleted(Map<String, String> param1) {
        this.fragment.logger.info("onReturnReversalData: " + (param1 != null ? param1.keySet() : null));
        fragment.decodedData = param1;
    }

    /**
     * Receives card data with the reader type and routes it: an installment offer for qualifying
     * sales, an immediate contactless request for NFC and MCR reads, or the listener's disconnect
     * for ICC reads.
     */
    @Override
    public void onDeviceResponse(ReaderType readerType,
            Hashtable<String, String> maskedPAN) {
        Objects.toString(readerType);
        Objects.toString(maskedPAN);
        // Stored before any routing, because onActivityResult and handlePaymentResult later choose
        // their flow by readerMode.
        this.fragment.readerMode = readerType;
    // Same gate as in sendTransaction, but checked on every device model; a blank VISEnabled
    // becomes an empty string, which fails the Y test.
    final String visEnabled = !SessionStore.INSTANCE.get("VISEnabled").toString().trim().equals("")
            ? SessionStore.INSTANCE.get("VISEnabled").toString() : "";
    double minAmount = 0.0;
    if (!SessionStore.INSTANCE.get("VISMinAmount").toString().trim().equals("")) {
      minAmount = CurrencyUtil.fromMinorUnits(Long.parseLong(SessionStore.INSTANCE.get("VISMinAmount").toString()), this.fragment.currencyCode).doubleValue();
    }
    final double amount = Double.parseDouble(this.fragment.requestParams.get("JSON_KEY_TOTAL_AMOUNT"));
    if ("Y".equals(visEnabled) && !this.fragment.isVisPayment) {
      if (this.fragment.paymentType.equalsIgnoreCase("STX") && amount >= minAmount) {
        // With the gate passed, a null map goes straight to the ICC handling, whatever the reader
        // type.
        if (maskedPAN != null) {
          final String pan = maskedPAN.get("maskedPAN");
          // Here the card number sits under the key maskedPAN; numbers not starting with 4 fall
          // through to the ordinary routing by reader type.
          if (pan != null && pan.startsWith("4")) {
            final Intent intent = new Intent(this.fragment.getActivity(), ActivityVISInstallment.class);
            final Bundle bundle = new Bundle();
            bundle.putString("EVENT_DATA", this.fragment.eventData);
            bundle.putString("MPOSID", MobeyUtils.readEncryptedPref(MobeyUtils.getDeviceSerialOrReader()));
            // The reader's Hashtable is passed as received; processingType carries the reader type
            // name rather than the payment type.
            bundle.putSerializable("decodeData", maskedPAN);
            bundle.putString("processingType", readerType.name());
            intent.putExtras(bundle);
            // No latch here: this callback returns at once, and onActivityResult resumes the flow
            // using readerMode.
            this.fragment.startActivityForResult(intent, 0);
          }
          else if (readerType == ReaderType.NFC_OFFLINE || readerType == ReaderType.NFC_ONLINE) {
            // NFC and MCR reads go to the host at once; pinData keeps the map so that a PIN retry
            // can add pinBlock and pinKsn and resend it.
            this.fragment.sendRequestContactlessTransaction(maskedPAN);
            this.fragment.pinData = maskedPAN;
          }
          else if (readerType == ReaderType.MCR) {
            this.fragment.sendRequestContactlessTransaction(maskedPAN);
            this.fragment.pinData = maskedPAN;
          }
          else if (readerType == ReaderType.ICC) {
            this.fragment.logger.info("[{}] handleContactTransaction is triggered", "FragConnectCreditCard");
            this.fragment.lifecycleListener.disconnect();
          }
        }
        else {
          this.fragment.logger.info("[{}] handleContactTransaction is triggered", "FragConnectCreditCard");
          this.fragment.lifecycleListener.disconnect();
        }
      }
      else if (readerType == ReaderType.NFC_OFFLINE || readerType == ReaderType.NFC_ONLINE) {
        // A sale below the minimum or a non-sale payment gets the same routing as when the offer
        // is off.
        this.fragment.sendRequestContactlessTransaction(maskedPAN);
        this.fragment.pinData = maskedPAN;
      }
      else if (readerType == ReaderType.MCR) {
        this.fragment.sendRequestContactlessTransaction(maskedPAN);
        this.fragment.pinData = maskedPAN;
      }
      else if (readerType == ReaderType.ICC) {
        this.fragment.logger.info("[{}] handleContactTransaction is triggered", "FragConnectCreditCard");
        this.fragment.lifecycleListener.disconnect();
      }
    }
    else if (readerType == ReaderType.NFC_OFFLINE || readerType == ReaderType.NFC_ONLINE) {
      // Offer off or already chosen: the read is routed by reader type alone, and any other reader
      // type does nothing.
      this.fragment.sendRequestContactlessTransaction(maskedPAN);
      this.fragment.pinData = maskedPAN;
    }
    else if (readerType == ReaderType.MCR) {
      this.fragment.sendRequestContactlessTransaction(maskedPAN);
      this.fragment.pinData = maskedPAN;
    }
    else if (readerType == ReaderType.ICC) {
      this.fragment.logger.info("[{}] handleContactTransaction is triggered", "FragConnectCreditCard");
      this.fragment.lifecycleListener.disconnect();
    }
      }

    /**
     * Also overwrites decodedData, so whichever of onCompleted and onDeviceInfo runs last decides
     * what handlePaymentResult reads.
     */
    @Override
    public void onDeviceInfo(Map<String, String> tlv) {
        fragment.logger.info("onRequestBatchData()");
        fragment.decodedData = tlv;
    }

    /**
     * Shows the application list on the UI thread; AppSelectionRunnable gets the callback through
     * which the choice goes back to the reader.
     */
    @Override
    public void requestSelection(List<String> appList,
            ReaderPaymentCallback.SelectionCallback callback) {
        this.fragment.getActivity().runOnUiThread(new AppSelectionRunnable(this.fragment, appList, callback));
    }

    /**
     * Delivers the reader's transaction result and its data map to handlePaymentResult, which
     * chooses the receipt, a follow-up request or an alert.
     */
    @Override
    public void onTransactionStarted(TransactionResult transactionResult,
            Map<String, String> decodedData) {
        this.fragment.logger.info("onPaymentResult: " + transactionResult);
        this.fragment.handlePaymentResult(transactionResult, decodedData);
    }

    /**
     * Closes progress and sets the card prompt according to the total and the device model.
     */
    @Override
    public void onReady() {
        this.fragment.dismissProgress();
        // The string parses to 5000000, and the long division by 100 gives a limit of 50000; for
        // example, a total of 60000.00 is above it and gets only the insert-card prompt.
        final BigDecimal limit = BigDecimal.valueOf(Long.parseLong("000005000000") / 100L);
        // At or below the limit, the prompt also offers swipe and tap, with a different string on
        // WPOS, P5L and P5 models.
        if (fragment.totalAmount.compareTo(limit) > 0) {
            this.fragment.setStatusText(fragment.getString(R.string.please_insert_card));
        }
        else {
            final String model = Build.MODEL;
            if (!model.contains("WPOS") && !model.contains("P5L") && !model.contains("P5")) {
                this.fragment.setStatusText(this.fragment.getString(R.string.please_insert_swipe_tab_card));
            }
            else {
                this.fragment.setStatusText(this.fragment.getString(R.string.please_insert_swipe_tap_card));
            }
        }

    }

    @Override
    public void onStatusUpdate() {

    }

    @Override
    public void onNoReaderDetected() {

    }

    /**
     * Closes progress, posts CARD_READER_STATUS_CHANGE on the default EventBus, then shows the
     * disconnected alert on the UI thread; its OK button returns to the menu.
     */
    @Override
    public void onDeviceDisconnected() {
        this.fragment.dismissProgress();
        EventBus.getDefault().post(new AppEvent("CARD_READER_STATUS_CHANGE", null, null));
        this.fragment.getActivity().runOnUiThread(new DeviceDisconnectedRunnable(this));
    }
}
