/*
 * Runs the Alipay+ QR payment screen. It reads the amount from the EVENT_DATA argument, asks the
 * merchant session for a QR code, draws the code with a logo on a background task, and then
 * schedules a timed enquiry task to check the payment. onStart drives the flow: it parses the
 * request parameters, then either sends the first request or restarts the enquiry when a code is
 * already held; onStop and onDestroy cancel the timer. State is shared through SessionStore and
 * public fields such as qrCode, stan and timer, which the helper classes in this package read.
 * printReceipt returns an ApiResultHolder at once and completes it later from dialogs or print
 * callbacks.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

import unnamed.ApiResultHolder;
import unnamed.AppEvent;
import unnamed.BackPressListener;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.EnquiryPollTask;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.StringUtils;
import unnamed.PrinterController;
import unnamed.PrinterDriver;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.VoiceEngine;
import org.greenrobot.eventbus.EventBus;

public class FragmentQRAlipayPlus extends DeviceStatusFragment implements BackPressListener {

	public Map<String, String> requestData = null;			// Parameters for the QR code request
	/**
	 * Parsed in onCreateView from the same EVENT_DATA string as requestData; only its total amount
	 * is used, for display.
	 */
	public Map<String, String> eventData;
	
	/**
	 * Static, so it is shared by every instance; each QR request overwrites it with the session's
	 * device key.
	 */
	public static String sessionId;

	@BindView(R.id.btn_qr_alipay_refresh)
	Button btnRefresh;
	@BindView(R.id.imv_qr_longpay)
	ImageView imvQRCode;
	@BindView(R.id.tv_qr_alipay_expired)
	TextView tvExpired;
	@BindView(R.id.tv_qr_alipay_amount)
	TextView tvAmount;
	@BindView(R.id.tv_qr_alipay_currency)
	TextView tvCurrency;

	public androidx.appcompat.app.AlertDialog dialog;

	/**
	 * null means no successful response yet, an empty string means the response carried no code,
	 * and any other value is a code on screen; onStart branches on these three states.
	 */
	public String qrCode = null;
	public String stan;
	public String timestamp;
	public String paymentFrom;
	/**
	 * scheduleStatusCheck replaces this with a new Timer each time, because a java.util.Timer
	 * cannot schedule again once onStop or onDestroy has cancelled it.
	 */
	public Timer timer = new Timer();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_qralipayplus, container, false);
		ButterKnife.bind(this, view);
		// Requires arguments carrying EVENT_DATA; a missing bundle fails here.
		String data = getArguments().getString("EVENT_DATA");
		
		eventData = MiscUtils.createGson().fromJson(data, new EventMapTypeToken().getType());
		
		String currencyName = (String)SessionStore.INSTANCE.get("MOBEY_CURRENCY_NAME");
		String currencyCode = (String)SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
		
		tvCurrency.setText(currencyName);
		// The total amount string is parsed as a BigDecimal, so a missing or non-numeric value
		// throws before the view is returned.
		String formattedAmount = CurrencyUtil.formatDecimal(new BigDecimal(eventData.get("JSON_KEY_TOTAL_AMOUNT")), currencyCode);
		tvAmount.setText(formattedAmount);

		// The expiry note starts hidden and is made visible by QrBitmapTask only after the QR
		// image is set.
		tvExpired.setVisibility(View.INVISIBLE);
		// The integer 3 is substituted into the placeholder of the expiry string resource.
		String tv = String.format(getString(R.string.qr_is_expired_after_time), 3);
		tvExpired.setText(tv);
		btnRefresh.setVisibility(View.INVISIBLE);

		return view;
	}

	public final void requestQRCode() {
		showProgress();
		final MerchantSession session = (MerchantSession)SessionStore.INSTANCE.get("SESSION_OBJECT");
		if (session == null) return;
		// Local time as 14 digits, year down to second, kept in timestamp.
		String format = "yyyyMMddHHmmss";
		java.text.DateFormat dtf = new SimpleDateFormat(format);
		String dt = dtf.format(new Date(System.currentTimeMillis()));
		this.timestamp = dt;
		String gpsLocation = (String)SessionStore.INSTANCE.get("GPSLOCATION");
		String locName = (String)SessionStore.INSTANCE.get("LOCNAME");
		
		// Set Parameters
		String qrType = "AP";
		String mobUsr = requestData.get("JSON_KEY_DESCRIPTION");
		String devKey = session.getDeviceKey();
		// The device key is also published through the static sessionId field.
		FragmentQRAlipayPlus.sessionId = devKey;
		
		String ad1 = null;
		String ad2 = null;
		// The request type defaults to STX, which ReceiptPrintTask prints as SALE; only a
		// PaymentFrom value of exactly PRE replaces it, and any other value keeps STX.
		String requestType = "STX";
		if (!TextUtils.isEmpty(paymentFrom) && paymentFrom.equals("PRE")) {
			requestType = paymentFrom;
		}
		int caputreTxn = 0;
		String tokenized = null;

		// Request the QR code
		updateCountdownFromSession();
		// Amounts are trimmed before parsing; a missing key throws a NullPointerException here.
		BigDecimal totalAmt = new BigDecimal(requestData.get("JSON_KEY_TOTAL_AMOUNT").trim());
		BigDecimal tipAmt = new BigDecimal(requestData.get("JSON_KEY_TIPS").trim());
		session.generateQrCode(totalAmt, tipAmt, mobUsr, gpsLocation, locName, qrType, devKey, requestType, ad1, ad2, caputreTxn, tokenized).subscribe(new SingleCallback() {
			
			@Override
			public void onError(Throwable paramThrowable) {
				// Countdown and progress are cleared before the isAdded check, so they stop even
				// when the fragment is already detached and the error is not shown.
				cancelCountdown();
				dismissProgress();
				paramThrowable.printStackTrace();
				if (!isAdded()) {
					return;
				}
				String errMsg = MobeyUtils.getConnectionErrorMessage(paramThrowable.toString());
				dialog = MobeyUtils.createAlertDialog(getContext(),
						getString(R.string.error_rooted_title),
						errMsg,
						getString(R.string.btn_ok), 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// OK navigates away only if this screen is still the current
								// fragment, so a late tap cannot leave some other screen.
								if (MainActivity.instance.currentFragment instanceof FragmentQRAlipayPlus) {
									returnToMenu();
								}

							}
						}, null, null);
			}

			@Override
			public void onSuccess(Object result) {
				JSONObject dataObject = (JSONObject) result;
				cancelCountdown();
				dismissProgress();
				if (!isAdded()) {
					return;
				}
				// Only response code 00, compared case-insensitively, counts as success; any other
				// code, including a missing one, shows the transaction-failed dialog.
				if (dataObject.optString("RespCd").equalsIgnoreCase("00")) {
					
					String MRN = dataObject.optString("MRN");
					String timeStamp = dataObject.optString("TxnDT");
					stan  = dataObject.optString("STAN");
					
					qrCode = dataObject.optString("QRCode");
					// optString returns an empty string for a missing key, so this check also
					// covers a response without QRCode.
					if (qrCode == null || qrCode.isEmpty()) {

						dialog = MobeyUtils.createAlertDialog(getContext(),
								getString(R.string.error_rooted_title),
								getString(R.string.qr_is_empty),
								getString(R.string.btn_ok), new AlipayPlusCancelListener(FragmentQRAlipayPlus.this), null, null);
						return;
					}

					// The bitmap is drawn off the main thread, and the enquiry is scheduled
					// straight away, without waiting for the drawing.
					new QrBitmapTask().execute(qrCode);

					scheduleStatusCheck(FragmentQRAlipayPlus.this);

				} else {
					dialog = MobeyUtils.createTransactionFailedDialog(
							getContext(), dataObject,
							getString(R.string.btn_ok),
							new AlipayPlusRetryListener(FragmentQRAlipayPlus.this));
				}
			}
		});
	}
	
	/**
	 * Creates a new Timer on the given fragment and schedules one EnquiryPollTask with the current
	 * session, to run 3000 ms from now.
	 */
	public static void scheduleStatusCheck(FragmentQRAlipayPlus fragment) {
		
		MerchantSession session = (MerchantSession)SessionStore.INSTANCE.get("SESSION_OBJECT");
		
		fragment.timer = new Timer();
		fragment.timer.schedule(new EnquiryPollTask(fragment, session), 3000);
	}

	@Override
	public final void onStart() {
		super.onStart();
		
		Bundle args = getArguments();
		String data = args.getString("EVENT_DATA");
		// PaymentFrom defaults to an empty string, which keeps the request type STX.
		paymentFrom = args.getString("PaymentFrom", "");

		// requestData is parsed again on every start, before any request reads it.
		requestData = MiscUtils.createGson().fromJson(data, new ParamMapTypeToken().getType());

		// With no code yet a request is sent; with a held code the enquiry is rescheduled, since
		// onStop cancelled the timer; with an empty code nothing happens.
		if (qrCode == null) {
			showProgress();
			requestQRCode();
		} else if (!qrCode.isEmpty()) {
			scheduleStatusCheck(this);
		}

	}

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing qrCode and cancelling the timer stops any pending enquiry from running after
        // destruction.
        qrCode = null;
        timer.cancel();
        timer.purge();
    }

	@Override
	public final void onStop() {
		super.onStop();
		
		// Closes any open dialog when the screen stops. The timer is also cancelled, so no enquiry
		// runs while stopped; onStart schedules a new one if a code is held.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		
		timer.cancel();
		timer.purge();
	}

	/**
	 * Chooses the menu from the session: a payment flow resets the stored amounts and posts
	 * MENU_PAYMENT, and any other flow opens the product menu with the user's saved default.
	 */
	public final void returnToMenu() {
		// Boolean.parseBoolean ignores case, so any string other than true means the product-menu
		// branch.
		boolean isFromPayment = Boolean.parseBoolean(SessionStore.INSTANCE.get("IS_FROM_PAYMENT").toString());
		if (isFromPayment) {
			SessionStore.AMOUNTS.reset();
			AppEvent evt1 = new AppEvent("MENU_PAYMENT", null, "lbl_payment");
			EventBus.getDefault().post(evt1);
		} else {
			final String actionMerchantMenu = "MENU_PRODUCT_MENU";
			Context activity = getActivity();
			// The saved default menu is keyed by the user id and is null when none has been
			// stored.
			String defaultMenu = activity.getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE)
					.getString(SessionStore.INSTANCE.get("MOBEY_USER_ID").toString(), null);
			StringUtils.navigateTo(actionMerchantMenu, defaultMenu, "lbl_product_menu", EventBus.getDefault());
		}
	}
	
	/**
	 * Returns the holder before printing finishes. A READY printer prints on a new thread through
	 * ReceiptPrintTask. An UNKNOWN status or a missing monitor shows a connection-error dialog
	 * whose OK completes the holder with 0. Any other status shows PrintRetryDialog with the
	 * generic printer error.
	 */
	public final ApiResultHolder<String> printReceipt(final boolean customerCopy, final QRTransaction transaction) {
		final ApiResultHolder<String> resultHolder = new ApiResultHolder<>();
		PrinterDriver mPrinterController = connectionMonitor;
		if (mPrinterController != null) {
			PrinterController.PrinterStatus printerStatus = mPrinterController.getPrinterStatus();
			if (printerStatus == PrinterController.PrinterStatus.READY) {
				Thread thread = new Thread(new ReceiptPrintTask(this, transaction, customerCopy, resultHolder));
				thread.start();
			} else if (printerStatus == PrinterController.PrinterStatus.UNKNOWN) {
				MainActivity.instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(R.string.payment_receipt);
						builder.setMessage(getString(R.string.error_PRINTER_connection));

						builder.setCancelable(true);
						builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								resultHolder.complete("0");
							}
						});
						Dialog dialog = builder.create();
						// Setting the built dialog non-cancelable overrides the builder's setting,
						// so only the OK button closes it and completes the holder.
						dialog.setCancelable(false);
						dialog.show();
					}
				});
			} else {
				String message = getString(R.string.error_PRINTER);
				// PrintRetryDialog carries the holder, copy flag and transaction so that its
				// buttons can retry or give up.
				MainActivity.instance.runOnUiThread(new PrintRetryDialog(this, message, resultHolder, customerCopy, transaction));
			}
		}else {
			// With no printer monitor, the same connection-error dialog is shown as for an UNKNOWN
			// status.
			MainActivity.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(R.string.payment_receipt);
					builder.setMessage(getString(R.string.error_PRINTER_connection));

					builder.setCancelable(true);
					builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							resultHolder.complete("0");
						}
					});
					Dialog dialog = builder.create();
					dialog.setCancelable(false);
					dialog.show();
				}
			});
		}
		return resultHolder;
	}

	/**
	 * Pops this screen off the back stack, optionally speaks a confirmation, and posts
	 * SCREEN_PAYMENT_SHOW_RECEIPT with the transaction details as event extras.
	 */
	public final void showReceipt(final QRTransaction transaction) {

		getFragmentManager().popBackStack();

		// Voice is used only when both the VOICE_ENABLED and DYNAMIC checks pass.
		if (MobeyUtils.isVoicePaymentType("VOICE_ENABLED") && MobeyUtils.isVoicePaymentType("DYNAMIC")) {
			VoiceEngine.getInstance().speak(MobeyUtils.buildVoiceConfirmation(getContext(), transaction));
		}
		
		FragmentQRLongpayPaymentReceivedDialog frag = new FragmentQRLongpayPaymentReceivedDialog();
		
		String currencyCode = (String)SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
		
		Bundle args = new Bundle();
		// The amount is the currency's alpha code, a space, and the formatted decimal converted
		// from the minor-unit AmtTxn; Long.valueOf throws if AmtTxn is not an integer string.
		String formattedAmt = CurrencyUtil.getAlphaCode(currencyCode) + " " + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(transaction.getAmtTxn()), currencyCode), currencyCode);
		args.putString("Amount", formattedAmt);
		args.putString("CrcyTxn", transaction.getCrcyTxn());
		args.putString("MRN", transaction.getMRN());
		args.putString("TxnDT", transaction.getTxnDT());
		args.putString("STAN", transaction.getSTAN());
		args.putString("ServCde", transaction.getServCde());
		args.putString("HTR", transaction.getHtr());
		args.putString("Mid", transaction.getMid());
		args.putString("Tid", transaction.getTid());
		args.putString("RRN", transaction.getRRN());
		args.putString("authIDResp", transaction.getAuthIDResp());
		args.putString("BatchNo", transaction.getBatchNo());
		args.putString("txnStat", transaction.getTxnStat());
		args.putString("PymtTyp", transaction.getPaymentType());
		// The same auth ID is stored under both the authIDResp and AuthIDResp keys.
		args.putString("AuthIDResp", transaction.getAuthIDResp());

		// The event's second argument has the form isHiddenSignature|true.
		AppEvent event = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT", "isHiddenSignature|" + String.valueOf(true), null);
		event.extras = args;
		EventBus.getDefault().post(event);

	}

	/**
	 * Inner task that uses the fragment's resources in the background step and its views in
	 * onPostExecute.
	 */
	public final class QrBitmapTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		public final Bitmap doInBackground(String... qrCode) {
			Bitmap bitmap = null;
			if (qrCode[0] != null) {
				try {
					Bitmap source = MobeyUtils.createQrBitmap(qrCode[0], "AP");
					// The QR image is copied into a new bitmap so that the Canvas can draw the
					// logo onto it.
					Bitmap mutableBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
					Canvas canvas = new Canvas(mutableBitmap);
					canvas.drawBitmap(source, new Matrix(), null);

					int canvasWidth = canvas.getWidth();
					int canvasHeight = canvas.getHeight();

					// Draw the logo in the centre of the QR code
					Bitmap logoBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ap4), canvasWidth / 8, canvasHeight / 8, true);
					int logoWidth = logoBitmap.getWidth();
					int logoHeight = logoBitmap.getHeight();
					int logoX = (canvasWidth - logoWidth) / 2;
					int logoY = (canvasHeight - logoHeight) / 2;
					canvas.drawBitmap(logoBitmap, logoX, logoY, null);

					bitmap = mutableBitmap;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}

		@Override
		public final void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				imvQRCode.setImageBitmap(result);
				tvExpired.setVisibility(tvExpired.VISIBLE);
			}
		}
	}

	/**
	 * Back leads to the same menu choice as the error dialog's OK.
	 */
	@Override
	public final void onBackPressed() {
	    returnToMenu();
	}

	/**
	 * These lifecycle overrides only call the superclass.
	 */
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

}
