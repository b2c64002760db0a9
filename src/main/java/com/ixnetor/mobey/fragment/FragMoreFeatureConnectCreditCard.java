/*
 * Runs one card-reader transaction for the more-features payment types. onCreateView parses the
 * EVENT_DATA argument. startWithParams loads the POS id and checks location, and doTransaction
 * then starts the reader with a transaction type picked from paymentType. Reader events arrive
 * through the callback delegate, which is registered with ReactiveSource.adapter and cleared in
 * onDestroy. It submits CLT requests for contactless and swipe, and COT requests through
 * buildPaymentRequest for chip, while recording entryMode, online, cardData and
 * transactionResponse. handleTransactionResult reads those shared fields to choose a receipt, a
 * batch send or an error dialog, and the retry buttons built here loop back to startCardReading.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.finexuscards.yippiepos.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AppEvent;
import unnamed.ApiResultHolder;
import unnamed.BatchSendTask;
import unnamed.CardConnectClickListener;
import unnamed.CardEventType;
import unnamed.CardReaderDelegate;
import unnamed.CreditCardAuthCallback;
import unnamed.CreditCardClickListener;
import unnamed.CreditCardDialogListener;
import unnamed.CreditCardResponseCallback;
import unnamed.CreditCardResult;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.DismissProgressRunnable;
import unnamed.GpsLocator;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.ReaderPaymentCallback;
import unnamed.ReactiveSource;
import unnamed.ReaderType;
import unnamed.RetryClickListener;
import unnamed.SessionStore;
import unnamed.ShowMessageRunnable;
import unnamed.ShowProgressRunnable;
import unnamed.ShowWarningRunnable;
import unnamed.SingleCallback;
import unnamed.TerminalErrorCode;
import unnamed.TransactionResult;
import unnamed.TransactionType;
import unnamed.VoiceEngine;
import org.greenrobot.eventbus.EventBus;

/**
 * Builds on DeviceStatusFragment, whose lifecycleListener, progress helpers and
 * postMoreFeaturesMenu are used throughout. The fields below are shared by reader callbacks,
 * server callbacks and dialogs, so a new attempt must reset them, as doTransaction does for
 * transactionResponse and online.
 */
public class FragMoreFeatureConnectCreditCard extends DeviceStatusFragment {

	/**
	 * Formats TxnDT stamps as 14 digits, year first down to seconds, in the device time zone;
	 * Locale.US keeps the output in ASCII digits whatever the device language.
	 */
	public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

	@BindView(R.id.linearLayoutConnectCardReader)
	LinearLayout layoutConnectCardReader;
	@BindView(R.id.tv_amount)
	TextView tvAmount;
	@BindView(R.id.tvInstruction)
	TextView tvInstruction;
	@BindView(R.id.tvFollowInstruction)
	TextView tvFollowInstruction;
	@BindView(R.id.imgConnectCreditCard)
	ImageView imgConnectCreditCard;

	/**
	 * Request parameters parsed from JSON; startWithParams replaces the map, and every request and
	 * the receipt read the amount, cashback, tips and description keys from it.
	 */
	public Map<String, String> eventData = null;
	/**
	 * Code that selects layout, prompts, reader transaction type and error texts; it is compared
	 * case-insensitively against BAL, CVF, PCH, CWL, FTF, STX and PRE.
	 */
	public String paymentType;
	public String rootViewTitle = "";
	public String rootViewId = "";
	public String currencyCode = "";

	/**
	 * Read from encrypted preferences in startWithParams and sent as POSID in both request
	 * builders.
	 */
	public String posId = null;
	/**
	 * Latest server reply, or null when none has arrived; handleTransactionResult treats null as
	 * the exception case, and doTransaction resets it for each attempt.
	 */
	public JSONObject transactionResponse = null;
	/**
	 * Set by onDeviceResponse; it selects the batch and receipt paths and the receipt TxnType.
	 */
	public ReaderType entryMode = null;
	public final Logger logger = LoggerFactory.getLogger(FragMoreFeatureConnectCreditCard.class);
	/**
	 * Becomes true once the reader asks for online authorization through sendTransaction. For an
	 * approved chip card it chooses a batch send over a second COT authorization.
	 */
	public boolean online = false;
	/**
	 * Read only when a non-approved result has no server reply; a non-null value leads to the
	 * exception dialog.
	 */
	public Throwable lastError = null;
	/**
	 * Reader data stored by onDeviceInfo or onCompleted; its tlv entry supplies ICCDat for batch
	 * records and for the offline COT request.
	 */
	public Map<String, String> cardData = null;
	public final boolean isWposDevice;

	public FragMoreFeatureConnectCreditCard() {
		String model = Build.MODEL;
		// Matches any model string containing one of these substrings; only the prompt chosen in
		// onReady depends on the flag.
		isWposDevice = model.contains("WPOS") || model.contains("P5L") || model.contains("P5");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_feature_connect_credit_card, container, false);
		ButterKnife.bind(this, rootView);


		// The arguments must carry EVENT_DATA as a JSON object of strings. A missing key makes
		// Gson return null, and the next line then throws.
		String data = getArguments().getString("EVENT_DATA");
		// StringMapTypeToken gives Gson the generic Map type, so every value is parsed as a
		// String.
		eventData = MiscUtils.createGson().fromJson(data, new StringMapTypeToken().getType());
		paymentType = eventData.get("JSON_KEY_PAYMENT_TYPE");
		currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");

		// set default text
		String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
		// JSON_KEY_AMOUNT must be plain decimal text, because BigDecimal throws on empty or null
		// input. The label shows the alpha code, a space, then the amount formatted for the
		// currency.
		BigDecimal mAmount = new BigDecimal(eventData.get("JSON_KEY_AMOUNT"));
		tvAmount.setText(CurrencyUtil.getAlphaCode(currencyCode) + " " + CurrencyUtil.formatDecimal(mAmount, currencyCode));


