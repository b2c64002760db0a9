/*
 * Runs a third-party sale screen that takes payment by card reader, by QR, or offers both,
 * depending on the request's pmtType and the enabled services, and reports the outcome to
 * saleListener. initPayment picks the layout and starts the countdown. startPayment checks the
 * enabled services, prepares the reader, and then either fetches a POS id through PosIdCallback or
 * calls startCardPayment directly. Reader events arrive through readerListener: NFC and MCR card
 * data is authorized at once in onDeviceResponse, contact cards go through
 * sendContactTransactionRequest, and handlePaymentResult turns the reader's final result into
 * handleApprovedTransaction3 or a failure report. The fields responseJson, decodedData,
 * processingType, isOnline, transactionInProgress, voidRequested and resultSent carry state
 * between these callbacks, and a cancel made during processing is held until approval and then
 * sent as a void.
 */
package com.ixnetor.mobey.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.MerchantSession;
import unnamed.StringUtils;
import unnamed.CallbackAdapter;
import unnamed.DefaultReaderConfig;
import unnamed.AppEvent;
import unnamed.MobeyUtils;
import unnamed.PaymentException;
import unnamed.ReactiveSource;
import unnamed.CardBrandResolver;
import unnamed.ReaderPaymentCallback;
import unnamed.CardDuitnowOnlineCallback;
import unnamed.CardReaderDelegate;
import unnamed.PinRetryTask;
import unnamed.GpsLocator;
import unnamed.CreditCardResult;
import unnamed.TransactionResult;
import unnamed.CardDuitnowPaymentAuthCallback;
import unnamed.SessionStore;
import unnamed.CurrencyUtil;
import unnamed.PosIdCallback;
import unnamed.SingleCallback;
import unnamed.DuitnowPaymentCallback;
import unnamed.AidConfigCallback;
import unnamed.BatchSendTask;
import unnamed.CardEventType;
import unnamed.ApiResultHolder;
import unnamed.TerminalErrorCode;
import unnamed.ApiException;
import unnamed.MiscUtils;
import unnamed.TapTimeoutListener;
import unnamed.ReaderType;
import org.greenrobot.eventbus.EventBus;

