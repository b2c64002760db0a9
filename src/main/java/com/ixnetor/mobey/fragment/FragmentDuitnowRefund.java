/*
 * Shows a finished DuitNow transaction passed in as JSON, lets the operator choose a refund
 * amount, and submits the refund through the merchant session. E-invoice payments can only be
 * refunded in full. Amounts are kept as digit strings in minor units: txnAmount is the original
 * amount and enteredAmount is the refund that the keypad handler onClick builds. The refund button
 * only opens a confirmation dialog handled by ConfirmRefundListener. Submission runs from
 * onActivityResult once request code 1 returns a TRANSACTION_PIN: submitRefund signs and wraps the
 * invoice when needed, calls requestPaymentAuthorization, and turns the reply into a receipt event
 * or a status dialog.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.adapter.KeyboardView;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AppEvent;
import unnamed.ConfirmRefundListener;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.CancelButtonDismissListener;
import unnamed.DismissDialogHandler;
import unnamed.EInvoiceHelper;
import unnamed.EncryptedPreferences;
import unnamed.InstallmentItem;
import unnamed.InvoiceEnvelope;
import unnamed.InvoiceRequest;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.PaymentCodeNames;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import org.greenrobot.eventbus.EventBus;

public class FragmentDuitnowRefund
	extends DeviceStatusFragment
	implements View.OnClickListener
{
	public static final int DEFAULT_CODE;

	public final Logger log3 = LoggerFactory.getLogger(FragmentDuitnowRefund.class);
	public Gson gson = null;
	public String gpsLocation;
	public String sessionKey = "";
	public String txnDateTime = "";
	public String mrn = "";
	public String paymentType = "";
	public String thirdPartyPaymentId = "";
	public String htr = "";
	public String approvalCode = "";
	/**
	 * Raw JSON from the EVENT_DATA argument, kept so that showStatusDialog can reopen the
	 * transaction detail screen with the same data.
	 */
	public String eventData = "";
	public String currencyCode = "";
	@BindView(R.id.transTime)           TextView tvTime;
	@BindView(R.id.transType)           TextView tvType;
	@BindView(R.id.transDuitNowRefNo)   TextView tvRefNo;
	@BindView(R.id.transHTR)            TextView tvHTR;
	@BindView(R.id.transApprovalCode)   TextView tvAppvCode;
	@BindView(R.id.transAmount)         TextView tvAmount;
	@BindView(R.id.line)                LinearLayout line;
	@BindView(R.id.keyboard_num)        KeyboardView keyboardView;
	@BindView(R.id.btn_refund_transaction) Button btnRefundTransaction;
	@BindView(R.id.tv_refund_amount_title) TextView tvRefundAmountTitle;
	@BindView(R.id.tv_refund_amount)    TextView tvRefundAmount;
	/**
	 * Original amount in minor units as a digit string; it is parsed with Long.valueOf, so a null
	 * or non-numeric AmtTxn throws NumberFormatException in onCreateView.
	 */
	public String       txnAmount    = "0";
	public InvoiceEnvelope request;
	public String isInvoicePayment = "";
	public String invoiceJson = "";

	/**
	 * Refund amount in minor units as a digit string; it starts equal to txnAmount, so the full
	 * amount is refunded unless keypad input changes it.
	 */
	public String enteredAmount = "";

	static
	{
		DEFAULT_CODE = 0;
	}

	public String serviceCode = "";
	public String rrn = "";
	public String stan = "";
	public String transactionPin;
	public AlertDialog dialog;
	/**
	 * Always empty; passed as the original-reference argument of requestPaymentAuthorization.
	 */
	public final String originalRef = "";

	@Override
	public View onCreateView(LayoutInflater lif, ViewGroup vg, Bundle ss)
	{
		View root = lif.inflate(R.layout.fragment_duitnow_refund, vg, false);
		ButterKnife.bind(this, root);

		// The arguments must carry EVENT_DATA, a flat JSON object whose values are all read as
		// strings.
		eventData = getArguments().getString("EVENT_DATA");
		gpsLocation = (String) SessionStore.INSTANCE.get("GPSLOCATION");
		String locName = (String) SessionStore.INSTANCE.get("LOCNAME");
		gson = MiscUtils.createGson();

		Type type = new StringMapTypeToken().getType();
		// A null map leaves every field at its default, so txnAmount stays "0" and the refund
		// button only shows the warning.
		Map<String, String> transactionData = gson.fromJson(eventData, type);
		if (transactionData != null)
		{
			txnDateTime = transactionData.get("tnxDate");
			paymentType = transactionData.get("PymtTyp");
			htr = transactionData.get("HTR");
			thirdPartyPaymentId = transactionData.get("ThirdPartyPmtId");
			approvalCode = transactionData.get("approveCode");
			txnAmount = transactionData.get("AmtTxn");
			currencyCode = transactionData.get("CrcyCd");
			serviceCode = transactionData.get("ServCde");
			rrn = transactionData.get("RRN");
			stan = transactionData.get("STAN");
			mrn = transactionData.get("MRN");
			isInvoicePayment = transactionData.get("IseInvoicePmt");
			invoiceJson = transactionData.get("Invoice");
		}

		tvTime.setText(MobeyUtils.formatDateLong(txnDateTime));
		tvType.setText(MobeyUtils.getTransactionTypeLabel(getActivity(), paymentType));
		tvRefNo.setText(thirdPartyPaymentId);
		tvHTR.setText(htr);
		tvAppvCode.setText(approvalCode);
		
		// initial display amount(txn amount)
		tvAmount.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(txnAmount),
				currencyCode), currencyCode));

		// Besides setting the default, this lets onClick tell that no key has been pressed yet,
		// because enteredAmount still equals txnAmount.
		enteredAmount = txnAmount;

		// disable refund amount if invoice payment
		if ((isInvoicePayment != null) && (isInvoicePayment.equalsIgnoreCase("Y")))
		{
			//refund total amount only
			line.setVisibility(View.GONE);
			tvRefundAmountTitle.setVisibility(View.GONE);
			tvRefundAmount.setVisibility(View.GONE);
			keyboardView.setVisibility(View.GONE);
		}
		else
		{
			//refund partial amount
			tvRefundAmount.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(0),
					currencyCode), currencyCode));
			// Keypad presses come back to this fragment's onClick.
			keyboardView.setupKeys(this, 2);
			// display refund amount
			tvRefundAmount.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(enteredAmount),
					currencyCode), currencyCode));
			String alphaCode = CurrencyUtil.getAlphaCode(currencyCode);
			tvRefundAmountTitle.setText(getString(R.string.refund_amount) + " (" + alphaCode + "):");
		}

		// confirm and submit refund
		btnRefundTransaction.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// enteredAmount is converted out of minor units before the > 0 test, so "0", "000"
				// or a cleared entry all lead to the warning instead of the confirmation.
				double refundTotalAmount = CurrencyUtil.fromMinorUnits(Long.valueOf(enteredAmount),
						currencyCode).doubleValue();

				if (Double.valueOf(refundTotalAmount) > 0)
				{
					String msg1 = CurrencyUtil.getAlphaCode(currencyCode);
					String msg2 = CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(
							Long.valueOf(enteredAmount), currencyCode), currencyCode);

					FragmentActivity ctx = getActivity();
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					LayoutInflater inflater = (LayoutInflater) MainActivity.instance.getLayoutInflater();

					View mView = inflater.inflate(R.layout.dialog_void_refund_confirmation, null);

					builder.setView(mView);
					// Kept in the dialog field so onDestroy can dismiss it.
					dialog = builder.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();

					TextView tvAlertTitle = mView.findViewById(R.id.tvTitle);
					tvAlertTitle.setText(R.string.refund_confirmation_title);

					TextView tvAlertDesc = mView.findViewById(R.id.tvDesc);
					tvAlertDesc.setText(R.string.duitnow_refund_confirmation_description);

					Button btnCancel = mView.findViewById(R.id.btn_cancel);
					btnCancel.setOnClickListener(new CancelButtonDismissListener(dialog));

					Button btnOK = mView.findViewById(R.id.btn_ok);
					// The refund is not submitted here; confirmation is handed to
					// ConfirmRefundListener together with this fragment and the dialog.
					btnOK.setOnClickListener(new ConfirmRefundListener(FragmentDuitnowRefund.this, dialog));
				} else {
					new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
							.setTitleText(getString(R.string.title_warning))
							.setContentText(getString(R.string.err_total_refund_amount_as_least_greater_than_zero))
							.show();
				}
			}
		});

		return root;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Only the dialog most recently stored in the field is dismissed; the confirmation, the
		// cap alert and showStatusDialog each overwrite it.
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public void onClick(View root)
	{
		// The key label decides the action: "C" clears the entry, and any other label is treated
		// as digits to append.
		String keyText = ((TextView) root).getText().toString();
		if (keyText.equalsIgnoreCase("C"))
		{
			// Clear amount
			enteredAmount = "0";
		}
		else
		{
			// start a new amount or append the digit to the current one
			if (tvRefundAmount.getText().toString().length() <= RETRY_LIMIT.intValue())
			{
				// While enteredAmount still equals txnAmount, the first key replaces it; after
				// that, keys append. E.g. with txnAmount "1500", key 2 gives "2" and then key 0
				// gives "20". After "C" the entry is "0", so key 7 gives "07", which Long.valueOf
				// reads as 7.
				enteredAmount = (enteredAmount.equals(txnAmount)) ? "" + keyText : enteredAmount + keyText;
			}
			else
			{
				Toast.makeText(getActivity(), getString(R.string.msg_ammount_length_exceeded),
						Toast.LENGTH_SHORT)
						.show();
			}

			// capped at txn amount
			if (Double.parseDouble(enteredAmount) > Double.parseDouble(txnAmount))
			{
				// The comparison is on the minor-unit strings parsed as doubles: with txnAmount
				// "1500", an entry of "1501" raises the alert.
				String title = getString(R.string.error_rooted_title);
				String msg = getString(R.string.refund_input_error);
				String okLabel = getString(R.string.btn_ok);
				// The alert replaces the dialog field. The entry is reset to "000" rather than to
				// txnAmount, so later keys append to it; key 5 gives "0005".
				dialog = MobeyUtils.createAlertDialog(getContext(), title, msg, okLabel,
						new DismissDialogHandler(),
						null, null);

				// clear amount
				enteredAmount = "000";
			}
		}

		// Runs after every key, including "C" and a rejected key, so the display always matches
		// enteredAmount.
		tvRefundAmount.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(enteredAmount),
				currencyCode), currencyCode));
	}

	/**
	 * Needs a MerchantSession stored under SESSION_OBJECT and transactionPin set by
	 * onActivityResult. txnDateTime is overwritten with the current local time as yyyyMMddHHmmss,
	 * so the request carries the refund time and not the original transaction time.
	 */
	public final void submitRefund()
	{
		MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
		sessionKey = session.getDeviceKey();

		String gpsLocation = (String) SessionStore.INSTANCE.get("GPSLOCATION");
		String locName = (String) SessionStore.INSTANCE.get("LOCNAME");

		showSessionMessage(getString(R.string.lbl_loading));
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date today = new Date(System.currentTimeMillis());
		txnDateTime = format.format(today);

		String invoicePayload = null;

		if ((isInvoicePayment != null) && (isInvoicePayment.equalsIgnoreCase("Y")))
		{
			//=========================================================
			// set invoice = Y
			// ====================================================

			Logger logg = log3;

			String sellerId = EncryptedPreferences.getSellerId();

			// 1. Parse invoice
			// ====================================================

			InvoiceRequest invoice = new Gson().fromJson(invoiceJson, InvoiceRequest.class);

			// The original number is saved before invoiceNo is replaced, and each item is pointed
			// back at it so that the refund invoice refers to the sale.
			invoice.originalInvoiceNo = invoice.invoiceNo;

			// The new refund invoice number is "R" followed by the MobeyUtils timestamp.
			invoice.invoiceNo = "R" + MobeyUtils.getDateTimeStamp();

			// set refund original invoice no to each item in list
			for (int k = 0; k < invoice.items.size(); k++) {
				InstallmentItem item = invoice.items.get(k);
				item.invoiceNo = invoice.originalInvoiceNo;
			}

			// 2. Generate signature
			// ====================================================

			String macCodeHex;
			byte[] macBytes;
			try {
				// The digest covers the new refund number, so invoiceNo must be replaced before
				// this point. Any hashing or signing failure is shown as a server error and ends
				// the submission.
				macCodeHex = EInvoiceHelper.sha256Hex(sellerId, invoice.invoiceNo);
				logg.info("[{}] macCode: {}", "FragmentRefund", macCodeHex);

				macBytes = EInvoiceHelper.sign(getContext(), macCodeHex);
			}
			catch (Exception e)
			{
				dismissProgress();
				showStatusDialog(getString(R.string.server_error));
				return;
			}

			try
			{
				// The signature bytes are Base64-encoded without line breaks and then URL-encoded.
				// "utf-8" is a charset every Java platform supports, so the RuntimeException
				// branch is not reached for this name.
				invoice.eSignature = URLEncoder.encode(Base64.encodeToString(macBytes, Base64.NO_WRAP), "utf-8");
				logg.info("[{}] Invoice.eSignature: {}", "FragmentRefund",

						  invoice.eSignature);
			}
			catch (UnsupportedEncodingException e)
			{
				throw new RuntimeException(e);
			}

			// 3. Build request object & base64 payload
			// ====================================================

			request = new InvoiceEnvelope();
			// All envelope fields except the timestamp and seller id are fixed constants; the
			// signed invoice travels inside the envelope.
			request.type = "KP";
			request.subType = "01";
			request.timestamp = MobeyUtils.getDateTimeStamp();
			request.sellerId = sellerId;
			request.version = "1.0";
			request.invoice = invoice;

			// 4. Encode payload
			// ====================================================

			invoicePayload = Base64.encodeToString(
					gson.toJson(request).getBytes(StandardCharsets.UTF_8),
					Base64.NO_WRAP
			);
		}

		// The amount is sent in major units, converted from enteredAmount; sessionKey appears both
		// as the fourth and as the last argument.
		session.requestPaymentAuthorization(
				txnDateTime,
				CurrencyUtil.fromMinorUnits(Long.valueOf(enteredAmount), currencyCode),
				currencyCode,
				sessionKey,
				stan,
				rrn,
				gpsLocation,
				locName,
				originalRef,
				serviceCode,
				transactionPin,
				mrn,
				isInvoicePayment, // einvoice payment flag
				invoicePayload,   // einvoice payload
				sessionKey
		)
		         .subscribe(new SingleCallback()
		         {
			         @Override
			         public void onError(Throwable e)
			         {
				         dismissProgress();
				         String msg = MobeyUtils.getConnectionErrorMessage(e.toString());
				         showStatusDialog(msg);
			         }

			         @Override
			         public void onSuccess(Object resp)
			         {
				         // optString returns "" for an absent key, so a reply without RespCd falls
				         // through to the failure branch.
				         JSONObject result = (JSONObject) resp;

				         dismissProgress();

				         // Check response code
				         String finalRespCd = result.optString("RespCd");

				         // "00" means success. The receipt bundle mixes values from the reply with
				         // the fixed refund markers ServCde "DQ" and PymtTyp "REF".
				         if (finalRespCd.equalsIgnoreCase("00"))
				         {
					         // success
					         Bundle params = new Bundle();
					         StringBuilder builder = new StringBuilder();
					         PaymentCodeNames.appendEscaped(currencyCode, builder, " ");
					         // Amount starts with whatever PaymentCodeNames.appendEscaped writes
					         // for the currency code, followed by the refund converted out of
					         // minor units.
					         params.putString("Amount", builder.append(CurrencyUtil.fromMinorUnits(
							         Long.valueOf(enteredAmount), currencyCode)).toString());
					         params.putString("TxnDT", result.optString("TxnDT"));
					         params.putString("AuthIDResp", result.optString("AuthIDResp"));
					         params.putString("RRN", result.optString("RRN"));
					         params.putString("STAN", result.optString("STAN"));
					         params.putString("MRN", result.optString("MRN"));
					         params.putString("AID", result.optString("AID"));
					         params.putString("TxnType", result.optString("TxnType"));
					         params.putString("batchNo", result.optString("BatchNo"));
					         // for refund
					         params.putString("ServCde", "DQ");
					         params.putString("PymtTyp", "REF");
					         params.putString("HTR", result.optString("HTR"));

					         // add Acq MID & TID
					         params.putString("AcqMID", result.optString("AcqMID"));
					         params.putString("AcqTID", result.optString("AcqTID"));

					         // receipt image, if returned
					         String signature = result.optString("RcptImg");
					         // RcptImg is optional; when it is absent the key is left out of the
					         // bundle.
					         if (!signature.isEmpty())
					         {
						         params.putString("BASE64_RECEIPT_IMAGE", signature);
					         }

							 // Transaction History
							 params.putString("ROOT_VIEW_ID", "MENU_TRANSACTION_HISTORY");
							 params.putString("ROOT_VIEW_TITLE", "transaction_history");

					         // Store related data
					         SessionStore.INSTANCE.put(sessionKey, "MRN");
					         SessionStore.INSTANCE.put(txnDateTime, "TNX_DATE_TIME");
					         SessionStore.INSTANCE.put(result.optString("STAN"), "STAN");

					         // einvoice payment
					         if ((isInvoicePayment != null) && (isInvoicePayment.equalsIgnoreCase("Y")))
					         {
						         params.putString("IsInvoicePmt", isInvoicePayment);
						         // For invoice payments, request is the envelope built in
						         // submitRefund, so this invoice carries the new R-number.
						         params.putString("Invoice", gson.toJson(request.invoice));
					         }

					         // show receipt
							 AppEvent event = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT", "isHiddenSignature|" + String.valueOf(true), null);
							 event.extras = params;

							 // The receipt screen is requested by posting the event on the default
							 // EventBus, with the bundle as its extras.
							 EventBus.getDefault().post(event);
				         }
				         else if (finalRespCd.equalsIgnoreCase("38"))
				         {
							  // Wrong PIN
					         String title = getString(R.string.transaction_failed);
					         String msg = getString(R.string.transaction_pin_wrong);
					         String okMsg = getString(R.string.btn_ok);

					         // Unlike showStatusDialog, this alert is not stored in the dialog
					         // field and does not return to the detail screen.
					         MobeyUtils.createAlertDialog(getContext(), title, msg, okMsg, new DismissDialogHandler(), null, null);

				         }
				         else
				         {
					         // failure
					         String errorResponseCodeMsg = getString(R.string.server_error);
					         String respOrgCode = result.optString("OrgRespCd");

					         // A non-blank OrgRespCd is looked up in the response code map,
					         // keeping the generic server error when the map has no entry;
					         // otherwise RespCd itself is turned into a message.
					         if (!respOrgCode.trim().isEmpty())
					         {
						         getActivity();
						         String mappedMsg = (String) MobeyUtils.getResponseCodeMap().get(
								         respOrgCode);
						         if (mappedMsg != null)
							         errorResponseCodeMsg = mappedMsg;
					         }
					         else
					         {
						         errorResponseCodeMsg = MobeyUtils.getResponseCodeMessage(getContext(),
								         finalRespCd);
					         }

					         showStatusDialog(errorResponseCodeMsg);
				         }
			         }
		         });
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with returned data is handled; the PIN taken from its extras
		// triggers submitRefund.
		switch (requestCode) {
			case 1:
				if (data != null)
				{
					Bundle extras = data.getExtras();
					transactionPin = extras.getString("TRANSACTION_PIN");
					submitRefund();
				}
				break;
		}
	}

	/**
	 * Every outcome except success and wrong PIN ends here. Pressing OK posts
	 * SCREEN_TRANSACTION_DETAIL with the original eventData to go back to the detail screen.
	 */
	public final void showStatusDialog(String msg)
	{
		String title = getString(R.string.lbl_transaction_status);
		String okLabel = getString(R.string.btn_ok);
		dialog = MobeyUtils.createAlertDialog(getContext(), title, msg, okLabel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();

				// back to transaction detail
				AppEvent event = new AppEvent("SCREEN_TRANSACTION_DETAIL", eventData, "lbl_transaction_detail");

				EventBus.getDefault().post(event);
			}
		}, null, null);
	}
}