		// These three types hide the reader-connection layout and show the follow-instruction
		// text; any other type shows the layout instead.
		if ("BAL".equalsIgnoreCase(paymentType) || "CVF".equalsIgnoreCase(paymentType)
				|| "PCH".equalsIgnoreCase(paymentType)) {
			layoutConnectCardReader.setVisibility(View.GONE);
			tvFollowInstruction.setVisibility(View.VISIBLE);
		} else {
			layoutConnectCardReader.setVisibility(View.VISIBLE);
			tvFollowInstruction.setVisibility(View.GONE);
		}

		// Reading starts as soon as the view exists; startCardReading registers the delegate again
		// and reruns startWithParams with the same map.
		startCardReading();

		return rootView;
	}

	/**
	 * Reader delegate registered with ReactiveSource.adapter; it moves reader events into the
	 * fields above and into handleTransactionResult.
	 */
	public final CardReaderDelegate callback = new CardReaderDelegate() {
		@Override
		public void onDeviceInfo(Map<String, String> data) {
			logger.info("onRequestBatchData");
			// Kept for the batch record and the offline COT authorization in
			// handleTransactionResult.
			cardData = data;
		}

		@Override
		public void onDeviceDisconnected() {
			// OK returns to the more-features menu; no retry is offered after a disconnect.
			MobeyUtils.createAlertDialog(getActivity(), null,
					getString(R.string.device_is_disconnected), getString(R.string.btn_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							postMoreFeaturesMenu();
						}
					}, null, null);
		}

		@Override
		public CreditCardResult sendTransaction(Map<String, String> transactionData) {
			// Marks the attempt as online, so an approved chip result takes the batch path instead
			// of authorizing again.
			online = true;

			CreditCardResult result = new CreditCardResult();
			CountDownLatch signal = new CountDownLatch(1);
			ApiResultHolder<JSONObject> response = buildPaymentRequest(transactionData);
			// CreditCardAuthCallback receives both the result object and the latch, and whatever
			// it writes into result is what this method returns.
			response.subscribe(new CreditCardAuthCallback(FragMoreFeatureConnectCreditCard.this, result, signal));
			try {
				// Blocks the calling thread until the one-count latch is counted down. If the wait
				// is interrupted, the exception is printed and result is returned as it stands.
				signal.await();
			} catch (Exception exp) {
				exp.printStackTrace();
			}

			return result;
		}

		@Override
		public void onTransactionStarted(final TransactionResult result, final Map<String, String> data) {
			handleTransactionResult(result, data);
		}

		@Override
		public void onEvent(CardEventType eventType) {
			// Every event clears the progress view first; events other than the three below do
			// nothing more.
			dismissProgress();

			if (eventType == CardEventType.ENTER_PIN) {
				tvInstruction.setText(getString(R.string.payment_process_lbl_please_enter_pin));
				imgConnectCreditCard.setImageDrawable(getResources().getDrawable(R.drawable.enter_pin));
			} else if (eventType == CardEventType.PROCESSING) {
				showMessage(getString(R.string.payment_process_lbl_processing));
			} else if (eventType == CardEventType.INSERT_CARD) {
				// OK restarts reading for the next card; Cancel leaves for the more-features menu.
				MobeyUtils.createAlertDialog(getContext(), null,
						getString(R.string.please_insert_card),
						getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// continue with next card
								startCardReading();
							}
						}, getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								postMoreFeaturesMenu();
							}
						});
			}
		}

		@Override
		public void onReady() {
			dismissProgress();

			// For PCH the prompt asks only for insertion; for other types the wording depends on
			// isWposDevice.
			if (paymentType.equalsIgnoreCase("PCH")) {
				tvInstruction.setText(getString(R.string.please_insert_card));
			} else {
				if (isWposDevice) {
					tvInstruction.setText(getString(R.string.please_insert_swipe_tap_card));
				}
				else {
					tvInstruction.setText(getString(R.string.please_insert_swipe_tab_card));
				}
			}
		}

		@Override
		public void requestSelection(List<String> applicationList, ReaderPaymentCallback.SelectionCallback callback) {
			// not used
		}

		@Override
		public void onDeviceResponse(ReaderType entryMode, Hashtable<String, String> data) {
			// Stored before any branch, so showReceipt and handleTransactionResult also see the
			// mode for chip entries.
			FragMoreFeatureConnectCreditCard.this.entryMode = entryMode;

			// Contactless and swipe entries are authorized right here with a CLT request. A chip
			// entry only calls lifecycleListener.disconnect, and any other mode is ignored.
			if (entryMode == ReaderType.NFC_OFFLINE || entryMode == ReaderType.NFC_ONLINE
					|| entryMode == ReaderType.MCR) {
				showMessage(getString(R.string.msg_processing));
				updateCountdownFromSession();

				// The session object must already be in SessionStore, because getDeviceKey and
				// submitRequest are called on it without a null check.
				MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");

				// All three amount keys must hold numeric text; trim tolerates surrounding spaces,
				// but a missing key throws.
				BigDecimal amountTxn = new BigDecimal(eventData.get("JSON_KEY_TOTAL_AMOUNT").trim());
				BigDecimal amountCbk = new BigDecimal(eventData.get("JSON_KEY_CASHBACK").trim());
				BigDecimal amountAdd = new BigDecimal(eventData.get("JSON_KEY_TIPS").trim());

				HashMap<String, String> requestData = new HashMap<>();
				requestData.put("PymtTyp", paymentType);
				requestData.put("TxnTyp", "CLT");

				// Chip data and POSEM are added only when the reader supplied them.
				if (data.containsKey("tlv")) {
					requestData.put("ICCDat", data.get("tlv"));
				}
				if (data.containsKey("POSEM")) {
					requestData.put("POSEM", data.get("POSEM"));
				}

				requestData.put("TxnDT", timestampFormat.format(new Date()));
				// Trck1Len, Trck2Len and Trck3Len are passed to MiscUtils.putAndGetHashtable
				// together with requestData. Each call takes the previous call's result, and the
				// outermost result becomes Trck1Dat.
				requestData.put("Trck1Dat", (String) MiscUtils.putAndGetHashtable(
						(String) MiscUtils.putAndGetHashtable(
								(String) MiscUtils.putAndGetHashtable(
										data.get("track1Length"), requestData, "Trck1Len", data, "track2Length"),
								requestData, "Trck2Len", data, "track3Length"),
						requestData, "Trck3Len", data, "encTrack1"));
				requestData.put("Trck2Dat", data.get("encTrack2"));
				requestData.put("Trck3Dat", data.get("encTrack3"));
				requestData.put("TrckKsn", data.get("trackksn"));

				// The PIN block and its key serial go in only when a non-empty block was read.
				String pinBlock = data.get("pinBlock");
				if (pinBlock != null && !pinBlock.isEmpty()) {
					requestData.put("PINBlk", pinBlock);
					requestData.put("PINKsn", data.get("pinKsn"));
				}

				requestData.put("MRN", session.getDeviceKey());
				// Amounts are sent as minor units zero-padded to 12 digits: if toMinorUnits
				// returns 1250, the field is 000000001250. Cashback and tips are left out when
				// they are zero.
				requestData.put("AmtTxn", String.format(Locale.US, "%012d",
						CurrencyUtil.toMinorUnits(amountTxn, currencyCode)));
				if (amountCbk.compareTo(BigDecimal.ZERO) != 0) {
					requestData.put("AmtCbk", String.format(Locale.US, "%012d",
							CurrencyUtil.toMinorUnits(amountCbk, currencyCode)));
				}
				if (amountAdd.compareTo(BigDecimal.ZERO) != 0) {
					requestData.put("AmtAdd", String.format(Locale.US, "%012d",
							CurrencyUtil.toMinorUnits(amountAdd, currencyCode)));
				}
				requestData.put("OdrDesc", eventData.get("JSON_KEY_DESCRIPTION"));
				requestData.put("POSID", posId);
				requestData.put("ServCde", "PS");
				// GPSCoord is whatever checkLocationAndProceed found stored in the session before
				// the transaction started.
				requestData.put("GPSCoord", (String) SessionStore.INSTANCE.get("GPSLOCATION"));
				requestData.put("CrcyTxn", currencyCode);

				// The reply is handled by CreditCardResponseCallback, which also receives the raw
				// reader data.
				session.submitRequest(requestData).subscribe(new CreditCardResponseCallback(FragMoreFeatureConnectCreditCard.this, data));
			} else if (entryMode == ReaderType.ICC) {
				lifecycleListener.disconnect();
			}
		}

		@Override
		public void onDataReceived(TerminalErrorCode errorCode) {
			dismissProgress();

			String message;
			// Messages are mapped by ordinal, so they follow the declaration order of
			// TerminalErrorCode. Ordinal 0 and anything above 14 fall to the unknown-error text,
			// and reordering the enum changes which message appears.
			switch (errorCode.ordinal()) {
				case 1:
					message = getString(R.string.error_CMD_NOT_AVAILABLE);
					break;
				case 2:
					message = getString(R.string.error_TIMEOUT);
					break;
				case 3:
					message = getString(R.string.error_DEVICE_RESET);
					break;
				case 4:
					message = getString(R.string.error_DEVICE_BUSY);
					break;
				case 5:
					message = getString(R.string.error_INPUT_OUT_OF_RANGE);
					break;
				case 6:
					message = getString(R.string.error_INPUT_INVALID_FORMAT);
					break;
				case 7:
					message = getString(R.string.error_INPUT_ZERO_VALUES);
					break;
				case 8:
					message = getString(R.string.error_INPUT_INVALID);
					break;
				case 9:
					message = getString(R.string.only_accept_card_insert);
					break;
				case 10:
					message = getString(R.string.error_CASHBACK_NOT_SUPPORTED);
					break;
				case 11:
					message = getString(R.string.error_MAC_ERROR);
					break;
				case 12:
					message = getString(R.string.error_CRC_ERROR);
					break;
				case 13:
					message = getString(R.string.error_COMM_ERROR);
					break;
				case 14:
					message = getString(R.string.error_NEW_PIN_INVALID);
					break;
				default:
					message = getString(R.string.error_UNKNOWN);
					break;
			}
			// The chosen message is shown from the UI thread through ShowMessageRunnable.
			getActivity().runOnUiThread(new ShowMessageRunnable(6, FragMoreFeatureConnectCreditCard.this, message));
		}

		@Override
		public void onCompleted(Map<String, String> cardData) {
			logger.info("onReturnReversalData");
			FragMoreFeatureConnectCreditCard.this.cardData = cardData;
		}

		@Override
		public void onNoReaderDetected() {

		}

		@Override
		public void onDisconnected() {

		}

		@Override
		public void onStatusUpdate() {

		}
	};

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers the reader delegate when the fragment is created; startCardReading and
		// doTransaction register it again before each use.
		ReactiveSource.adapter.handleMessage(callback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the delegate so the reader stops calling into this fragment; the null check skips
		// the call when no adapter exists.
		if (ReactiveSource.adapter != null) {
			ReactiveSource.adapter.handleMessage(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Needs a non-null transactionResponse; any reply key that is missing comes back from
	 * optString as an empty string on the receipt.
	 */
	public final void showReceipt(Map<String, String> transactionData) {
		String mrn = transactionResponse.optString("MRN");
		String txnDateTime = transactionResponse.optString("TxnDT");
		String stan = transactionResponse.optString("STAN");
		String pan = transactionResponse.optString("PAN");
		String authIdResp = transactionResponse.optString("AuthIDResp");
		String rrn = transactionResponse.optString("RRN");
		String batchNo  = transactionResponse.optString("BatchNo");
		String availableBalance  = transactionResponse.optString("AvailableBalance");



		// AvailableBalance is parsed as a whole number of minor units, converted back with
		// fromMinorUnits, formatted and prefixed with the alpha code. A blank value stays blank,
		// and non-numeric text throws NumberFormatException.
		if (!availableBalance.trim().isEmpty()){
			String balance = CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.parseLong(availableBalance), currencyCode), currencyCode);
			availableBalance =   CurrencyUtil.getAlphaCode(currencyCode) + " " + balance;
		}

		// for CVM
		String cvm = transactionData.get("pinCheck");
		String appLabel = transactionData.get("AppLabel");
		String TxnType = "";
		// TxnType mirrors the request types: CLT for either contactless mode, COT for chip, and
		// empty for any other entry mode such as swipe.
		if (entryMode ==  ReaderType.NFC_ONLINE || entryMode ==  ReaderType.NFC_OFFLINE){
			TxnType = "CLT";
		}else{
			if (entryMode == ReaderType.ICC){
				TxnType = "COT";
			}
		}
		String aid = transactionData.get("AID");
		String fullPAN = transactionData.get("fullPAN");
		String crdType = transactionData.get("cardBrand");
		String encPANT  = transactionData.get("encPAN");
		String htr  = transactionResponse.optString("HTR");
		String acqMid  = transactionResponse.optString("AcqMID");
		String acqTid  = transactionResponse.optString("AcqTID");

		String mCVM = transactionData.get("9f34");


		// currencyCode
		String mCurrencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");

		Bundle bundle = new Bundle();
		bundle.putString("ROOT_VIEW_ID", "MENU_MORE_FEATURES");
		bundle.putString("ROOT_VIEW_TITLE", "more_features");
		// The receipt amount comes from JSON_KEY_TOTAL_AMOUNT, not from the JSON_KEY_AMOUNT value
		// shown on this screen.
		bundle.putString("Amount", CurrencyUtil.getAlphaCode(mCurrencyCode) + " " + CurrencyUtil.formatDecimal(new BigDecimal(eventData.get("JSON_KEY_TOTAL_AMOUNT")), mCurrencyCode));
		bundle.putString("TxnDT", txnDateTime);
		bundle.putString("PAN", pan);
		bundle.putString("AuthIDResp", authIdResp);
		bundle.putString("RRN", rrn);
		bundle.putString("STAN", stan);
		bundle.putString("MRN", mrn);
		bundle.putString("AID", aid);
		bundle.putString("AppLabel", appLabel);
		bundle.putString("pinCheck", cvm);
		bundle.putString("TxnType", TxnType);
		bundle.putString("batchNo", batchNo);
		bundle.putString("ServCde", "PS");
		bundle.putString("fullPAN", fullPAN);
		bundle.putString("HTR", htr);
		bundle.putString("AcqMID", acqMid);
		bundle.putString("AcqTID", acqTid);
		bundle.putString("CrdType", crdType);
		bundle.putString("MRN", mrn);
		bundle.putString("CVM", mCVM);
		bundle.putString("avaiBal", availableBalance);
		bundle.putString("PymtTyp", paymentType);


		// The spoken confirmation happens only when both the voice flag and the card flag are set.
		if(MobeyUtils.isVoicePaymentType("VOICE_ENABLED")){
			if(MobeyUtils.isVoicePaymentType("CARD")){
				String amount =CurrencyUtil.formatDecimal(new BigDecimal(eventData.get("JSON_KEY_TOTAL_AMOUNT")), mCurrencyCode);
				String alphaCode = CurrencyUtil.getAlphaCode(mCurrencyCode);
				String spelloutAmount = MobeyUtils.spellOutAmount(getResources(), amount, alphaCode);
				String msg = String.format(getString(R.string.voice_confirmation_msg), spelloutAmount);
				VoiceEngine.getInstance().speak(msg);
			}
		}

		// MRN, time stamp and STAN are also kept in the session store along with the receipt.
		SessionStore.INSTANCE.put(mrn, "MRN");
		SessionStore.INSTANCE.put(txnDateTime, "TNX_DATE_TIME");
		SessionStore.INSTANCE.put(stan, "STAN");
		boolean signatureFlag = false;
		String receiptImage = transactionResponse.optString("RcptImg");
		// The receipt image is passed on only when the reply has a non-empty RcptImg.
		if (!receiptImage.isEmpty()) {
			bundle.putString("BASE64_RECEIPT_IMAGE", receiptImage);
		}



		// The signature area is shown when the 9f34 value starts with 03, 05, 1e or 5e, with the
		// letters matched in either case. A missing value or any other prefix hides it.
		String scheme_aid = transactionData.get("9f34");
		if (scheme_aid != null) {
			if (scheme_aid.startsWith("03") || scheme_aid.startsWith("05") || scheme_aid.toLowerCase().startsWith("1e") || scheme_aid.toLowerCase().startsWith("5e")) {
				signatureFlag = true;
			}
		}
		AppEvent event;
		if( signatureFlag){
			event = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT", "isHiddenSignature|" + String.valueOf(false),null);
		}else{
			event = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT", "isHiddenSignature|" + String.valueOf(true),null);
		}

		// Posted on the default EventBus, with the receipt bundle attached as extras.
		event.extras = bundle;
		EventBus.getDefault().post(event);
	}

	/**
	 * A message containing TimeoutError gets the fixed timeout text. Any other message, including
	 * null, goes through MobeyUtils.getConnectionErrorMessage, and both cases end in
	 * showAlertDialog with Cancel and Retry.
	 */
	public final void showExceptionError(Throwable error) {
		// custom error message for time out
		String connectionErrorMessage = error.getMessage();
		if (connectionErrorMessage != null && connectionErrorMessage.contains("TimeoutError")) {
			connectionErrorMessage = getString(R.string.error_timeout_cannot_get_response);
			showAlertDialog(getStringRes(R.string.title_transaction_error), connectionErrorMessage);
		} else {
			connectionErrorMessage = MobeyUtils.getConnectionErrorMessage(connectionErrorMessage);
			showAlertDialog(getStringRes(R.string.title_transaction_error), connectionErrorMessage);
		}
	}

	/**
	 * Works in two stages. The first stage handles a non-approved result that has a server reply:
	 * codes 90, 99 and 52 go to showResponseError, 16 gives a payment-type message, PCH with
	 * OrgRespCd 55 gets a fixed text, and other codes except 00 use the application's code dialog.
	 * Code 00, or no reply with no lastError, falls through to the switch on the reader result.
	 */
	public final void handleTransactionResult(TransactionResult result, Map<String, String> transactionData) {
		// The countdown and the progress view are stopped before any dialog can appear.
		cancelCountdown();

		dismissProgress();

		try {
			if (result != TransactionResult.APPROVED) {
				if (transactionResponse == null) {
					// there is an exception error, show error to the user
					Throwable error = lastError;
					if (error != null) {
						showExceptionError(error);
						return;
					}
				} else {
					// getString throws JSONException when RespCd or OrgRespCd is absent, and the
					// catch below turns that into the generic retry dialog.
					String respCd = transactionResponse.getString("RespCd");
					String orgRespCd = transactionResponse.getString("OrgRespCd");
					if ("PCH".equalsIgnoreCase(paymentType) && "55".equalsIgnoreCase(orgRespCd)) {
						String pinChangeErr = "PIN Change is failed due to:\n" +
								"1. Current password is not correct.\n" +
								"2. New password is weak. Create a stronger PIN by avoiding sequential numbers e.g. 123456 " +
								"and not repeating the same digit more than three times e.g. 111122";
						showAlertDialog(getStringRes(R.string.txn_result_failed), pinChangeErr);

						return;
					}
					switch (respCd) {
						// EMV transaction result
						case "90":
						case "99":
						case "52":
							String msgTitle = getStringRes(R.string.title_transaction_error);
							showResponseError(transactionResponse, msgTitle);
							return;
						case "00":
							// APPROVED from server. Decide later what to do next. (reverse the transaction or print receipt)
							break;
						case "16":
							// For types other than STX and PRE, the dialog shows an empty message.
							String message = "";
							if ("STX".equalsIgnoreCase(paymentType)) {
								message = getString(R.string.cant_sales_outside_my);
							} else if ("PRE".equalsIgnoreCase(paymentType)) {
								message = getString(R.string.cant_preauth_outside_my);
							}
							showAlertDialog(getStringRes(R.string.title_transaction_error), message);
							return;
						default:
							// this dialog is for electronic/online error
							String advMsg = transactionResponse.optString("AdvMsg");
							MobeyApplication.instance.showErrorDialogByCode(
									getStringRes(R.string.title_transaction_error),
									respCd,
									advMsg,
									null,
									null
							);
							return;
					}
				}
			}
		} catch (Exception exp) {
			// there is an exception error, show error to the user
			String message = getString(R.string.error_UNKNOWN);
			showDialogWithRetry(getString(R.string.error),
					message,
					true);
			return;
		}

		Logger log = logger;
		String message;

		try {
			// A null result ends here without any dialog.
			if (result == null) {
				return;
			}
			switch (result) {
				case APPROVED:
					// USE TO CHECK TIME TO PRINT RECEIPT FROM TRANSACTION RESULT APPROVED
					if (entryMode == ReaderType.ICC && online) {
						log.info("Send batch");
						log.info("Send batch");
						// Each batch record needs transactionResponse and cardData; a null one or
						// a missing reply key throws, which ends in the generic dialog at the
						// bottom.
						HashMap<String, String> batchData = new HashMap<>();
						batchData.put("TxnDT", transactionResponse.getString("TxnDT"));
						batchData.put("AmtTxn", transactionResponse.getString("AmtTxn"));
						batchData.put("ICCDat", cardData.get("tlv"));
						batchData.put("MRN", transactionResponse.getString("MRN"));
						batchData.put("STAN", transactionResponse.getString("STAN"));

						BatchSendTask s = new BatchSendTask(batchData, 0);
						s.execute();
						String RespCd = transactionResponse.optString("RespCd");
						String OrgRespCd = transactionResponse.optString("OrgRespCd");
						if ("00".equalsIgnoreCase(RespCd) && "00".equalsIgnoreCase(OrgRespCd)) {
							showReceipt(cardData);
						} else {
							showTransactionError(getStringRes(R.string.title_transaction_error));
						}
					} else if (entryMode == ReaderType.ICC && !online) {
						// A chip approval without an online step: a COT authorization is sent now
						// with cardData, and its reply decides between the receipt and the error
						// dialog.
						log.info("Contact transaction, approved offline. Send payment authorization");
						ApiResultHolder<JSONObject> response = buildPaymentRequest(cardData);
						response.subscribe(new SingleCallback() {
							@Override
							public void onError(Throwable error) {
								showExceptionError(error);
							}

							@Override
							public void onSuccess(Object value) {
								JSONObject result = (JSONObject) value;
								// Stored so that showReceipt and showTransactionError read this
								// reply.
								transactionResponse = result;
								String RespCd = result.optString("RespCd");
								String OrgRespCd = result.optString("OrgRespCd");
								if ("00".equalsIgnoreCase(RespCd) && "00".equalsIgnoreCase(OrgRespCd)) {
									showReceipt(cardData);
								} else {
									showTransactionError(getStringRes(R.string.title_transaction_error));
								}
							}
						});
					} else {
						// Any approval that is not from a chip card and reaches this point is
						// reported as an unknown result, with retry.
						message = getString(R.string.txn_result_unknown);
						showDialogWithRetry(getStringRes(R.string.lbl_transaction_status),
								message,
								true);
					}
					break;
				case DECLINED:
					// Only a declined chip payment that went online gets a batch record; the
					// decline dialog is shown in every case.
					if (entryMode == ReaderType.ICC && online) {
						log.info("Send batch to reverse this transaction");
						HashMap<String, String> batchData = new HashMap<>();
						batchData.put("TxnDT", transactionResponse.getString("TxnDT"));
						batchData.put("AmtTxn", transactionResponse.getString("AmtTxn"));
						batchData.put("ICCDat", cardData.get("tlv"));
						batchData.put("MRN", transactionResponse.getString("MRN"));
						batchData.put("STAN", transactionResponse.getString("STAN"));

						BatchSendTask s = new BatchSendTask(batchData, 0);
						s.execute();
					}
					message = getString(R.string.declined);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case ICC_REFUSED_TRANSACTION:
					// The batch record is sent whatever the entry mode or online flag, so both
					// transactionResponse and cardData must be set.
					HashMap<String, String> batchData = new HashMap<>();
					batchData.put("TxnDT", transactionResponse.getString("TxnDT"));
					batchData.put("AmtTxn", transactionResponse.getString("AmtTxn"));
					batchData.put("ICCDat", cardData.get("tlv"));
					batchData.put("MRN", transactionResponse.getString("MRN"));
					batchData.put("STAN", transactionResponse.getString("STAN"));

					BatchSendTask s = new BatchSendTask(batchData, 0);
					s.execute();

					message = getString(R.string.txn_result_declined);
					showDialogWithRetry(getString(R.string.transaction_failed),
							message,
							true);
					break;
				case DEVICE_ERROR:
					message = getString(R.string.txn_result_device_error);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case CANCEL:
					message = getString(R.string.txn_result_cancel);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case TERMINATED:
					// TERMINATED is the only result in this switch whose dialog has no Retry
					// button.
					message = getString(R.string.txn_result_terminated);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							false);
					break;
				case SELECT_APP_FAIL:
					message = getString(R.string.txn_result_select_app_fail);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case CARD_NOT_SUPPORTED:
					message = getString(R.string.txn_result_card_not_supported);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case OVER_CLTRANSLIMIT:
					message = getString(R.string.txn_result_OVER_CLTRANSLIMIT);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case EXCEEDED_CLTTRANS_LIMIT:
					message = getString(R.string.txn_result_EXCEEDED_CLTRANS_LIMIT);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case NFC_OFFLINE_FAIL:
					message = getString(R.string.txn_result_NFC_ONLINE_FAIL);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case NFC_ONLINE_FAIL:
					message = getString(R.string.txn_result_NFC_ONLINE_FAIL);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case CAPK_FAIL:
					message = getString(R.string.txn_result_capk_failed);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case NOT_ICC:
					message = getString(R.string.txn_result_not_icc);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case MISSING_MANDATORY_DATA:
					message = getString(R.string.txn_result_missing_mandatory_data);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case CARD_BLOCKED_OR_NO_EMV_APPS:
					message = getString(R.string.txn_result_CARD_BLOCKED_OR_NO_EMV_APPS);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case INVALID_ICC_DATA:
					message = getString(R.string.txn_result_INVALID_ICC_DATA);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case ONLINE_FAIL:
					message = getString(R.string.txn_result_ONLINE_FAIL);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case ICC_OFFLINE_FAIL:
					message = getString(R.string.txn_result_ICC_OFFLINE_FAIL);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case ICC_ONLINE_FAIL:
					message = getString(R.string.txn_result_ICC_ONLINE_FAIL);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;
				case CARD_DATA_ERROR:
					message = getString(R.string.card_data_error);
					showDialogWithRetry(getString(R.string.lbl_transaction_status),
							message,
							true);
					break;

			}
			// A result with no case above returns without showing a dialog.
			return;
		} catch (Exception exp) {
			// falls through to the generic error dialog below
		}
		// Reached only when the second stage throws, for example on a missing reply field or null
		// cardData.
		showDialogWithRetry(getString(R.string.error), getString(R.string.error_UNKNOWN), true);
	}

	/**
	 * Registers the delegate again and restarts the whole flow from the saved eventData, so the
	 * POS id and location steps run again on every retry.
	 */
	public final void startCardReading() {
		ReactiveSource.adapter.handleMessage(callback);

		startWithParams(eventData);
	}

	public final void doTransaction() {
		TransactionType txnType = TransactionType.BALANCE_ENQUIRY;
		// The screen left before this one may have cleared the reader callback when destroyed.
		ReactiveSource.adapter.handleMessage(callback);
		// Clearing the reply and the online flag stops the previous attempt's state from steering
		// handleTransactionResult.
		transactionResponse = null;
		online = false;
		// PCH maps to PIN_CHANGE and CWL to FUND_TRANSFER; BAL and every other type start a
		// BALANCE_ENQUIRY.
		if (!paymentType.equalsIgnoreCase("BAL")) {
			if (paymentType.equalsIgnoreCase("PCH")) {
				txnType = TransactionType.PIN_CHANGE;
			}else if(paymentType.equalsIgnoreCase("CWL")){
				txnType = TransactionType.FUND_TRANSFER;
			}
		}

		String mCurrencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
		BigDecimal mTotalAmount = new BigDecimal(eventData.get("JSON_KEY_TOTAL_AMOUNT").trim());
		BigDecimal mCashback = new BigDecimal(eventData.get("JSON_KEY_CASHBACK").trim());
		// The total amount and cashback go to the reader with the currency and type, while tips
		// reach only the server requests.
		lifecycleListener.startPaymentWithDetails(mTotalAmount, mCashback, mCurrencyCode, txnType, getActivity(), false);
	}

	public final void checkLocationAndProceed(final Map<String, String> map) {
		// Without a ready location, the method only asks for permission and returns; nothing here
		// resumes the flow afterwards.
		if (!GpsLocator.getInstance(getContext()).isLocationReady()) {
			GpsLocator.getInstance(getContext()).askLocationPermission(getActivity());
		} else {
			showMessage(getString(R.string.getting_location));
			GpsLocator.getInstance(getContext()).requestLocation(new GpsLocator.LocationResultListener() {
				@Override
				public void onResult(String errorMessage) {
					// Posted to the main looper so the progress view is dismissed on the UI
					// thread.
					new Handler(Looper.getMainLooper()).post(new DismissProgressRunnable(FragMoreFeatureConnectCreditCard.this));

					// A non-empty error text shows a warning whose OK goes to
					// CreditCardClickListener; an empty stored GPSLOCATION shows
					// ShowWarningRunnable instead of proceeding.
					if (errorMessage != null && !"".equalsIgnoreCase(errorMessage)) {
						MobeyUtils.createAlertDialog(getContext(),
								getString(R.string.title_warning),
								errorMessage,
								getString(R.string.btn_ok),
								new CreditCardClickListener(FragMoreFeatureConnectCreditCard.this),
								null,
								null);
					} else {
						String location = (String) SessionStore.INSTANCE.get("GPSLOCATION");
						if(location == null || "".equalsIgnoreCase(location)){
							getActivity().runOnUiThread(new ShowWarningRunnable(FragMoreFeatureConnectCreditCard.this));
						}else{
							String eventData = MiscUtils.createGson().toJson(map);
							// A fund transfer started from its confirmation screen is sent back
							// there with the serialized map, instead of starting the reader.
							if ("FTF".equalsIgnoreCase(paymentType) && "SCREEN_FEATURE_FUND_TRANSFER_CONFIRMATION".equalsIgnoreCase(rootViewId)) {
								// go back to confirmation page
								AppEvent event = new AppEvent("SCREEN_FEATURE_FUND_TRANSFER_CONFIRMATION", eventData, rootViewTitle);
								EventBus.getDefault().post(event);
							}else{
								doTransaction();
							}
						}

					}
				}
			}, false);
		}
	}

	/**
	 * Reloads the payment fields from the map each time it runs. With a cached POS id it goes
	 * straight to the location check; otherwise the id is fetched after a one-second delay.
	 */
	public final void startWithParams(final Map<String, String> eventData) {
		this.eventData = eventData;
		currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
		paymentType = eventData.get("JSON_KEY_PAYMENT_TYPE");
		rootViewTitle = eventData.get("JSON_KEY_ROOT_VIEW_TITLE");
		rootViewId = eventData.get("JSON_KEY_ROOT_VIEW_ID");

		// The id is cached in encrypted preferences under the device or reader serial.
		posId = MobeyUtils.readEncryptedPref(MobeyUtils.getDeviceSerialOrReader());
		if (posId == null) {
			showMessage(getString(R.string.get_pos_id));
			// The delayed fetch path goes on in PosIdCallback through the location step.
			new Handler().postDelayed(new PosIdRunnable(this), 1000);
		} else {
			checkLocationAndProceed(eventData);
		}
	}





	/**
	 * Builds a COT request from reader data and submits it; sendTransaction and the offline chip
	 * approval path both call it. The progress view is posted to the UI thread first.
	 */
	public final ApiResultHolder<JSONObject> buildPaymentRequest(Map<String, String> data) {
		getActivity().runOnUiThread(new ShowProgressRunnable(FragMoreFeatureConnectCreditCard.this, 11));

		ApiResultHolder<JSONObject> result = new ApiResultHolder<>();

		MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");

		BigDecimal amountTxn = new BigDecimal(eventData.get("JSON_KEY_TOTAL_AMOUNT").trim());
		BigDecimal amountCbk = new BigDecimal(eventData.get("JSON_KEY_CASHBACK").trim());
		BigDecimal amountAdd = new BigDecimal(eventData.get("JSON_KEY_TIPS").trim());

		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put("PymtTyp", paymentType);
		requestData.put("TxnTyp", "COT");

		if (data.containsKey("tlv")) {
			requestData.put("ICCDat", data.get("tlv"));
		}
		if (data.containsKey("POSEM")) {
			requestData.put("POSEM", data.get("POSEM"));
		}

		requestData.put("TxnDT", timestampFormat.format(new Date()));

		// A PIN block and its key serial are added only when the reader returned a non-empty
		// block.
		String pinBlock = data.get("pinBlock");
		if (pinBlock != null && !pinBlock.isEmpty()) {
			requestData.put("PINBlk", pinBlock);
			requestData.put("PINKsn", data.get("pinKsn"));
		}

		requestData.put("MRN", session.getDeviceKey());
		// Uses the same 12-digit minor-unit encoding as the CLT request, and leaves out cashback
		// and tips when they are zero.
		requestData.put("AmtTxn", String.format(Locale.US, "%012d",
				CurrencyUtil.toMinorUnits(amountTxn, currencyCode)));
		if (amountCbk.compareTo(BigDecimal.ZERO) != 0) {
			requestData.put("AmtCbk", String.format(Locale.US, "%012d",
					CurrencyUtil.toMinorUnits(amountCbk, currencyCode)));
		}
		if (amountAdd.compareTo(BigDecimal.ZERO) != 0) {
			requestData.put("AmtAdd", String.format(Locale.US, "%012d",
					CurrencyUtil.toMinorUnits(amountAdd, currencyCode)));
		}
		requestData.put("OdrDesc", eventData.get("JSON_KEY_DESCRIPTION"));
		requestData.put("POSID", posId);
		requestData.put("ServCde", "PS");
		requestData.put("GPSCoord", (String) SessionStore.INSTANCE.get("GPSLOCATION"));
		requestData.put("CrcyTxn", currencyCode);
		// ICCDat is always put here, and holds null when the reader gave no tlv.
		requestData.put("ICCDat", data.get("tlv"));

		// EMV data exchange script
		if (paymentType.equalsIgnoreCase("PCH")) {
			// For PCH these capitalized keys replace the PIN fields put above, and the new PIN
			// block and its key serial are added.
			requestData.put("PINKsn", data.get("PINKsn"));
			requestData.put("PINBlk", data.get("PINBlk"));
			requestData.put("NewPINKsn", data.get("NewPINKsn"));
			requestData.put("NewPINBlk", data.get("NewPINBlk"));
		}

		return session.submitRequest(requestData);
	}

	/**
	 * Cancel is handled by CardConnectClickListener and Retry by RetryClickListener; touching
	 * outside the dialog does not close it.
	 */
	public final void showAlertDialog(String title, String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.btn_cancel, new CardConnectClickListener(FragMoreFeatureConnectCreditCard.this));
		dialog.setNegativeButton(getString(R.string.btn_retry), new RetryClickListener(FragMoreFeatureConnectCreditCard.this));
		Dialog dialog1 = dialog.create();
		dialog1.setCanceledOnTouchOutside(false);
		dialog1.show();
	}

	/**
	 * Uses getString, so a reply missing RespCd, OrgRespCd or AdvMsg throws to the caller. For 99,
	 * OrgRespCd 00 uses the RespCd message, any other OrgRespCd is looked up in the response code
	 * map, and a blank one falls back to AdvMsg; 52 means card not supported, and other codes use
	 * the RespCd message.
	 */
	public final void showResponseError(JSONObject transactionResponse, String msgTitle) throws JSONException {
		String messageForDisplay = "";
		String RespCd = transactionResponse.getString("RespCd");
		String OrgRespCd = transactionResponse.getString("OrgRespCd");
		String AdvMsg = transactionResponse.getString("AdvMsg");

		if(RespCd!=null && RespCd.trim().equalsIgnoreCase("99")) {
				if(OrgRespCd != null && !OrgRespCd.trim().isEmpty()){
					if(OrgRespCd.equals("00")){
						messageForDisplay = MobeyUtils.getResponseCodeMessage(getContext(), RespCd);
					}else{
						messageForDisplay = (String) MobeyUtils.getResponseCodeMap().get(OrgRespCd);
					}
				}else {
					messageForDisplay = (AdvMsg==null||AdvMsg.trim().isEmpty())?"":AdvMsg;
				}
		}else if(RespCd!=null && RespCd.trim().equalsIgnoreCase("52")){
			messageForDisplay = getString(R.string.err_card_not_supported);
		}
		else{
				messageForDisplay = MobeyUtils.getResponseCodeMessage(getContext(), RespCd);
		}

		MobeyUtils.createAlertDialog(getContext(),
				msgTitle,
				messageForDisplay,
				getString(R.string.btn_ok),
				new CreditCardDialogListener(FragMoreFeatureConnectCreditCard.this),
				null,
				null);
	}

	/**
	 * b decides whether a Retry button is added. Cancel always returns to the more-features menu,
	 * and Retry restarts card reading.
	 */
	public final void showDialogWithRetry(final String title, final String message, boolean b) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				postMoreFeaturesMenu();
			}
		});
		if (b) {
			dialog.setNegativeButton(getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					startCardReading();
				}
			});
		}
		Dialog dialog1 = dialog.create();
		dialog1.setCanceledOnTouchOutside(false);
		dialog1.show();
	}

	/**
	 * Applies the same message rules as showResponseError, but optString turns missing keys into
	 * empty strings instead of throwing. transactionResponse must be non-null, Retry is always
	 * offered, and the title and message are logged.
	 */
	public final void showTransactionError(String title) {
		String mRespCD = transactionResponse.optString("RespCd");
		String OrgRespCd = transactionResponse.optString("OrgRespCd");
		String AdvMsg = transactionResponse.optString("AdvMsg");

		String messageForDisplay = "";
		if(mRespCD.trim().equalsIgnoreCase("99")) {
			if(!OrgRespCd.trim().isEmpty()){
				if(OrgRespCd.equals("00")){
					messageForDisplay = MobeyUtils.getResponseCodeMessage(getContext(), mRespCD);
				}else{
					messageForDisplay = (String) MobeyUtils.getResponseCodeMap().get(OrgRespCd);
				}
			}else {
				messageForDisplay = AdvMsg.trim().isEmpty()?"":AdvMsg;
			}
		}else if(mRespCD.trim().equalsIgnoreCase("52")){
			messageForDisplay = getString(R.string.err_card_not_supported);
		}
		else{
			messageForDisplay = MobeyUtils.getResponseCodeMessage(getContext(), mRespCD);
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle(title);
		dialog.setMessage(messageForDisplay);
		dialog.setPositiveButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				postMoreFeaturesMenu();
			}
		});
		dialog.setNegativeButton(getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startCardReading();
			}
		});
		Dialog dialog1 = dialog.create();
		dialog1.setCanceledOnTouchOutside(false);
		dialog1.show();

		Logger log = logger;
		log.info("showTransactionError");
		log.info("Title: " + title);
		log.info("message: " + messageForDisplay);
	}

}