public class FragmentPaymentSaleThirdAppCardDuitnowPayment extends BaseThirdPartyQRFragment
{
    /**
     * Shared static formatter for the TxnDT field: fourteen digits, year through seconds, in local
     * time, used by both request builders here.
     */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    public final Logger logger6;
    /**
     * Static, so a POS id known once is reused by every later instance of this fragment in the
     * process. startPayment asks the reader for it through PosIdCallback only while it is null.
     * Both request builders send it as POSID even when it is null, since HashMap accepts null
     * values.
     */
    public static String posId = null;
    /**
     * Returned by getServiceCode2 as this screen's service code; the card authorization requests
     * themselves carry ServCde "PS" instead.
     */
    public final String transactionCode;
    public long startTime2;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    public MerchantSession txnService;
    public String terminalId;
    @BindView(R.id.img_qr_loading)
    ImageView imvQRLoading;
    @BindView(R.id.img_qr)
    ImageView imvQR;
    @BindView(R.id.layCancel)
    RelativeLayout layCancel;
    @BindView(R.id.btn_cancel)
    AppCompatButton btnCancel;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.lay_totalamount)
    LinearLayout layTotalAmount;
    @BindView(R.id.lay_plateno)
    LinearLayout layPlateNo;
    @BindView(R.id.layout_plateno_and_expired_time)
    ConstraintLayout layPlateNoAndExpiredTime;
    @BindView(R.id.tvPlateNoDNP)
    TextView tvPlateNo;
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    @BindView(R.id.lay_dn)
    LinearLayout layDN;
    @BindView(R.id.lay_card)
    LinearLayout layCard;
    @BindView(R.id.national_qr)
    TextView nationalQR;
    @BindView(R.id.tv_qr_fail)
    TextView tvQRFail;
    @BindView(R.id.tvExpired)
    TextView tvExpired;
    @BindView(R.id.tvTransCurrency)
    TextView tvTransCurrency;
    @BindView(R.id.tvTransAmount)
    TextView tvTransAmount;
    @BindView(R.id.layou_qr)
    RelativeLayout layoutQR;

    /**
     * Countdown length in seconds. It starts from the kiosk QR timeout setting, and startPayment
     * replaces it with the request's paymentTimeout only when that lies in 5..900. It feeds both
     * startTimeoutTimer and the reader's startPayment call. If the countdown is already running, a
     * later change here does not alter it.
     */
    public int timeoutSeconds;
    /**
     * Matches on substrings of Build.MODEL, so any model name containing WPOS or P5 counts. When
     * true, terminalId comes from Build.SERIAL rather than the session, and
     * handleApprovedTransaction3 derives the card brand from the full PAN instead of reading it
     * from the reader data.
     */
    public final boolean isPosTerminal;
    /**
     * Set to true only by readerListener.sendTransaction, when the reader asks for host approval
     * of a contact card. handlePaymentResult uses it to route an approved ICC sale either to the
     * batch path (true) or to a fresh COT authorization (false), and to decide whether a decline
     * gets the declined text.
     */
    public boolean isOnline;
    /**
     * Last host response as JSON, null until a reply is stored. handleApprovedTransaction3,
     * sendVoidRequest, onRequestFailed, handlePaymentResult and onCompleted read it. The ICC
     * offline path in handlePaymentResult stores its reply here. The batch and void builders call
     * optString on it directly, so it must be set before those paths run.
     */
    public JSONObject responseJson;
    /**
     * Reader entry type from the latest onDeviceResponse. handlePaymentResult reads it to choose
     * the approval path: NFC_OFFLINE, NFC_ONLINE and MCR report at once, while ICC goes through
     * the host first.
     */
    public ReaderType processingType;
    /**
     * Card data map from the reader, replaced wholesale by onDeviceInfo and onCompleted. Its "tlv"
     * entry feeds ICCDat in batch sends, and on ICC approvals the whole map is passed as card data
     * to handleApprovedTransaction3.
     */
    public Map<String, String> decodedData;
    /**
     * Becomes true as soon as a host request is being built, in onDeviceResponse,
     * sendContactTransactionRequest and sendVoidRequest. While it is true, requestRefresh only
     * records voidRequested instead of closing the screen. The ICC offline reply callbacks in
     * handlePaymentResult set it back to false.
     */
    public boolean transactionInProgress;
    /**
     * Set when the user cancels while a host request is in flight. handleApprovedTransaction3
     * checks it before anything else and, if it is set, sends a void instead of reporting the
     * approval.
     */
    public boolean voidRequested;
    /**
     * Payment countdown created by startTimeoutTimer. Code here cancels it but never sets it back
     * to null. Because startTimeoutTimer builds a timer only while this field is null, a cancelled
     * countdown is not restarted by later calls.
     */
    public CountDownTimer cancelTimer;
    public CountDownTimer secondaryTimer;
    public CountDownTimer tertiaryTimer;
    public Button btnPrimary;
    public Animation animation;
    /**
     * Marks that an approval was handed over through displayPaymentResult; resetView clears it
     * again. While it is set, onDataReceived and the non-approved branch of handlePaymentResult
     * stay silent, so a late reader error cannot replace an approved result.
     */
    public boolean resultSent;
    public Dialog firstDialog;
    public Dialog secondDialog;
    /**
     * Cleared in onStart. When card data is present, handleApprovedTransaction3 copies it into the
     * approved result.
     */
    public String arqc;
    /**
     * Reader callbacks for this sale. startPayment passes this object to
     * ReactiveSource.adapter.handleMessage. The callbacks read and write the fragment's shared
     * fields directly.
     */
    public final CardReaderDelegate readerListener;

    public FragmentPaymentSaleThirdAppCardDuitnowPayment() {
        this.logger6 = LoggerFactory.getLogger(FragmentPaymentSaleThirdAppCardDuitnowPayment.class);
        this.transactionCode = "DQ";
        this.timeoutSeconds = MobeyUtils.getKioskQrTimeout();
        this.isPosTerminal = (Build.MODEL.contains("WPOS") || Build.MODEL.contains("P5L") || Build.MODEL.contains("P5"));
        this.isOnline = false;
        this.responseJson = null;
        this.processingType = null;
        this.decodedData = null;
        this.transactionInProgress = false;
        this.voidRequested = false;
        this.cancelTimer = null;
        this.secondaryTimer = null;
        this.tertiaryTimer = null;
        this.resultSent = false;
        this.firstDialog = null;
        this.secondDialog = null;
        this.arqc = null;
        // Built once per fragment instance, so every sale on this fragment shares the same
        // callback object and the state it writes into the fragment.
        this.readerListener = new CardReaderDelegate() {
            @Override
            public final void onNoReaderDetected() {
                final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("[{}] onNoReaderDetected", fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.txnID);
            }

            // Keeps the reader's card data as decodedData, replacing any earlier map; only the key
            // set is logged, never the values.
            @Override
            public final void onDeviceInfo(Map map) {
                final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("[{}] onRequestBatchData::decodeData: {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", (map == null) ? null : map.keySet());
                fragmentPaymentSaleThirdAppCardDuitnowPayment.decodedData = map;
            }

            // Handles loss of the reader. It closes any progress dialog, posts
            // CARD_READER_STATUS_CHANGE on the default EventBus for other subscribers, and shows
            // an alert whose OK button only dismisses it. No sale result is sent to saleListener
            // from here.
            @Override
            public final void onDeviceDisconnected() {
                final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("[{}] onDisconnected", fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.txnID);
                fragmentPaymentSaleThirdAppCardDuitnowPayment.dismissProgress();
                EventBus.getDefault().post(new AppEvent("CARD_READER_STATUS_CHANGE", null, null));
                MobeyUtils.createAlertDialog(fragmentPaymentSaleThirdAppCardDuitnowPayment.getActivity(), null, fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.device_is_disconnected), fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.btn_ok), new DialogDismissListener(), null, null);
            }

            // Logs a detected card and stops the payment countdown, so its onFinish cannot refresh
            // the screen while the card is being read. The timer stays cancelled, and
            // startTimeoutTimer will not replace it.
            @Override
            public final void onDisconnected() {
                final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("[{}] Card is detected", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
                if (fragmentPaymentSaleThirdAppCardDuitnowPayment.cancelTimer != null) {
                    fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("[{}] Cancel timer", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
                    fragmentPaymentSaleThirdAppCardDuitnowPayment.cancelTimer.cancel();
                }
            }

            // Called by the reader for a contact card that needs host approval. It blocks the
            // calling thread on the latch until CardDuitnowOnlineCallback, which holds the latch and
            // the result object, releases it. If the wait is interrupted, the stack trace is
            // printed and the result is returned as filled so far.
            @Override
            public final CreditCardResult sendTransaction(final Map map) {
                final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("[{}] onRequestOnline::decodeData: {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", (map == null) ? null : map.keySet());
                // Marks this as a host-approved contact sale, so handlePaymentResult sends a batch
                // for an approved ICC result instead of issuing a new COT request.
                fragmentPaymentSaleThirdAppCardDuitnowPayment.isOnline = true;
                fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("[{}] handleOnlineRequest", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
                // A fresh latch of count 1 and a fresh result object per call, so each host
                // approval waits on its own latch and fills its own result.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                final CreditCardResult creditCardResult = new CreditCardResult();
                final CardDuitnowOnlineCallback onlineRequestCallback = new CardDuitnowOnlineCallback(fragmentPaymentSaleThirdAppCardDuitnowPayment, map, creditCardResult, countDownLatch);
                // sendContactTransactionRequest also sets transactionInProgress, so a cancel
                // pressed while this thread waits turns into a void request instead of closing the
                // screen.
                fragmentPaymentSaleThirdAppCardDuitnowPayment.sendContactTransactionRequest(map).addCallback(onlineRequestCallback);
                try {
                    countDownLatch.await();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                return creditCardResult;
            }

            // Final reader result. handlePaymentResult needs getString and the activity, so it
            // runs only while the fragment is attached, not being removed, and has both an
            // activity and a context. Otherwise the result is only logged, and saleListener hears
            // nothing from this path.
            @Override
            public final void onTransactionStarted(final TransactionResult transactionResult, final Map map) {
                final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("[{}] onReceiveResult: {}", fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.txnID, transactionResult);
                if (!fragmentPaymentSaleThirdAppCardDuitnowPayment.isDetached() && !fragmentPaymentSaleThirdAppCardDuitnowPayment.isRemoving() && fragmentPaymentSaleThirdAppCardDuitnowPayment.getActivity() != null && fragmentPaymentSaleThirdAppCardDuitnowPayment.getContext() != null) {
                    fragmentPaymentSaleThirdAppCardDuitnowPayment.handlePaymentResult(transactionResult, map);
                }
                else {
                    fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.error("[{}] isDetached() || isRemoving() || getActivity() == null || getContext() == null", fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.txnID);
                }
            }

            @Override
            public final void requestSelection(final List appNames, final ReaderPaymentCallback.SelectionCallback selectionCallback) {
                FragmentPaymentSaleThirdAppCardDuitnowPayment.this.logger6.info("[{}] onSelectApp is triggered", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
            }

            // The reader is now waiting for a card. The progress dialog is closed, and the
            // countdown keeps running until onDisconnected reports a card.
            @Override
            public final void onReady() {
                final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("[{}] waiting for card", fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.txnID);
                fragmentPaymentSaleThirdAppCardDuitnowPayment.dismissProgress();
            }

            // Reader delivered card data. For NFC_OFFLINE, NFC_ONLINE and MCR, the fragment builds
            // a CLT authorization request itself and submits it through txnService, with a
            // CardDuitnowPaymentAuthCallback that holds the raw hashtable. For ICC it only calls
            // disconnect on the reader, and the contact-card host request is built in
            // sendContactTransactionRequest instead. Any other type changes nothing beyond
            // processingType.
            @Override
            public final void onDeviceResponse(final ReaderType processingType, final Hashtable hashtable) {
                final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("[{}] onDoTradeResult: {}", fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.txnID, processingType);
                final Logger logger = fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6;
                logger.info("[{}] decodeData: {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", (hashtable == null) ? null : hashtable.keySet());
                fragmentPaymentSaleThirdAppCardDuitnowPayment.processingType = processingType;
                if (processingType == ReaderType.NFC_OFFLINE || processingType == ReaderType.NFC_ONLINE || processingType == ReaderType.MCR) {
                    fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("[{}] Send payment authorization request", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
                    // Set before the request leaves, so a cancel from requestRefresh during the
                    // host round trip becomes voidRequested rather than closing the screen.
                    fragmentPaymentSaleThirdAppCardDuitnowPayment.transactionInProgress = true;
                    fragmentPaymentSaleThirdAppCardDuitnowPayment.showMessage(fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.msg_processing));
                    fragmentPaymentSaleThirdAppCardDuitnowPayment.updateCountdownFromSession();
                    final String crcyTxn = fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.crcyTxn;
                    // amtTxn is a minor-unit amount held as a decimal string; it is converted to
                    // BigDecimal and back before formatting. Long.parseLong throws
                    // NumberFormatException on a blank or non-numeric value, and nothing in this
                    // callback catches it.
                    final BigDecimal fromMinorUnits = CurrencyUtil.fromMinorUnits(Long.parseLong(fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.amtTxn), crcyTxn);
                    final BigDecimal zero = BigDecimal.ZERO;
                    final HashMap request = new HashMap();
                    // The CLT transaction type distinguishes this request from the COT request
                    // built in sendContactTransactionRequest. Unlike that request, this one
                    // carries the track fields.
                    request.put("PymtTyp", "STX");
                    request.put("TxnTyp", "CLT");
                    // ICC data and POSEM are copied only when the reader supplied them, so absent
                    // keys leave these fields out of the request entirely.
                    if (hashtable.containsKey("tlv")) {
                        request.put("ICCDat", (String)hashtable.get("tlv"));
                    }
                    if (hashtable.containsKey("POSEM")) {
                        request.put("POSEM", (String)hashtable.get("POSEM"));
                    }
                    request.put("TxnDT", FragmentPaymentSaleThirdAppCardDuitnowPayment.timestampFormat.format(new Date()));
                    // each nested call stores one track length in the map and reads the next value from the hashtable
                    request.put("Trck1Dat", MiscUtils.putAndGetHashtable(MiscUtils.putAndGetHashtable(MiscUtils.putAndGetHashtable(hashtable.get("track1Length"), (Map)request, "Trck1Len", hashtable, "track2Length"), (Map)request, "Trck2Len", hashtable, "track3Length"), (Map)request, "Trck3Len", hashtable, "encTrack1"));
                    request.put("Trck2Dat", (String)hashtable.get("encTrack2"));
                    request.put("Trck3Dat", (String)hashtable.get("encTrack3"));
                    request.put("TrckKsn", (String)hashtable.get("trackksn"));
                    // PIN fields are added only for a non-empty PIN block. PINKsn is copied as it
                    // stands, even when the reader gave none.
                    final String pinBlock = (String)hashtable.get("pinBlock");
                    if (pinBlock != null && !pinBlock.isEmpty()) {
                        request.put("PINBlk", pinBlock);
                        request.put("PINKsn", (String)hashtable.get("pinKsn"));
                    }
                    // The toMinorUnits result is zero-padded to 12 digits, so 1050 becomes
                    // "000000001050". A value longer than 12 digits is printed in full, not cut.
                    request.put("AmtTxn", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(fromMinorUnits, crcyTxn)));
                    if (zero.compareTo(BigDecimal.ZERO) != 0) {
                        request.put("AmtCbk", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(zero, crcyTxn)));
                    }
                    if (zero.compareTo(BigDecimal.ZERO) != 0) {
                        request.put("AmtAdd", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(zero, crcyTxn)));
                    }
                    // POSID comes from the static posId resolved in startPayment. TxnID and MRN
                    // below both carry the same saleRequest.txnID.
                    request.put("POSID", FragmentPaymentSaleThirdAppCardDuitnowPayment.posId);
                    request.put("ServCde", "PS");
                    // GPSCoord is read from the process-wide SessionStore under "GPSLOCATION". The
                    // cast throws ClassCastException if anything other than a String was stored
                    // there.
                    request.put("GPSCoord", (String)SessionStore.INSTANCE.get("GPSLOCATION"));
                    request.put("CrcyTxn", crcyTxn);
                    request.put("TxnID", fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.txnID);
                    request.put("MRN", fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.txnID);
                    // The invoice flag is sent only when it has non-blank text; null and
                    // whitespace-only values are left out.
                    if (fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.isInvoicePmt != null && !fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.isInvoicePmt.trim().isEmpty()) {
                        request.put("IseInvoicePmt", fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.isInvoicePmt);
                    }
                    // An attached invoice object is stamped, serialized and embedded. The pattern
                    // yyyyMMddHHmmssSS prints milliseconds with at least two digits, so the stamp
                    // is 16 characters for 5 ms but 17 characters for 123 ms. The stamp is written
                    // into saleRequest.requestIS2 itself, so that object keeps the latest value.
                    if (fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.requestIS2 != null) {
                        final String format = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date());
                        fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.requestIS2.timestamp = format;
                        // HTML escaping is off, so characters such as <, >, = and & appear
                        // literally in the JSON. The UTF-8 bytes are then Base64-encoded into
                        // InvoiceObj.
                        final String json = new GsonBuilder().disableHtmlEscaping().create().toJson(fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.requestIS2);
                        logger.info("[{}] Invoice Object: {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", json);
                        request.put("InvoiceObj", Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), 2));
                    }
                    // The reply is handled by CardDuitnowPaymentAuthCallback, which receives this
                    // fragment and the raw hashtable; this callback returns without waiting for
                    // it.
                    fragmentPaymentSaleThirdAppCardDuitnowPayment.txnService.submitRequest(request).addCallback(new CardDuitnowPaymentAuthCallback(fragmentPaymentSaleThirdAppCardDuitnowPayment, hashtable));
                }
                else if (processingType == ReaderType.ICC) {
                    logger.info("[{}] handleContactTransaction", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
                    // Contact cards take no authorization in this callback; the only action here
                    // is this disconnect call on the reader.
                    fragmentPaymentSaleThirdAppCardDuitnowPayment.lifecycleListener.disconnect();
                }
            }

            // Reader error. While the fragment is added, the error ordinal is mapped to a message
            // and reported to saleListener with result code 9, or 20 for ordinal 2
            // (error_TIMEOUT). Ordinal 9, and anything above 13, falls to the unknown-error text.
            // For example, ordinal 12 reports code 9 with error_CRC_ERROR. When the fragment is
            // not added, only an error is logged.
            @Override
            public final void onDataReceived(final TerminalErrorCode terminalErrorCode) {
                final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("[{}] onError: {}", fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.txnID, terminalErrorCode);
                if (fragmentPaymentSaleThirdAppCardDuitnowPayment.isAdded()) {
                    String message;
                    // Starts at 9, and only the ordinal 2 branch changes it.
                    int resultCode = 9;
                    // error codes are matched by their position in the reader's error enum
                    switch (terminalErrorCode.ordinal()) {
                        case 0: {
                            message = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.error_UNKNOWN);
                            break;
                        }
                        case 1: {
                            message = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.error_CMD_NOT_AVAILABLE);
                            break;
                        }
                        case 2: {
                            message = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.error_TIMEOUT);
                            resultCode = 20;
                            break;
                        }
                        case 3: {
                            message = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.error_DEVICE_RESET);
                            break;
                        }
                        case 4: {
                            message = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.error_DEVICE_BUSY);
                            break;
                        }
                        case 5: {
                            message = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.error_INPUT_OUT_OF_RANGE);
                            break;
                        }
                        case 6: {
                            message = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.error_INPUT_INVALID_FORMAT);
                            break;
                        }
                        case 7: {
                            message = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.error_INPUT_ZERO_VALUES);
                            break;
                        }
                        case 8: {
                            message = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.error_INPUT_INVALID);
                            break;
                        }
                        case 10: {
                            message = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.error_CASHBACK_NOT_SUPPORTED);
                            break;
                        }
                        case 11: {
                            message = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.error_MAC_ERROR);
                            break;
                        }
                        case 12: {
                            message = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.error_CRC_ERROR);
                            break;
                        }
                        case 13: {
                            message = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.error_COMM_ERROR);
                            break;
                        }
                        default: {
                            message = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.error_UNKNOWN);
                            break;
                        }
                    }
                    final Logger logger = fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6;
                    logger.info("[{}] misTouchOnCancel: {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", Boolean.FALSE);
                    // An approval already delivered through displayPaymentResult takes priority:
                    // the error is dropped, so the caller never receives both an approval and a
                    // reader error. Without a listener, nothing is reported at all.
                    if (fragmentPaymentSaleThirdAppCardDuitnowPayment.saleListener != null) {
                        if (fragmentPaymentSaleThirdAppCardDuitnowPayment.resultSent) {
                            return;
                        }
                        final ResponseSales responseSales = new ResponseSales();
                        responseSales.respCd = StringUtils.concat("", resultCode);
                        fragmentPaymentSaleThirdAppCardDuitnowPayment.saleListener.onResult(responseSales.respCd, message, responseSales);
                    }
                    else {
                        fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.error("[{}] mFragmentPaymentSaleThirdAppInterface is null. or USER already click cancel or change payment !!!", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
                    }
                }
                else {
                    fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.error("[{}] isAdded is null !!!", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
                }
            }

            // Reader returned reversal data. The new map replaces decodedData, and BatchSendTask
            // (argument 0) sends the host's TxnDT, AmtTxn, MRN and STAN together with the card's
            // "tlv". responseJson and the new map must both be non-null, or these reads throw
            // NullPointerException. optString yields an empty string for any key the response
            // lacks.
            @Override
            public final void onCompleted(final Map decodeData) {
                final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("onReturnReversalData::decodeData: {}", (decodeData == null) ? null : decodeData.keySet());
                fragmentPaymentSaleThirdAppCardDuitnowPayment.decodedData = decodeData;
                fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("Send batch to reverse this transaction");
                final HashMap batchValues = new HashMap<>();
                batchValues.put("TxnDT", fragmentPaymentSaleThirdAppCardDuitnowPayment.responseJson.optString("TxnDT"));
                batchValues.put("AmtTxn", fragmentPaymentSaleThirdAppCardDuitnowPayment.responseJson.optString("AmtTxn"));
                batchValues.put("ICCDat", (String) fragmentPaymentSaleThirdAppCardDuitnowPayment.decodedData.get("tlv"));
                batchValues.put("MRN", fragmentPaymentSaleThirdAppCardDuitnowPayment.responseJson.optString("MRN"));
                batchValues.put("STAN", fragmentPaymentSaleThirdAppCardDuitnowPayment.responseJson.optString("STAN"));
                new BatchSendTask(batchValues, 0).execute(new Void[0]);
            }

            @Override
            public final void onStatusUpdate() {
            }

            @Override
            public final void onEvent(final CardEventType cardEventType) {
                cardEventType.ordinal();
            }
        };
    }

    /**
     * Shared failure report for host request errors. The throwable's message is appended to a log
     * pattern whose {} takes the class name. If a host response exists, its JSON is re-parsed into
     * ModelPaymentResult so its respCd and advMsg reach saleListener; otherwise an empty
     * ModelPaymentResult is used. Unlike onDataReceived, this method does not check resultSent.
     */
    public static void onRequestFailed(final FragmentPaymentSaleThirdAppCardDuitnowPayment fragment, final Throwable throwable) {
        final String message = StringUtils.concat("[{}] handleFailedRequest: ", throwable.getMessage());
        fragment.logger6.error(message, "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        ModelPaymentResult modelPaymentResult;
        if (fragment.responseJson != null) {
            modelPaymentResult = new Gson().fromJson(fragment.responseJson.toString(), ModelPaymentResult.class);
        }
        else {
            modelPaymentResult = new ModelPaymentResult();
        }
        if (fragment.saleListener != null) {
            final ResponseSales responseSales = new ResponseSales();
            responseSales.fillFromPaymentResult(modelPaymentResult);
            fragment.saleListener.onResult(modelPaymentResult.respCd, modelPaymentResult.advMsg, responseSales);
        }
    }

    /**
     * Cancel, as wired to btnCancel in initPayment. During a host round trip, only voidRequested
     * is set and the screen stays, so the outcome still arrives and handleApprovedTransaction3 can
     * send the void. Otherwise, for reader-based types (pmtType other than "04"), getBatteryLevel
     * is called on the reader before the base refresh.
     */
    @Override
    public final void requestRefresh() {
        this.logger6.info("[{}] Cancel transaction", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        if (this.transactionInProgress) {
            this.logger6.info("[{}] User canceled transaction while transaction is processing. Should send void to mQPOS host", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
            this.voidRequested = true;
        }
        else {
            if (this.lifecycleListener != null && !this.saleRequest.pmtType.equalsIgnoreCase("04")) {
                this.lifecycleListener.getBatteryLevel();
            }
            super.requestRefresh();
        }
    }

    /**
     * Entry point for taking payment. Card types "00" and "01" need psEnabled, and "04" needs
     * dqEnabled; a missing service is reported with respCd "60". For a card sale, the reader is
     * obtained, initialized if needed, given readerListener, and asked for its status while posId
     * is unknown; only then does startCardPayment begin reading. An enabled "04" and any other
     * pmtType only log here.
     */
    @Override
    public final void startPayment() {
        this.logger6.info("[{}][{}] Handle payment", "FragmentPaymentSaleThirdAppCardDuitnowPayment", this.saleRequest.txnID);
        final int paymentTimeout = this.saleRequest.paymentTimeout;
        // The request timeout is used only inside 5..900 seconds inclusive. For example, 4 or 901
        // keeps the current value, while 60 becomes the new one.
        if (paymentTimeout >= 5 && paymentTimeout <= 900) {
            this.timeoutSeconds = paymentTimeout;
        }
        this.logger6.info("[{}] Timeout - {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", this.timeoutSeconds);
        if (this.saleRequest == null) {
            this.logger6.error("[{}] Request is null. CHECK !!!", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
            return;
        }
        if (!this.saleRequest.pmtType.equalsIgnoreCase("01") && !this.saleRequest.pmtType.equalsIgnoreCase("00")) {
            if (this.saleRequest.pmtType.equalsIgnoreCase("04") && !this.dqEnabled) {
                this.logger6.error("[{}] Service DuitNow Payment is not available", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
                if (this.saleListener != null) {
                    final ResponseSales responseSales = new ResponseSales();
                    responseSales.respCd = "60";
                    this.saleListener.onResult("60", "Service DuitNow Payment is not available", responseSales);
                }
                return;
            }
        }
        else {
            if (!this.psEnabled) {
                // "00" with only QR enabled returns silently, because initPayment already chose
                // the QR layout for that combination and there is no card side to start.
                if (this.saleRequest.pmtType.equalsIgnoreCase("00") && this.dqEnabled) {
                    return;
                }
                this.logger6.error("[{}] Service Card Payment is not available", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
                if (this.saleListener != null) {
                    final ResponseSales responseSales2 = new ResponseSales();
                    responseSales2.respCd = "60";
                    this.saleListener.onResult("60", "Service Card Payment is not available", responseSales2);
                }
                return;
            }
            this.lastServiceCode = "PS";
            this.lifecycleListener = DefaultReaderConfig.getInstance(this.requireActivity().getApplicationContext());
            // An uninitialized reader is first asked for its serial number. On success,
            // handleConnected runs on the UI thread and fetches the POS id. On failure,
            // startPayment runs again and repeats this readiness check. A null activity at that
            // moment ends the chain with only a log.
            if (!this.lifecycleListener.isReady()) {
                this.logger6.info("[{}] Terminal is not initialized. Initialize it.", this.saleRequest.txnID);
                this.lifecycleListener.getSerialNumber().addCallback(new SingleCallback() {
                    @Override
                    public final void onError(final Throwable t) {
                        final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                        fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.error("[{}] Initialize terminal failed !!!. Message: {}", fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.txnID, t.getMessage());
                        if (fragmentPaymentSaleThirdAppCardDuitnowPayment.getActivity() != null) {
                            fragmentPaymentSaleThirdAppCardDuitnowPayment.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    FragmentPaymentSaleThirdAppCardDuitnowPayment.this.startPayment();
                                }
                            });
                        }
                        else {
                            fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.error("[{}] Activity is null", fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.txnID);
                        }
                    }

                    @Override
                    public final void onSuccess(final Object o) {
                        final String s = (String)o;
                        final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                        fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("[{}] Initialize terminal success", fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.txnID);
                        if (fragmentPaymentSaleThirdAppCardDuitnowPayment.getActivity() != null) {
                            fragmentPaymentSaleThirdAppCardDuitnowPayment.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    FragmentPaymentSaleThirdAppCardDuitnowPayment.this.handleConnected();
                                }
                            });
                        }
                        else {
                            fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.error("[{}] Activity is null", fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.txnID);
                        }
                    }
                });
                // Everything else for this attempt continues from the callbacks above.
                return;
            }
            // The shared ReactiveSource adapter is built from this reader, and readerListener is
            // passed to it before any payment is started.
            ReactiveSource.initAdapter(this.lifecycleListener);
            ReactiveSource.adapter.handleMessage(this.readerListener);
            if (this.lifecycleListener.isConnected()) {
                // The status request with PosIdCallback runs only while no POS id is known;
                // otherwise reading starts at once.
                if (FragmentPaymentSaleThirdAppCardDuitnowPayment.posId == null) {
                    this.logger6.info("[{}] POSID is null. Start get POSID", this.saleRequest.txnID);
                    this.lifecycleListener.getStatus().addCallback(new PosIdCallback(this));
                }
                else {
                    this.startCardPayment();
                }
            }
            else {
                // A reader that is ready but not connected is only logged; no result reaches
                // saleListener from this branch.
                this.logger6.info("[{}] Card reader is not ready.", this.saleRequest.txnID);
                if (this.lifecycleListener.getMode() == 2) {
                    this.logger6.error("Something is wrong. This case will never happen");
                }
            }
        }
        this.logger6.info("[{}] handlePayment - End", this.saleRequest.txnID);
    }

    /**
     * Sets up the screen before payment, in this order: base setup, the countdown, the session and
     * terminal id, the layout chosen from pmtType and the enabled services, and finally the amount
     * and the biller or non-biller detail rows.
     */
    @Override
    public final void initPayment() {
        this.logger6.info("[{}] Init data-START", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        super.initPayment();
        if (this.amBiller) {
            // Billers get a TapTimeoutListener on the toolbar, while non-billers get the Cancel
            // button further down instead.
            this.toolbar.setOnTouchListener(new TapTimeoutListener(this, 1));
        }
        // Started here, so the countdown runs from screen setup. Later calls to startTimeoutTimer,
        // as in displayQRCode, find the timer already created and do nothing.
        this.startTimeoutTimer();
        // A MerchantSession must already be stored under "SESSION_OBJECT", because every host
        // request and void here goes through it, and terminalId reads from it on devices other
        // than POS terminals.
        this.txnService = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (this.isPosTerminal) {
            this.terminalId = Build.SERIAL;
        }
        else {
            this.terminalId = this.txnService.getSessionValue("TID");
        }
        // Layout choice. "00" with both services keeps the card layout, sets skipRetry and also
        // downloads a QR. "00" with only QR shows the QR layout. "00" with only card or neither
        // service, and "01", show the card layout. "04" shows the QR layout. Any other pmtType is
        // reported at once through saleListener, with "21" as the code argument and respCd "49" in
        // the response object.
        if (this.saleRequest.pmtType.equalsIgnoreCase("00")) {
            if (this.dqEnabled && this.psEnabled) {
                this.skipRetry = true;
                (animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.alerter_slide_in_from_top)).setDuration(60000L);
                // The loading image runs an animation set to 60000 ms while the QR downloads;
                // displayQRCode clears it when a bitmap arrives.
                this.imvQRLoading.startAnimation(animation);
                this.downloadQRCode(false);
            } else if (this.dqEnabled) {
                this.showQrLayout();
            } else {
                this.showCardLayout();
            }
        }
        else if (this.saleRequest.pmtType.equalsIgnoreCase("01")) {
            this.showCardLayout();
        }
        else if (this.saleRequest.pmtType.equalsIgnoreCase("04")) {
            this.showQrLayout();
        }
        else {
            final ResponseSales responseSales = new ResponseSales();
            responseSales.respCd = "49";
            this.saleListener.onResult("21", "Do not support payment type =" + this.saleRequest.pmtType + "=", responseSales);
        }
        this.tvTransCurrency.setText(CurrencyUtil.getAlphaCode(this.saleRequest.crcyTxn));
        // The amount is shown through formatMinorUnits after a leading space; a non-numeric amtTxn
        // throws NumberFormatException here too.
        this.tvTransAmount.setText(" " + CurrencyUtil.formatMinorUnits(Long.parseLong(this.saleRequest.amtTxn), this.saleRequest.crcyTxn));
        if (this.amBiller) {
            if (this.saleRequest.remark != null && !this.saleRequest.remark.trim().isEmpty()) {
                this.tvRemark.setText(this.saleRequest.remark);
            }
            else {
                this.tvRemark.setVisibility(View.GONE);
                // Without a remark, the remark view is hidden and the total row is re-weighted:
                // 0.9 for card-only types, and 1.0 for "00" and "04".
                final LinearLayout.LayoutParams layTotalAmount1 = (LinearLayout.LayoutParams) this.layTotalAmount.getLayoutParams();
                if (!this.saleRequest.pmtType.equalsIgnoreCase("00") && !this.saleRequest.pmtType.equalsIgnoreCase("04")) {
                    layTotalAmount1.weight = (float)0.9;
                    this.layTotalAmount.setLayoutParams(layTotalAmount1);
                    this.layTotalAmount.requestLayout();
                }
                else {
                    layTotalAmount1.weight = (float)1.0;
                    this.layTotalAmount.setLayoutParams(layTotalAmount1);
                    this.layTotalAmount.requestLayout();
                }
            }
            // Inserts a space wherever a non-digit is followed by a digit, so "ABC1234" shows as
            // "ABC 1234" and "W1A2" as "W 1A 2". vehicleId must be non-null for billers.
            this.tvPlateNo.setText(this.saleRequest.vehicleId.replaceAll("(?<=\\D)(?=\\d)", " "));
            final int duration = this.saleRequest.duration;
            // duration is in seconds. For example, 3725 gives 1 hour, 2 minutes and 5 seconds,
            // shown as "1h : 02m : 05s". Hours are neither zero-padded nor capped at 24.
            final int hours = duration / 3600;
            final int minutes = duration % 3600 / 60;
            final int seconds = duration % 60;
            this.tvDuration.setText(String.format("%dh : %02dm : %02ds", hours, minutes, seconds));
        }
        else {
            // Non-billers lose the remark, plate and duration rows and get a visible Cancel button
            // that goes through requestRefresh, so a cancel in the middle of a transaction becomes
            // a void.
            this.tvRemark.setVisibility(View.GONE);
            this.layPlateNo.setVisibility(View.GONE);
            this.tvDuration.setVisibility(View.GONE);
            this.layCancel.setVisibility(View.VISIBLE);
            this.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                    fragmentPaymentSaleThirdAppCardPayment.logger6.info("[{}] Clicked on Cancel button", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
                    fragmentPaymentSaleThirdAppCardPayment.requestRefresh();
                }
            });
        }
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.logger6.info("[{}] Init data-END", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
    }

    /**
     * Resets after a failed attempt. resultSent is cleared so a later result can be reported
     * again. For "04" the countdown is stopped; for other types the QR loading animation is
     * stopped and the QR failure text is shown.
     */
    @Override
    public final void resetView() {
        this.logger6.info("[{}] onTransactionFail is triggered", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        this.resultSent = false;
        if (this.saleRequest.pmtType.equalsIgnoreCase("04")) {
            if (this.cancelTimer != null) {
                this.cancelTimer.cancel();
            }
        }
        else {
            this.imvQRLoading.clearAnimation();
            this.imvQRLoading.setVisibility(View.GONE);
            this.tvQRFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Approval delivered from outside the reader flow, with a ready transaction detail. resultSent
     * is set first so reader errors arriving afterwards are dropped. The countdown then stops, and
     * handleApprovedTransaction3 runs with no card data, so the response is filled from the
     * detail. A pending voidRequested still turns this into a void.
     */
    @Override
    public final void displayPaymentResult(final ModelTransactionDetail modelTransactionDetail) {
        this.logger6.info("[{}] onTransactionSuccess is triggered", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        this.resultSent = true;
        if (this.lifecycleListener != null && !this.saleRequest.pmtType.equalsIgnoreCase("04")) {
            this.lifecycleListener.getBatteryLevel();
        }
        if (this.cancelTimer != null) {
            this.cancelTimer.cancel();
        }
        this.handleApprovedTransaction3(null, modelTransactionDetail);
    }

    /**
     * A null bitmap leaves the loading animation running and the QR view empty. startTimeoutTimer
     * is called either way, but it only creates a timer when none exists.
     */
    @Override
    public final void displayQRCode(Bitmap bitmap) {
        logger6.info("[{}] display QR image", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        if (bitmap != null) {
            imvQRLoading.clearAnimation();
            imvQRLoading.setVisibility(View.GONE);
            imvQR.setImageBitmap(bitmap);
        }
        startTimeoutTimer();
    }

    @Override
    public final int getQRSize() {
        return 240;
    }

    @Override
    public final TextView getCountdownView() {
        return null;
    }

    @Override
    public final String getServiceCode2() {
        return transactionCode;
    }

    /**
     * Converts a dp value using the activity's display metrics and truncates the float result
     * toward zero; it needs an attached activity.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(1, dp, this.getActivity().getResources().getDisplayMetrics());
    }

    /**
     * Card-only arrangement. The QR block is hidden, and the remaining rows are weighted card 3,
     * plate/expiry 3 and total 4. The plate row's params are cast to
     * ConstraintLayout.LayoutParams, so its parent must be a ConstraintLayout; a horizontal bias
     * of 0.5 centres it.
     */
    public final void showCardLayout() {
        this.layDN.setVisibility(View.GONE);
        LinearLayout.LayoutParams layCard1 = (LinearLayout.LayoutParams) this.layCard.getLayoutParams();
        layCard1.weight = (float)3;
        this.layCard.setLayoutParams(layCard1);
        this.layCard.requestLayout();
        LinearLayout.LayoutParams layPlateNoAndExpiredTime1 = (LinearLayout.LayoutParams) this.layPlateNoAndExpiredTime.getLayoutParams();
        layPlateNoAndExpiredTime1.weight = (float)3;
        this.layPlateNoAndExpiredTime.setLayoutParams(layPlateNoAndExpiredTime1);
        this.layPlateNoAndExpiredTime.requestLayout();
        ConstraintLayout.LayoutParams layPlateNo1 = (ConstraintLayout.LayoutParams) this.layPlateNo.getLayoutParams();
        layPlateNo1.horizontalBias = (float)0.5;
        this.layPlateNo.setLayoutParams(layPlateNo1);
        this.layPlateNo.requestLayout();
        LinearLayout.LayoutParams layTotalAmount1 = (LinearLayout.LayoutParams) this.layTotalAmount.getLayoutParams();
        layTotalAmount1.weight = (float)4;
        this.layTotalAmount.setLayoutParams(layTotalAmount1);
        this.layTotalAmount.requestLayout();
    }

    /**
     * QR-only arrangement. The card block is hidden and given weight 0 so it takes no space. The
     * QR image is sized 210 dp square and the loading image 200 dp, and the plate/expiry block is
     * weighted 7 and the total 3. It also starts the one-minute loading animation and the QR
     * download, so calling it twice downloads twice.
     */
    public final void showQrLayout() {
        this.layCard.setVisibility(View.GONE);
        LinearLayout.LayoutParams layCard1 = (LinearLayout.LayoutParams) this.layCard.getLayoutParams();
        layCard1.weight = (float)0;
        this.layCard.setLayoutParams(layCard1);
        this.layCard.requestLayout();
        android.view.ViewGroup.LayoutParams imgQR = this.imvQR.getLayoutParams();
        imgQR.width = this.dpToPx(210);
        imgQR.height = this.dpToPx(210);
        this.imvQR.setLayoutParams(imgQR);
        android.view.ViewGroup.LayoutParams imgQRLoading = this.imvQRLoading.getLayoutParams();
        imgQRLoading.width = this.dpToPx(200);
        imgQRLoading.height = this.dpToPx(200);
        this.imvQRLoading.setLayoutParams(imgQRLoading);
        LinearLayout.LayoutParams layNoAndExpiredTime1 = (LinearLayout.LayoutParams) this.layPlateNoAndExpiredTime.getLayoutParams();
        layNoAndExpiredTime1.weight = (float)7;
        this.layPlateNoAndExpiredTime.setLayoutParams(layNoAndExpiredTime1);
        this.layPlateNoAndExpiredTime.requestLayout();
        (animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.alerter_slide_in_from_top)).setDuration(60000L);
        this.imvQRLoading.startAnimation(animation);
        this.downloadQRCode(false);
        LinearLayout.LayoutParams layTotalAmount1 = (LinearLayout.LayoutParams) this.layTotalAmount.getLayoutParams();
        layTotalAmount1.weight = (float)3;
        this.layTotalAmount.setLayoutParams(layTotalAmount1);
        this.layTotalAmount.requestLayout();
    }

    /**
     * Final step for an approval. A pending cancel takes priority: sendVoidRequest runs and
     * nothing is reported. Otherwise the countdown stops, and saleListener.onPaymentDone receives
     * a ResponseSales built from the transaction detail when one is given. Without a detail, it is
     * built from a ModelPaymentResult parsed from responseJson and enriched with the reader's card
     * data.
     */
    public final void handleApprovedTransaction3(Map<String, String> originalData, ModelTransactionDetail detail) {
        this.logger6.info("[{}] handleApprovedTransaction()", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        if (this.voidRequested) {
            this.sendVoidRequest();
        } else {
            if (this.cancelTimer != null) {
                this.cancelTimer.cancel();
            }

            ModelPaymentResult result;
            if (originalData != null) {
                // With card data present, responseJson must be set. The result keeps the whole
                // reader map as originalData, plus its fullPAN and the current arqc.
                result = new Gson().fromJson(this.responseJson.toString(), ModelPaymentResult.class);
                result.originalData = originalData;
                result.fullPAN = originalData.get("fullPAN");
                result.arqc = this.arqc;
                // Card brand: POS terminals resolve it from the full PAN through
                // CardBrandResolver, while other devices take the reader's "cardBrand" entry.
                if (this.isPosTerminal) {
                    String cardLabel = CardBrandResolver.resolve(result.fullPAN).brand;
                    this.logger6.info("[{}] identifyCardType, cardLabel = {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", cardLabel);
                    result.cardBrand = cardLabel;
                } else {
                    result.cardBrand = originalData.get("cardBrand");
                }
            } else if (detail != null) {
                result = new ModelPaymentResult();
            } else {
                result = null;
            }

            if (this.saleListener != null) {
                ResponseSales responseSales = new ResponseSales();
                if (detail != null) {
                    responseSales.fillFromTransactionDetail(detail);
                } else {
                    responseSales.fillFromPaymentResult(result);
                }

                this.saleListener.onPaymentDone(responseSales, null, null);
            } else {
                this.logger6.error("[{}] mFragmentPaymentSaleThirdAppInterface is null. Check !!!", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
            }
        }

    }

    /**
     * Turns the reader's final result into a report. A non-approval is mapped to an advisory
     * message and reported unless resultSent is set. An approval is reported at once for NFC and
     * MCR. An ICC sale approved online sends a batch and reports after checking the host codes,
     * while one approved offline first sends a COT authorization and checks that reply. An
     * exception thrown anywhere in the try block ends in a generic failure result.
     */
    public final void handlePaymentResult(final TransactionResult transactionResult, final Map map) {
        this.logger6.info("[{}] handlePaymentResult. transactionResult: " + transactionResult.toString(), this.saleRequest.txnID);
        this.logger6.info("[{}] mProcessingType: {}, mIsOnline: {}", this.saleRequest.txnID, this.processingType, this.isOnline);
        // The countdown and progress dialog are stopped first, whatever the result.
        this.cancelCountdown();
        this.dismissProgress();
        try {
            if (transactionResult != TransactionResult.APPROVED) {
                ModelPaymentResult modelPaymentResult;
                if (this.responseJson != null) {
                    modelPaymentResult = new Gson().fromJson(this.responseJson.toString(), ModelPaymentResult.class);
                }
                else {
                    modelPaymentResult = new ModelPaymentResult();
                }
                // The failure result starts from the last host response, if any, and carries the
                // reader map as originalData. The card brand is resolved from the fullPAN parsed
                // from that response.
                modelPaymentResult.originalData = (Map<String,String>)map;
                final String cardLabel = CardBrandResolver.resolve(modelPaymentResult.fullPAN).brand;
                this.logger6.info("[{}] identifyCardType, cardLabel = {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", cardLabel);
                modelPaymentResult.cardBrand = cardLabel;
                if (transactionResult == TransactionResult.ICC_REFUSED_TRANSACTION || transactionResult == TransactionResult.DECLINED) {
                    // The declined text applies only to contact cards that went online; a
                    // non-empty df8116 from the host response is then appended on a new line.
                    // Other declines keep the host's advMsg.
                    if (this.processingType == ReaderType.ICC && this.isOnline) {
                        modelPaymentResult.advMsg = this.getString(R.string.txn_result_declined);
                        if (!TextUtils.isEmpty(modelPaymentResult.df8116)) {
                            modelPaymentResult.advMsg = modelPaymentResult.advMsg + "\n" + modelPaymentResult.df8116;
                        }
                    }
                }
                else if (transactionResult == TransactionResult.ONLINE_FAIL) {
                    // For ONLINE_FAIL, the map argument itself is tested against the two exception
                    // types. ApiException gets the generic failed text, PaymentException
                    // contributes its own message, and anything else leaves advMsg as parsed.
                    if ((Object)map instanceof ApiException) {
                        modelPaymentResult.advMsg = this.getString(R.string.txn_result_failed);
                    }
                    else if ((Object)map instanceof PaymentException) {
                        modelPaymentResult.advMsg = ((PaymentException)(Object)map).getMessage();
                    }
                }
                else if (transactionResult == TransactionResult.CANCEL) {
                    modelPaymentResult.advMsg = this.getString(R.string.txn_result_cancel);
                }
                else if (transactionResult == TransactionResult.FALLBACK) {
                    modelPaymentResult.advMsg = this.getString(R.string.txn_result_fallback);
                }
                else if (transactionResult == TransactionResult.TERMINATED) {
                    modelPaymentResult.advMsg = this.getString(R.string.txn_result_terminated);
                }
                else if (transactionResult == TransactionResult.CAPK_FAIL) {
                    modelPaymentResult.advMsg = this.getString(R.string.txn_result_capk_failed);
                }
                else if (transactionResult == TransactionResult.DEVICE_ERROR) {
                    modelPaymentResult.advMsg = this.getString(R.string.txn_result_device_error);
                }
                else if (transactionResult == TransactionResult.NOT_ICC) {
                    modelPaymentResult.advMsg = this.getString(R.string.txn_result_not_icc);
                }
                else if (transactionResult == TransactionResult.SELECT_APP_FAIL) {
                    modelPaymentResult.advMsg = this.getString(R.string.txn_result_select_app_fail);
                }
                else if (transactionResult == TransactionResult.CARD_NOT_SUPPORTED) {
                    modelPaymentResult.advMsg = this.getString(R.string.txn_result_card_not_supported);
                }
                else if (transactionResult == TransactionResult.MISSING_MANDATORY_DATA) {
                    modelPaymentResult.advMsg = this.getString(R.string.txn_result_missing_mandatory_data);
                }
                else if (transactionResult == TransactionResult.CARD_BLOCKED_OR_NO_EMV_APPS) {
                    modelPaymentResult.advMsg = this.getString(R.string.txn_result_CARD_BLOCKED_OR_NO_EMV_APPS);
                }
                else if (transactionResult == TransactionResult.INVALID_ICC_DATA) {
                    modelPaymentResult.advMsg = this.getString(R.string.txn_result_INVALID_ICC_DATA);
                }
                else if (transactionResult == TransactionResult.ICC_OFFLINE_FAIL) {
                    modelPaymentResult.advMsg = this.getString(R.string.txn_result_ICC_OFFLINE_FAIL);
                }
                else if (transactionResult == TransactionResult.ICC_ONLINE_FAIL) {
                    modelPaymentResult.advMsg = this.getString(R.string.txn_result_ICC_ONLINE_FAIL);
                }
                else if (transactionResult == TransactionResult.NFC_OFFLINE_FAIL) {
                    modelPaymentResult.advMsg = this.getString(R.string.txn_result_NFC_OFFLINE_FAIL);
                }
                else if (transactionResult == TransactionResult.NFC_ONLINE_FAIL) {
                    modelPaymentResult.advMsg = this.getString(R.string.txn_result_NFC_ONLINE_FAIL);
                }
                else if (transactionResult == TransactionResult.CARD_DATA_ERROR) {
                    modelPaymentResult.advMsg = this.getString(R.string.card_data_error);
                }
                else if (transactionResult == TransactionResult.FAILED_KSN_LOWBAT) {
                    modelPaymentResult.advMsg = this.getString(R.string.failed_get_ksn_lowbat);
                }
                // Skipped once an approval has already been delivered, so a stray failure cannot
                // replace it.
                if (!this.resultSent) {
                    final ResponseSales responseSales = new ResponseSales();
                    responseSales.fillFromPaymentResult(modelPaymentResult);
                    this.saleListener.onResult(modelPaymentResult.respCd, modelPaymentResult.advMsg, responseSales);
                }
                return;
            }
            // NFC and MCR sales were already authorized in onDeviceResponse, so an approval here
            // is reported directly, with the reader map as card data.
            if (this.processingType == ReaderType.NFC_OFFLINE || this.processingType == ReaderType.NFC_ONLINE || this.processingType == ReaderType.MCR) {
                this.handleApprovedTransaction3(map, null);
                return;
            }
            // Online ICC approval: the batch is queued first, then the host codes are checked.
            // RespCd and OrgRespCd must both equal "00", ignoring case. Because optString returns
            // "" for a missing key, a missing code counts as not approved and goes to
            // onRequestFailed.
            if (this.processingType == ReaderType.ICC && this.isOnline) {
                this.logger6.info("Send batch");
                final HashMap batchValues = new HashMap<>();
                batchValues.put("TxnDT", this.responseJson.optString("TxnDT"));
                batchValues.put("AmtTxn", this.responseJson.optString("AmtTxn"));
                batchValues.put("ICCDat", (String)this.decodedData.get("tlv"));
                batchValues.put("MRN", this.responseJson.optString("MRN"));
                batchValues.put("STAN", this.responseJson.optString("STAN"));
                new BatchSendTask(batchValues, 0).execute(new Void[0]);
                final String optString = this.responseJson.optString("RespCd");
                final String optString2 = this.responseJson.optString("OrgRespCd");
                if ("00".equalsIgnoreCase(optString) && "00".equalsIgnoreCase(optString2)) {
                    this.handleApprovedTransaction3(this.decodedData, null);
                }
                else {
                    this.logger6.error("Please check !!!");
                    this.logger6.error("transactionResult returned Successful. However, RespCd and OrgRespCd are not 00");
                    this.logger6.error("RespCd: " + optString);
                    this.logger6.error("OrgRespCd: " + optString2);
                    FragmentPaymentSaleThirdAppCardDuitnowPayment.onRequestFailed(this, new IllegalStateException("RespCd and OrgRespCd are not 00"));
                }
            }
            else if (this.processingType == ReaderType.ICC && !this.isOnline) {
                this.logger6.info("Contact transaction, approved offline. Send payment authorization");
                this.sendContactTransactionRequest(this.decodedData).addCallback(new SingleCallback() {
                    @Override
                    public final void onError(final Throwable t) {
                        final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                        fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.error("[{}] onFailure: {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", t.getMessage());
                        fragmentPaymentSaleThirdAppCardDuitnowPayment.transactionInProgress = false;
                        FragmentPaymentSaleThirdAppCardDuitnowPayment.onRequestFailed(fragmentPaymentSaleThirdAppCardDuitnowPayment, t);
                    }

                    @Override
                    public final void onSuccess(final Object o) {
                        final JSONObject jsonObject = (JSONObject)o;
                        final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                        fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("onSuccess: " + jsonObject);
                        fragmentPaymentSaleThirdAppCardDuitnowPayment.transactionInProgress = false;
                        fragmentPaymentSaleThirdAppCardDuitnowPayment.responseJson = jsonObject;
                        final String optString = FragmentPaymentSaleThirdAppCardDuitnowPayment.this.responseJson.optString("RespCd");
                        final String optString2 = FragmentPaymentSaleThirdAppCardDuitnowPayment.this.responseJson.optString("OrgRespCd");
                        if ("00".equalsIgnoreCase(optString) && "00".equalsIgnoreCase(optString2)) {
                            fragmentPaymentSaleThirdAppCardDuitnowPayment.handleApprovedTransaction3(fragmentPaymentSaleThirdAppCardDuitnowPayment.decodedData, null);
                        }
                        else {
                            final Logger logger = fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6;
                            logger.error("Please check !!!");
                            logger.error("transactionResult returned Successful. However, RespCd and OrgRespCd are not 00");
                            logger.error("RespCd: " + optString);
                            logger.error("OrgRespCd: " + optString2);
                            FragmentPaymentSaleThirdAppCardDuitnowPayment.onRequestFailed(fragmentPaymentSaleThirdAppCardDuitnowPayment, new IllegalStateException("RespCd and OrgRespCd are not 00"));
                        }
                    }
                });
            }
        }
        catch (Exception ex) {
            this.logger6.error("Exception: " + MobeyUtils.stackTraceToString(ex));
            if (this.saleListener != null) {
                final ResponseSales responseSales2 = new ResponseSales();
                responseSales2.fillFromPaymentResult(new ModelPaymentResult());
                this.saleListener.onResult(responseSales2.respCd, responseSales2.advMsg, responseSales2);
            }
        }
    }



    /**
     * Creates and starts the payment countdown only once: while cancelTimer is non-null, calls do
     * nothing, even if that timer was cancelled. Each second it rewrites tvExpired. On finish it
     * calls getBatteryLevel for reader types (pmtType other than "04") and asks saleListener to
     * refresh with false.
     */
    public final void startTimeoutTimer()
    {
        // Seconds become milliseconds for CountDownTimer, so a 60-second timeout gives 60000 ms
        // with 1000 ms ticks.
        final long n = this.timeoutSeconds * 1000;
        this.logger6.info("TIMEOUT_IN_SECOND - {}", n);
        if (this.cancelTimer == null) {
            this.cancelTimer = new CountDownTimer(n, 1000L)
            {
                @Override
                public final void onFinish() {
                    final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                    fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.info("[{}] Timer finished", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
                    if (fragmentPaymentSaleThirdAppCardDuitnowPayment.lifecycleListener != null && !fragmentPaymentSaleThirdAppCardDuitnowPayment.saleRequest.pmtType.equalsIgnoreCase("04")) {
                        fragmentPaymentSaleThirdAppCardDuitnowPayment.lifecycleListener.getBatteryLevel();
                    }
                    if (fragmentPaymentSaleThirdAppCardDuitnowPayment.saleListener != null) {
                        fragmentPaymentSaleThirdAppCardDuitnowPayment.saleListener.onRefresh(false);
                    }
                }

                @Override
                public final void onTick(final long n) {
                    final FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = FragmentPaymentSaleThirdAppCardDuitnowPayment.this;
                    fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6.debug("[{}] Timer= {} s", (Object)"FragmentPaymentSaleThirdAppCardDuitnowPayment", (Object)(n / 1000L));
                    // The remaining milliseconds are shown as mm:ss. For example, 125000 becomes
                    // 125 seconds and prints "02:05". Minutes are not capped at 59, so 6000
                    // seconds would print "100:00".
                    final int n2 = (int)(n / 1000L);
                    final String format = String.format("%02d:%02d", n2 / 60, n2 % 60);
                    final String str = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.payment_expired) + " " + format;
                    final int length = fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.payment_expired).length();
                    final SpannableString text = new SpannableString(str);
                    // Only the time is coloured: the span starts one past the prefix length,
                    // skipping the joining space, and runs to the end of the text.
                    text.setSpan((Object)new ForegroundColorSpan(fragmentPaymentSaleThirdAppCardDuitnowPayment.getResources().getColor(R.color.parking_yellow)), length + 1, str.length(), 0);
                    fragmentPaymentSaleThirdAppCardDuitnowPayment.tvExpired.setText((CharSequence)text);
                }
            }.start();
        }
    }
    
    /**
     * Prepares the reader for this sale and starts it. The amount comes from amtTxn in minor
     * units, the other amount is zero, and timeoutSeconds is passed as the reader timeout. A false
     * return from the reader's startPayment is reported at once with respCd "49", after the
     * progress dialog is closed.
     */
    public final void startCardPayment() {
        this.logger6.info("[{}] Start pay by card", this.saleRequest.txnID);
        final String crcyTxn = this.saleRequest.crcyTxn;
        final BigDecimal fromMinorUnits = CurrencyUtil.fromMinorUnits(Long.parseLong(this.saleRequest.amtTxn), crcyTxn);
        // Preference "ScreenOrientatiopn" defaults to NORMAL. The value UPSIDE_DOWN passes 180 to
        // setVolume, and any other value passes 0.
        final String orientation = MobeyUtils.getDefaultPreferences().getString("ScreenOrientatiopn", "NORMAL");
        if (orientation.equalsIgnoreCase("UPSIDE_DOWN")) {
            this.lifecycleListener.setVolume(180);
        }
        else {
            this.lifecycleListener.setVolume(0);
        }
        // The session's card brand is passed to setPassword. On a model named exactly "P5" (so not
        // P5L) with isCardBrandChange set, it also selects extra setup: "VSMC" queries the version
        // through DuitnowPaymentCallback, "MD" sends the bundled p5_wisepossdk_configs raw
        // resource with AidConfigCallback, and any other brand is only logged. cardBrand must be
        // non-null in that branch.
        final String cardBrand = SessionStore.INSTANCE.getCardBrand();
        this.lifecycleListener.setPassword(cardBrand);
        if (MobeyUtils.getDefaultPreferences().getBoolean("isCardBrandChange", false) && Build.MODEL.equalsIgnoreCase("P5")) {
            if (cardBrand.equalsIgnoreCase("VSMC")) {
                this.lifecycleListener.getVersion().addCallback(new DuitnowPaymentCallback(this));
            }
            else if (cardBrand.equalsIgnoreCase("MD")) {
                final InputStream stream = this.getResources().openRawResource(R.raw.p5_wisepossdk_configs);
                this.lifecycleListener.sendFile(stream).addCallback(new AidConfigCallback());
            }
            else {
                this.logger6.info("{} Follow Terminal AID config", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
            }
        }
        if (!this.lifecycleListener.startPayment(fromMinorUnits, BigDecimal.ZERO, crcyTxn, this.getActivity(), this.timeoutSeconds)) {
            this.logger6.error("[{}] Failed to perform doTrade()", this.saleRequest.txnID);
            this.dismissProgress();
            if (this.saleListener != null) {
                final ResponseSales responseSales = new ResponseSales();
                responseSales.respCd = "49";
                this.saleListener.onResult("49", this.getString(R.string.respCde_49), responseSales);
            }
        }
    }
    
    /**
     * Builds and submits a COT authorization for a contact card from the reader map, and returns
     * the txnService result holder so the caller can attach its own callback. It marks
     * transactionInProgress and posts a PinRetryTask to the UI thread, so the fragment must be
     * attached with a non-null getActivity(). Unlike the CLT request in onDeviceResponse, it
     * carries no track data.
     */
    public final ApiResultHolder<JSONObject> sendContactTransactionRequest(final Map map) {
        this.logger6.info("[{}] sendRequestContactTransaction", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        this.transactionInProgress = true;
        this.getActivity().runOnUiThread(new PinRetryTask(this, 15));
        ApiResultHolder result = new ApiResultHolder();
        final HashMap request = new HashMap();
        request.put("PymtTyp", "STX");
        request.put("TxnTyp", "COT");
        if (map.containsKey("tlv")) {
            request.put("ICCDat", (String)map.get("tlv"));
        }
        if (map.containsKey("POSEM")) {
            request.put("POSEM", (String)map.get("POSEM"));
        }
        request.put("TxnDT", FragmentPaymentSaleThirdAppCardDuitnowPayment.timestampFormat.format(new Date()));
        final String pinBlock = (String)map.get("pinBlock");
        if (pinBlock != null && !pinBlock.isEmpty()) {
            request.put("PINBlk", pinBlock);
            request.put("PINKsn", (String)map.get("pinKsn"));
        }
        request.put("MRN", this.saleRequest.txnID);
        final String crcyTxn = this.saleRequest.crcyTxn;
        final BigDecimal fromMinorUnits = CurrencyUtil.fromMinorUnits(Long.parseLong(this.saleRequest.amtTxn), crcyTxn);
        final BigDecimal zero = BigDecimal.ZERO;
        request.put("AmtTxn", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(fromMinorUnits, crcyTxn)));
        if (zero.compareTo(BigDecimal.ZERO) != 0) {
            request.put("AmtCbk", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(zero, crcyTxn)));
        }
        if (zero.compareTo(BigDecimal.ZERO) != 0) {
            request.put("AmtAdd", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(zero, crcyTxn)));
        }
        request.put("POSID", FragmentPaymentSaleThirdAppCardDuitnowPayment.posId);
        request.put("ServCde", "PS");
        request.put("GPSCoord", (String)SessionStore.INSTANCE.get("GPSLOCATION"));
        request.put("CrcyTxn", crcyTxn);
        request.put("ICCDat", (String)map.get("tlv"));
        request.put("TxnID", this.saleRequest.txnID);
        if (this.saleRequest.isInvoicePmt != null && !this.saleRequest.isInvoicePmt.trim().isEmpty()) {
            request.put("IseInvoicePmt", this.saleRequest.isInvoicePmt);
        }
        // Uses the same invoice stamping, serialization and Base64 encoding as the CLT request,
        // and it also rewrites saleRequest.requestIS2.timestamp.
        if (this.saleRequest.requestIS2 != null) {
            final String format = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date());
            this.saleRequest.requestIS2.timestamp = format;
            final String json = new GsonBuilder().disableHtmlEscaping().create().toJson(this.saleRequest.requestIS2);
            this.logger6.info("[{}] Invoice Object: {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", json);
            request.put("InvoiceObj", Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), 2));
        }
        result = this.txnService.submitRequest(request);
        return (ApiResultHolder<JSONObject>)result;
    }
    
    /**
     * Voids a host-approved sale after the user cancelled. A VOD request is sent only when RespCd
     * and OrgRespCd are both "00". It is built from the parsed response's date, MRN, STAN, amount,
     * RRN and authorization id, plus the current GPS position joined as latitude,longitude, and
     * its outcome goes to CallbackAdapter with argument 6. Otherwise there is nothing to undo, and
     * the base refresh closes the screen.
     */
    public final void sendVoidRequest() {
        this.logger6.info("[{}] Send Void to mQPOS host", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        // Set again so that further cancel taps while the void is in flight only set voidRequested
        // instead of closing the screen.
        this.transactionInProgress = true;
        final String optString = this.responseJson.optString("RespCd");
        final String optString2 = this.responseJson.optString("OrgRespCd");
        if ("00".equalsIgnoreCase(optString) && "00".equalsIgnoreCase(optString2)) {
            this.showMessage(this.getString(R.string.cancelling_txn));
            final ModelPaymentResult modelPaymentResult = new Gson().fromJson(this.responseJson.toString(), ModelPaymentResult.class);
            final String txnDT = modelPaymentResult.txnDT;
            final String mrn = modelPaymentResult.mrn;
            final String stan = modelPaymentResult.stan;
            final String authIdResp = modelPaymentResult.authIdResp;
            final String amtTxn = modelPaymentResult.amtTxn;
            final String rrn = modelPaymentResult.rrn;
            final String gpsCoordinates = GpsLocator.getInstance(this.getActivity()).latitude + "," + GpsLocator.getInstance(this.getActivity()).longitude;
            this.txnService.processPayment(txnDT, mrn, stan, amtTxn, rrn, null, "", gpsCoordinates, "", "VOD", authIdResp, null, null, null, this.saleRequest.txnID).subscribe(new CallbackAdapter(this, 6));
        }
        else {
            this.logger6.error("[{}] Transaction was not success. No need send void", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
            super.requestRefresh();
        }
    }

    /**
     * Teardown: the base class runs first, then the progress dialog is dismissed, all three timers
     * are cancelled, and saleListener is told to refresh with false.
     */
    @Override
    public final void onDestroy() {
        this.logger6.info("[{}] onDestroy", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        super.onDestroy();
        this.dismissProgress();
        if (this.cancelTimer != null) {
            this.cancelTimer.cancel();
        }
        if (this.secondaryTimer != null) {
            this.secondaryTimer.cancel();
        }
        if (this.tertiaryTimer != null) {
            this.tertiaryTimer.cancel();
        }
        if (this.saleListener != null) {
            this.saleListener.onRefresh(false);
        }
    }
    
    /**
     * Closes the progress dialog and cancels the countdown and secondary timer on detach.
     * startTimeoutTimer will not rebuild the cancelled countdown.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        this.logger6.info("[{}] onDetach", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        this.dismissProgress();
        if (this.cancelTimer != null) {
            this.cancelTimer.cancel();
        }
        if (this.secondaryTimer != null) {
            this.secondaryTimer.cancel();
        }
    }
    
    /**
     * Repeats the decor-view flags from onViewCreated each time the fragment resumes, and returns
     * early when there is no activity or window.
     */
    @Override
    public final void onResume() {
        super.onResume();
        final Activity activity = this.getActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(4098);
    }
    
    /**
     * arqc is cleared on every start, so only a value set after this start can reach
     * handleApprovedTransaction3.
     */
    @Override
    public final void onStart() {
        this.logger6.info("[{}] onStart", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        super.onStart();
        this.arqc = null;
    }
    
    /**
     * Same cleanup as onDetach. A fragment that is stopped and started again keeps its cancelled
     * countdown, because startTimeoutTimer will not create a new one while cancelTimer is set.
     */
    @Override
    public final void onStop() {
        this.logger6.info("[{}] onStop", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        super.onStop();
        this.dismissProgress();
        if (this.cancelTimer != null) {
            this.cancelTimer.cancel();
        }
        if (this.secondaryTimer != null) {
            this.secondaryTimer.cancel();
        }
    }

    /**
     * Applies the decor-view flags once the view exists, skipping this when there is no activity
     * or window.
     */
    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        final Activity activity = this.getActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(4098);
    }

    /**
     * After the base connection handling, asks the reader for its status with PosIdCallback.
     * startPayment reaches this method once a reader initialization succeeds.
     */
    @Override
    public final void handleConnected() {
        super.handleConnected();
        this.lifecycleListener.getStatus().addCallback(new PosIdCallback(this));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.card_duitnow_payment_option;
    }

    /**
     * Turns the shared dialog into a success dialog with the message (the void of a cancelled
     * sale went through).
     */
    public final void showSuccessMessage(String message) {
        ensureProgressDialog();
        progressDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        progressDialog.showContentText(true);
        progressDialog.setContentText(message);
        progressDialog.show();
    }
}
